/*
 * Shows the Order of Mass page from the app's bundled assets in a WebView and lets script on that
 * page switch screens. onCreate sets the layout and title. It then calls setupWebView, which
 * configures the view and registers an ActionBridge under the name "JSAction", and only after that
 * calls readhtmltoWebview to load the page, so the bridge is already in place when the page's
 * script runs. Both the Up arrow and the back key lead to MainActivity and close this screen.
 */
package com.bramevik.order_of_mass;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.R;
import com.bramevik._1firstpage.MainActivity;
import com.bramevik.prayers.PrayersDisplay1;

import java.util.Objects;

public class Mass extends AppCompatActivity {
    /**
     * Assigned in setupWebView; readhtmltoWebview uses it, so setupWebView must run first.
     */
    WebView webView;

    private void setupWebView() {
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.simpleWebView);
        // Installing a plain WebViewClient keeps link navigation inside this view instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        final WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // JavaScript must be enabled for the page to call JSAction.action(...); only methods
        // marked @JavascriptInterface on ActionBridge are visible to the page.
        webView.addJavascriptInterface(new ActionBridge(), "JSAction");

        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        //  Set WebView Zoom Control ***********
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @JavascriptInterface
    private void readhtmltoWebview() {
        // The page is read from the APK's assets folder through the android_asset path, with the
        // query string passed as part of its URL.
        webView.loadUrl("file:///android_asset/mass_html/mass.html?body=a");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up reuses the back handling, so both exits behave the same.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity explicitly and then finishes, rather than only finishing as the
        // default back handling would.
        Intent intent = new Intent(Mass.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page_html);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle("Order of Mass");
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

    /**
     * Its action method is called from page script. Every call shows a toast naming the value, and
     * only the two exact strings tested below change screens; any other value just shows the
     * toast.
     */
    public class ActionBridge {
        @JavascriptInterface
        public void action(final String what) {

            Toast.makeText(Mass.this, "Opening " + what, Toast.LENGTH_SHORT).show();
            if (what.equals("my_app")) {
                Intent intent = new Intent(Mass.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            if (what.equals("Selected Prayer") ) {
                // No "T" or "T2" extras are attached here, so PrayersDisplay1 skips its template
                // step.
                Intent intent = new Intent(getApplicationContext(), PrayersDisplay1.class);
                startActivity(intent);
                finish();
            }

        }

    }
}
