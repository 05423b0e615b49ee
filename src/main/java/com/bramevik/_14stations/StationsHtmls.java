/*
 * Activity that shows the bundled Stations of the Cross page in a WebView. onCreate inflates the
 * layout, then calls setupWebView, which configures the WebView and assigns the webView field. It
 * then calls readhtmltoWebview, which loads the asset into that field. The WebView has JavaScript,
 * DOM storage, file-URL access, mixed content, no caching and pinch zoom enabled. Both the back
 * button and the up button open MainActivity and finish this activity.
 */
package com.bramevik._14stations;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.R;
import com.bramevik._1firstpage.MainActivity;

import java.util.Objects;

public class StationsHtmls extends AppCompatActivity
{
    Dialog dialog;
    protected WebView webView;



    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView()
    {
        // Throws NullPointerException when the activity has no action bar, so the layout's theme
        // must provide one; the null check in onCreate does not guard this call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.main3WebView);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing links to another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // LOAD_NO_CACHE loads the page from its source every time and ignores any cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // allow mixed content
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
    }
    /**
     * Goes back to the main page.
     *
     * @return the boolean
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        // Opens MainActivity and finishes this activity, so back and up both return to the main
        // page.
        Intent intent = new Intent(StationsHtmls.this, MainActivity.class);
        startActivity(intent);
        finish();
        return true;

    }
    @Override
    public void onBackPressed()
    {
        onSupportNavigateUp();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main3);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setupWebView must run before readhtmltoWebview, because it assigns the webView field; in
        // the reverse order, loadUrl would be called on a null field.
        setupWebView();
        readhtmltoWebview();
        setTitle(" 14 Station of The Cross");
        dialog = new Dialog(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @JavascriptInterface
    public void readhtmltoWebview()
    {
        // Loads the bundled Stations page from the app assets into the WebView that setupWebView
        // configured.
        webView.loadUrl("file:///android_asset/station_html/_14station.html");
    }

}
