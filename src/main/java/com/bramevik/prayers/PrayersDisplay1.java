/*
 * Shows one prayer chosen in Prayers by filling a bundled HTML template and loading the result
 * into a WebView. onCreate configures the view through setupWebView and then calls
 * readhtmltoWebview. That method reads the "T" and "T2" extras, substitutes them for the
 * template's $Title and $Body markers, and loads the page. Up and back both start a new Prayers
 * screen and close this one.
 */
package com.bramevik.prayers;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.R;

import java.io.IOException;
import java.io.InputStream;

public class PrayersDisplay1 extends AppCompatActivity {
    WebView webView;
    /**
     * Filled from the intent extras; both stay empty when the intent carries none.
     */
    private String title = "";
    private String body = "";
    /**
     * Stays empty when there are no extras, and in that case an empty document is loaded.
     */
    String html = "";
    String placeholder = "";

    private void setupWebView() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.simpleWebView);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        //  Set WebView Zoom Control ***********
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
    }

    /**
     * Reads the whole asset into a string using the platform default charset; on an IOException it
     * prints the trace and returns "".
     */
    private String readAssetText(String file) {
        String text = "";
        try {
            InputStream is = getAssets().open(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            text = new String(buffer);
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return text;
    }

    @JavascriptInterface
    private String readhtmltoWebview() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            title = extra.getString("T");
            body = extra.getString("T2");
            Log.e("mmm", title + "\n" + body);
            html = readAssetText("prayers_html/prayers_template.html");
            // String.replace swaps every literal occurrence without HTML escaping, so any markup
            // in the prayer text renders as markup. For example, "<h1>$Title</h1>" with the title
            // "Angelus" becomes "<h1>Angelus</h1>".
            html = html.replace("$Title", title);
            html = html.replace("$Body", body);
        }

        // The page's relative references are resolved against the base URL given here.
        webView.loadDataWithBaseURL("prayers_template.html", html, "text/html", "utf-8", null);
        // Returns the title and body joined by "<->", the same marker that Prayers strips from
        // item text.
        return title + "<->" + body;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Starting Prayers anew makes it reload its list and scroll to its saved position.
        Intent intent = new Intent(PrayersDisplay1.this, Prayers.class);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as Up.
        onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page_html);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Prayers & Novenas ");
        setupWebView();
        readhtmltoWebview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
