/*
 * Activity that shows a bundled benediction page from the app assets in a WebView. The WebView has
 * JavaScript, file-URL access, a wide viewport and pinch zoom enabled. Both the back button and
 * the up button go through onSupportNavigateUp, which opens MainActivity and finishes this
 * activity. An incoming strHtml extra is stored in htmlString, while the page loaded is always the
 * fixed asset path.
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
import com.bramevik._1firstpage.MainActivity;

/**
 * Shows the Benediction page in a web view.
 */
public class BenedictionHtmls extends AppCompatActivity
{

    /**
     * The Html string.
     */
    protected String htmlString;
    /**
     * The Simple web view.
     */
    WebView webView;
    /**
     * The Dialog.
     */
    Dialog dialog;

    /**
     * Goes back to the main page.
     *
     * @return the boolean
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        // Runs the default back handling first, then explicitly starts MainActivity and finishes
        // this activity.
        super.onBackPressed();
        Intent intent = new Intent(BenedictionHtmls.this, MainActivity.class);
        startActivity(intent);
        finish();
        return true;

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBackPressed()
    {
        // Delegates to onSupportNavigateUp, so back and up both lead to MainActivity rather than
        // simply popping the previous screen.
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
        setTitle("Benediction");
        webView = findViewById(R.id.simpleWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // These two flags let the asset page, which is loaded from a file URL, read other file
        // URLs and content from other origins.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        webView.loadUrl("file:///android_asset/adoration_html/benediction.html");
        webView.getSettings().setLoadWithOverviewMode(true);

        // A wide viewport combined with overview mode fits the page width to the screen; pinch
        // zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setUseWideViewPort(true);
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
