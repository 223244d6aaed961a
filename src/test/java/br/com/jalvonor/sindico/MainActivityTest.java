/*
 * Robolectric tests drive the JavaScript interface that MainActivity puts on its WebView under the
 * name AndroidPdf. Each call invokes the interface's abrir method by reflection. It then reads
 * back either the chooser Intent the activity started or, if none was started, the latest toast.
 * One test only prints results for a PDF named by system properties. The others check the saved
 * file, the shared content URI and both failure toasts.
 */
package br.com.jalvonor.sindico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    /**
     * The eight header bytes of a PDF, Base64-encoded; the saved-file length check expects exactly
     * these 8 bytes.
     */
    private final String base64 = Base64.encodeToString("%PDF-1.4".getBytes(), Base64.DEFAULT);

    /**
     * Folds the outcome into one string so a single assertEquals can check it: chooser title,
     * inner view MIME type, flags and data URI joined by spaces, or the toast text when nothing
     * was started.
     */
    private String abrir(String base64, String nome) throws Exception {
        Object js = shadowOf(activity.getBridge().getWebView()).getJavascriptInterface("AndroidPdf");
        Method abrir = js.getClass().getMethod("abrir", String.class, String.class);
        abrir.setAccessible(true);
        abrir.invoke(js, base64, nome);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        if (chooser == null) return ShadowToast.getTextOfLatestToast();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return chooser.getStringExtra(Intent.EXTRA_TITLE) + " " + view.getType() + " " + view.getFlags() + " " + view.getData();
    }

    @Test
    public void start() throws Exception {
        System.out.println(shadowOf(activity.getBridge().getWebView()).getJavascriptInterface("AndroidPdf"));
        // Runs only when -Dpdf names a file; its bytes go through abrir under the -Dnome name, and
        // each file then in relatorios is printed with its size.
        String pdf = System.getProperty("pdf");
        if (pdf == null) return;
        System.out.println(abrir(Base64.encodeToString(Files.readAllBytes(new File(pdf).toPath()), Base64.DEFAULT), System.getProperty("nome")));
        for (File salvo : new File(activity.getCacheDir(), "relatorios").listFiles()) System.out.println(salvo + " " + salvo.length());
    }

    @Test
    public void abrirSavesAndOpensThePdf() throws Exception {
        // The flags value 1 is FLAG_GRANT_READ_URI_PERMISSION.
        assertEquals("Abrir relatório application/pdf 1 content://br.com.jalvonor.sindico.fileprovider/relatorios/balancete.pdf", abrir(base64, "balancete.pdf"));
        assertEquals(8, new File(activity.getCacheDir(), "relatorios/balancete.pdf").length());
        // Slashes and spaces are dropped from the name, so "../a b.pdf" lands as "..ab.pdf" inside
        // relatorios rather than above it.
        assertTrue(abrir(base64, "../a b.pdf").endsWith("/relatorios/..ab.pdf"));
        // An empty name falls back to relatorio.pdf.
        assertTrue(abrir(base64, "").endsWith("/relatorios/relatorio.pdf"));
    }

    @Test
    public void failuresShowAToastAndOpenNothing() throws Exception {
        File cache = activity.getCacheDir();
        // Turning the cache directory into a plain file makes saving fail, which must give the
        // save-failure toast.
        cache.delete();
        cache.createNewFile();
        assertEquals("Não foi possível salvar o PDF.", abrir(base64, "x.pdf"));
        cache.delete();
        // "abcde" is malformed Base64, since five characters leave one dangling, and it must give
        // the open-failure toast.
        assertEquals("Não foi possível abrir o PDF.", abrir("abcde", "x.pdf"));
    }
}
