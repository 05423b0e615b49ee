/*
 * Activity that shows a bundled rosary prayer page from the app assets in a WebView. The WebView
 * has JavaScript, file-URL access, a wide viewport, pinch zoom and a minimum font size. Both the
 * back button and the up button go through onSupportNavigateUp, which starts Interactive_Rosary
 * and finishes this activity. An incoming strHtml extra is stored in htmlString, while the page
 * loaded is always the fixed asset path.
 */
package com.bramevik._14stations;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.R;
import com.bramevik.inter_rosary.Interactive_Rosary;

public class PrayingHolyRosary extends AppCompatActivity
{

    /**
     * The Dialog.
     */
    Dialog dialog;
    /**
     * The Web view.
     */
    private WebView webView;
    /**
     * The Font size.
     */
    private int fontSize = 22;
    /**
     * The Html string.
     */
    protected String htmlString;
    /**
     * Goes back to the interactive rosary.
     *
     * @return the boolean
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        // Starts a fresh Interactive_Rosary screen and finishes this one; unlike the benediction
        // screen, this skips the default back handling entirely.
        Intent intent = new Intent(this, Interactive_Rosary.class);
        startActivity(intent);
        finish();
        return true;

    }

    @Override
    public void onBackPressed()
    {
        // Routes back through onSupportNavigateUp, so back and up both lead to Interactive_Rosary.
        onSupportNavigateUp();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page_html);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // htmlString stays null when the launching intent carries no extras.
            htmlString = bundle.getString("strHtml");  // here's your data!!!!!!!!
        }
        dialog = new Dialog(this);
        setTitle("Praying Holy Rosary");
        webView = findViewById(R.id.simpleWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // These flags let the asset page, loaded from a file URL, read other file URLs and content
        // from other origins.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        webView.loadUrl("file:///android_asset/praying_rosary.html");
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setUseWideViewPort(true);
        // Makes fontSize, 22, the smallest font the WebView renders, so text stays readable even
        // when the page is scaled down in overview mode.
        webView.getSettings().setMinimumFontSize(fontSize);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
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

}
