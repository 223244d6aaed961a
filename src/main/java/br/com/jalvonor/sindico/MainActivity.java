/*
 * Exposes a JavaScript-callable object on the Capacitor web view so page scripts can hand over a
 * Base64-encoded PDF and a file name. It decodes the PDF into a cache subfolder and opens it in a
 * viewer chooser through a FileProvider URI. Any failure shows a toast.
 */
package br.com.jalvonor.sindico;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.getcapacitor.BridgeActivity;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getBridge() != null && getBridge().getWebView() != null) {
            // Page scripts reach this object under the global name AndroidPdf. It is not
            // registered if the bridge or web view is absent.
            getBridge().getWebView().addJavascriptInterface(new PdfBridge(), "AndroidPdf");
        }
    }

    private class PdfBridge {
        @JavascriptInterface
        public void abrir(String base64, String nome) {
            // JavaScript interface calls arrive off the UI thread, so the toasts and startActivity
            // are posted to it. abrir returns before the file is written.
            runOnUiThread(() -> {
                try {
                    // Keeps only letters, digits, dot, underscore and hyphen, so ../a b.pdf
                    // becomes ..ab.pdf with no slash. A null or fully stripped name falls back to
                    // relatorio.pdf.
                    String arquivo = (nome == null ? "relatorio.pdf" : nome).replaceAll("[^A-Za-z0-9._-]", "");
                    if (arquivo.isEmpty()) arquivo = "relatorio.pdf";
                    File pasta = new File(getCacheDir(), "relatorios");
                    if (!pasta.exists() && !pasta.mkdirs()) {
                        Toast.makeText(MainActivity.this, "Não foi possível salvar o PDF.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    File destino = new File(pasta, arquivo);
                    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                    try (FileOutputStream saida = new FileOutputStream(destino)) {
                        saida.write(bytes);
                    }
                    Uri uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", destino);
                    Intent abrir = new Intent(Intent.ACTION_VIEW);
                    abrir.setDataAndType(uri, "application/pdf");
                    // Lets the chosen viewer read the cached file through the content URI.
                    abrir.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(abrir, "Abrir relatório"));
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Não foi possível abrir o PDF.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
