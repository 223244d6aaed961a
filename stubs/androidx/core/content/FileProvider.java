/* Stand-in for androidx's FileProvider (not served here). */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public class FileProvider extends ContentProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            XmlResourceParser xml = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA).loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
            String path = file.getCanonicalPath();
            for (int event; (event = xml.next()) != XmlResourceParser.END_DOCUMENT; ) {
                // Only cache-path roots are matched in this stub; the androidx class also resolves
                // files-path, external-path and other root tags.
                if (event != XmlResourceParser.START_TAG || !xml.getName().equals("cache-path")) continue;
                String root = new File(context.getCacheDir(), xml.getAttributeValue(null, "path")).getCanonicalPath() + "/";
                if (path.startsWith(root)) return Uri.parse("content://" + authority + "/" + xml.getAttributeValue(null, "name") + "/" + Uri.encode(path.substring(root.length()), "/"));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        throw new IllegalArgumentException(file.toString());
    }

    @Override public boolean onCreate() { return true; }
    /**
     * Gives null here, unlike androidx, which derives the MIME type from the file extension.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
