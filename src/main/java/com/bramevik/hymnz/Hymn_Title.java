/*
 * Shows the hymn index page from the app's assets in a WebView and opens Hymn_Display for whatever
 * hymn the page selects. setupWebView exposes a HymnSelectBridge to page script under the name JS,
 * so the page calls JS.a with the hymn text. The bridge passes that text to Hymn_Display as the
 * "T" extra and finishes this activity. Back and the up arrow both return to MainActivity.
 */
package com.bramevik.hymnz;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.R;
import com.bramevik._1firstpage.MainActivity;

public class Hymn_Title extends AppCompatActivity {
    protected WebView webView;

    private void setupWebView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView = findViewById(R.id.main3WebView);
        webView.setWebViewClient(new WebViewClient());
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches the bridge as JS; it must be added before the page loads so the
        // page's script can see it.
        webView.addJavascriptInterface(new HymnSelectBridge(), "JS");
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);


    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Opens MainActivity and finishes instead of returning through the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Hymn_Title.this, MainActivity.class);
        startActivity(intent);
        finish();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        setupWebView();
        readhtmltoWebview();

    }



    @JavascriptInterface
    public void readhtmltoWebview() {
            webView.loadUrl("file:///android_asset/hymn_html/_1hymns.html");

    }

    public class HymnSelectBridge {
        /**
         * Called from page script, not on the main thread. The value "z" only shows a toast; any
         * other string is sent on as the hymn text that Hymn_Display parses, and this screen
         * closes.
         */
        @JavascriptInterface
        public void a ( String str ) {

            if (str.equals("z")) {
                Toast.makeText(Hymn_Title.this, "Opening Selected Hymn"+str, Toast.LENGTH_SHORT).show();
            }

            if (!str.equals("z")) {
                Intent intent = new Intent(getApplicationContext(), Hymn_Display.class);
                intent.putExtra("T", str);
                startActivity(intent);
                finish();
            }
        }

    }

}
