/*
 * Displays one bundled HTML asset in a WebView, with the asset path and screen title supplied by
 * DoctrineActivity as the strHtml and strTitle extras. Back and Up both restart DoctrineActivity
 * and finish this screen.
 */
package com.bramevik._1doctr_page;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bramevik.R;

public class DoctrineHtmls extends androidx.appcompat.app.AppCompatActivity {

    Dialog dialog;
    protected String title;
    protected String htmlPath;
    private WebView webView;

    @Override
    public boolean onSupportNavigateUp() {

        startActivity(new Intent(this, DoctrineActivity.class));
        finish();

        return true;
    }

    /**
     * Routes back through the same path as Up, so DoctrineActivity is recreated rather than
     * resumed.
     */
    @Override
    public void onBackPressed() {
        onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page_html);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = this.getIntent().getExtras();

        // Without extras both fields stay null, and string concatenation then puts the text null
        // into the title and the URL.
        if(extras != null){
            htmlPath = extras.getString("strHtml");
            title = extras.getString("strTitle");
        }

        dialog = new Dialog(this);
        setTitle(" " + title);

        webView = findViewById(R.id.simpleWebView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        webView.loadUrl("file:///android_asset/"+ htmlPath);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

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
