/*
 * Builds its whole screen from one WebView created in code, with no layout file, and loads the
 * intent's link into it once, during onCreate.
 */
package cyrovik.araundu.it.cyrovik;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the page of one news item, whose link arrives in the "url" extra.
 */
public class SingleNewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
