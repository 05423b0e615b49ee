/*
 * Builds and shows the missal readings page for one date chosen on the calendar screen. onCreate
 * prepares the WebView, then readhtmltoWebview reads the readings asset named in the intent and
 * cuts it into sections at '#…:' markers. It fills the HTML template's '$' placeholders with those
 * sections and adds a reflection taken from a bundled file or from a downloaded copy kept in
 * SharedPreferences. It shows a vestment dialog and loads the finished page. Script in the page
 * can call back through JsBridge to start ReflectionUpdateTask, which refreshes the downloaded
 * copy for later page builds.
 */
package com.bramevik.daily_missal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bramevik.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Missal_Display extends AppCompatActivity {

    /**
     * Filled from the intent extras FILE, DATE and VEST_FEAST inside readhtmltoWebview; all three
     * stay empty when the activity starts without extras.
     */
    String fileName = "", dateKey = "", vestFeast = "";
    ArrayList<Long> timestamps = new ArrayList<Long>();
    /**
     * The finished HTML passed to the WebView; it stays empty, so a blank page loads, when there
     * is no intent bundle.
     */
    String htmlPage = "";
    private WebView webView;
    private Handler handler = new Handler();
    private String fileKey = "", lastDate = "", htmlResult = "";
    private AudioManager audioManager = null;
    private String pendingTitle = "", pendingBody = "";
    private String[] psalmLines = new String[]{}, spareLines = new String[]{};
    int arrowBackIcon = R.drawable.ic_arrow_back_black_24, hymnBookIcon = R.drawable.ic_catholic_hymn_book,
            clearIcon = R.drawable.ic_clear_black_24, clockIcon = R.drawable.ic_clock_black_24dp,
            highlightOffIcon = R.drawable.ic_highlight_off_black_36dp, keyboardIcon = R.drawable.ic_keyboard_black_24dp,
            launcherBackgroundIcon = R.drawable.ic_launcher_background, launcherForegroundIcon = R.drawable.ic_launcher_foreground,
            chipCheckIcon = R.drawable.ic_m3_chip_check, chipCheckedCircleIcon = R.drawable.ic_m3_chip_checked_circle;
    private RelativeLayout rootLayout;
    String ibelieveEnglish = "", ibelieveLatin = "", ourFatherEnglish = "", ourFatherLatin = "", gloriaEnglish = "";
    String gloriaLatin = "", niceneCreed = "", reflectionUrl = "https://daily-reflections.example/reflection_txt_files/ref.nd";
    /**
     * Appended to "ref" to name the bundled reflections asset under reading_html/ref_txt_files.
     */
    final String refExtension;
    static boolean updatingReflection = false;
    /**
     * Opens the "URL_YEARLY_REFLECTION" store that links the background download to the page
     * builder: ReflectionUpdateTask writes key "reflet" and readhtmltoWebview reads it back.
     */
    private SharedPreferences prefs;

    public Missal_Display() {
        refExtension = ".nd";
    }

    /**
     * Shows plain text in a dialog whose only button closes it; the prayer menu items use it.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Missal_Display.this);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("Close!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    ImageView vestImage;
    /**
     * Kept as a field, so a vestment code that matches no case in readhtmltoWebview reuses the
     * last drawable set, or 0 before any match.
     */
    int vestDrawable;

    /**
     * Fills the missal_dialog layout with a vestment picture, the readings title and the season
     * text, then shows it as an alert.
     */
    private void showVestmentDialog(int drawableId, String title, String content, String bottomText) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Missal_Display.this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setNegativeButton("   OK   ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.missal_dialog, findViewById(R.id.layout));

        vestImage = layout.findViewById(R.id.imageView);
        TextView txt = layout.findViewById(R.id.txt);
        TextView txt2 = layout.findViewById(R.id.txt2);

        // Filling the views in the layout
        vestImage.setImageDrawable(ContextCompat.getDrawable(this, drawableId));
        // The title arrives already marked up for the page, so the key-word bold tags, their
        // closing tags and opening italic tags are stripped before the TextView shows it as plain
        // text.
        txt.setText(content.replace("<b class=\"key-word\">", "").replace("</b>", "").replace("<i>", ""));
        txt2.setText(bottomText);
        // Showing the alert dialog
        alertDialogBuilder.setView(layout);
        // Skips showing the dialog once the activity is finishing.
        if (!isFinishing()) {
            alertDialogBuilder.show();
        }
    }

    /**
     * Must run before readhtmltoWebview, which loads into the webView field assigned here. Cache
     * and history are cleared and caching is turned off, so every visit renders freshly.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.simpleWebView);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        final WebSettings webSettings = webView.getSettings();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsBridge to page script as the global object "JS", so the template can call
        // JS.onJsMessage(...).
        webView.addJavascriptInterface(new JsBridge(), "JS");
    }

    /**
     * Receives messages from the page's script, which WebView delivers on a background thread
     * rather than the UI thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void onJsMessage(String message) {
            // Only the exact text "updateREFlection" starts a download; any other message is
            // ignored.
            if (message.equals("updateREFlection")) {
                updatingReflection = true;
                new ReflectionUpdateTask().execute();
                Toast.makeText(Missal_Display.this, "Updating Reflection Files " + message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //--- UPDATE REFLECTION FILE ==================================================================
    class ReflectionUpdateTask extends AsyncTask<String, String, String> {
        /**
         * Downloads the yearly reflections text and saves it for the next page build. It returns
         * null in every case, and nothing is done after it finishes, so the page on screen is not
         * rebuilt.
         */
        @Override
        protected String doInBackground(String... args) {
            if (!isNetworkAvailable()) {
                // No network connection available
                return null;
            }

            if (isNetworkAvailable()) {
                try {
                    URL url = new URL(reflectionUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = "";
                    StringBuilder responseStrBuilder = new StringBuilder();
                    // readLine drops line breaks, so every line of the response is joined with
                    // nothing between them. The date keys and '$' separators that
                    // readhtmltoWebview splits on must therefore stand in the text itself, not
                    // rely on new lines.
                    while ((line = reader.readLine()) != null) {
                        responseStrBuilder.append(line);
                        Log.e("ggg2", responseStrBuilder.toString());
                    }
                    inputStream.close();
                    urlConnection.disconnect();
                    // The whole response replaces any earlier "reflet" value. apply() writes it to
                    // disk asynchronously.
                    prefs = getApplicationContext().getSharedPreferences("URL_YEARLY_REFLECTION", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("reflet", responseStrBuilder.toString());
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Reports true whenever the system has an active network, without checking that it is actually
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Returns the whole asset as a string, decoded with the platform default charset, or "" when
     * the asset cannot be opened or read.
     */
    private String readAssetFile(String fileName) {
        String fileContent = "";

        try {
            InputStream inputStream = getAssets().open(fileName);
            // Sizes the buffer from available(), which for a local asset stream normally gives the
            // full remaining length, so a single read fills it.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            fileContent = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileContent;
    }

    /**
     * Does all the page assembly. The asset is expected to read as: title, '#1:' first-reading
     * head '#:' body, '#Ps:' psalm head '#:' body, optional '#2:' head '#:' body, '#A:'
     * acclamation head '#:' body, '#G:' gospel head '#:' body. A missing marker makes one of the
     * split(...)[1] lookups throw. The return value is always the empty htmlResult.
     */
    @JavascriptInterface
    private String readhtmltoWebview() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fileName = bundle.getString("FILE");
            dateKey = bundle.getString("DATE");
            vestFeast = bundle.getString("VEST_FEAST");
            String asset = readAssetFile("" + fileName);
            Log.e("kkkk " + dateKey + ": ", asset);
            String template = readAssetFile("reading_html/missal_template.html");

            // Order matters here. "Reading VII" and "Reading VI" are replaced before "Reading V",
            // and "Reading II" before "Reading I"; otherwise "Reading VII" would become "5TH
            // READING:" followed by a stray "II". Likewise "OR Alternative:" goes before
            // "Alternative:", and "Gospel Acclamation" before "Gospel". '#R:' is renamed to '#Ps:
            // ' first so both psalm markers split the same way.
            asset = asset.replaceAll("#R:", "#Ps: ")
                    .replaceAll("God", "<b class=\"key-word\">God</b>")
                    .replaceAll("Christ", "<b class=\"key-word\">Christ</b>")
                    .replaceAll("GOD", "<b class=\"key-word\">GOD</b>")
                    .replaceAll("LORD", "<b class=\"key-word\">Lord</b>")
                    .replaceAll("Sequence:", "<b class=\"key-word\">SEQUENCE:</b>")
                    .replaceAll("OR Alternative:", "<b class=\"key-word\">OR ALTERNATIVE:</b>")
                    .replaceAll("Alternative:", "<b class=\"key-word\">ALTERNATIVE:</b>")
                    .replaceAll("Alternative Reading", "<b class=\"key-word\">Alternative Reading</b>")
                    .replaceAll("Or Shorter:", "<b class=\"key-word\">Or Shorter:</b>")
                    .replaceAll("Or:", "<b class=\"key-word\">Or:</b>")
                    .replaceAll("or:", "<b class=\"key-word\">Or:</b>")
                    .replaceAll("Lord", "<b class=\"key-word\"> Lord</b>")
                    .replaceAll("Jesus", "<b class=\"key-word\"> Jesus</b>")
                    .replaceAll("First Reading", "<b class=\"red-bold\">1ST READING:</b>")
                    .replaceAll("Reading VII", "<b class=\"red-bold\">7TH READING:</b>")
                    .replaceAll("Reading VI", "<b class=\"red-bold\">6TH READING:</b>")
                    .replaceAll("Reading V", "<b class=\"red-bold\">5TH READING:</b>")
                    .replaceAll("Reading IV", "<b class=\"red-bold\">4TH READING:</b>")
                    .replaceAll("Reading III", "<b class=\"red-bold\">3RD READING:</b>")
                    .replaceAll("Reading II", "<b class=\"red-bold\">2ND READING:</b>")
                    .replaceAll("Opening Prayer:", "<b class=\"red-bold\">OPENING PRAYER:</b>")
                    .replaceAll("PRAYER:", "<b class=\"red-bold\">PRAYER:</b>")
                    .replaceAll("Reading I", "<b class=\"red-bold\">1ST READING:</b>")
                    .replaceAll("Reading!", "<b class=\"red-bold\">1ST READING:</b>")
                    .replaceAll("Gospel Acclamation", "<b class=\"red-bold\">ACCLAMATION: </b>")
                    .replaceAll("Gospel", "<b class=\"red-bold\">GOSPEL</b>")
                    .replaceAll("Alleluia.", "<b class=\"green-bold\">ALLELUIA. <br></b>")
                    .replaceAll("RESPONSORIAL PSALM", "<b class=\"red-bold\"> RESPONSORIAL PSALM: <br></b>")
                    .replaceAll(" R. ", "<b class=\"red-bold\"> R. <br></b>");

            // Everything before the first '#1:' becomes the title. indexOf returns -1 when the
            // marker is absent, and substring then throws.
            String title = asset.substring(0, asset.indexOf("#1:"));
            template = template.replace("$Title", title);
            template = template.replace("$Date", dateKey.toUpperCase() + " <i class=\"r\">Readings</i>");

            // VEST_FEAST is read as "code:season". The part before the first colon chooses the
            // drawable and the part after it becomes the dialog's season line, so a value without
            // a colon makes the [1] lookup below throw.
            String vestCode = vestFeast.split(":")[0];
            switch (vestCode) {
                case "vest_g":
                    vestDrawable = R.drawable.vest_g;
                    break;
                case "vest_rg":
                    vestDrawable = R.drawable.vest_rg;
                    break;
                case "vest_rgw":
                    vestDrawable = R.drawable.vest_rgw;
                    break;
                case "vest_r":
                    vestDrawable = R.drawable.vest_r;
                    break;
                case "vest_p":
                    vestDrawable = R.drawable.vest_p;
                    break;
                case "vest_w":
                    vestDrawable = R.drawable.vest_w;
                    break;
                case "vest_pw":
                    vestDrawable = R.drawable.vest_pw;
                    break;
                case "vest_gw":
                    vestDrawable = R.drawable.vest_gw;
                    break;
                case "vest_rp":
                    vestDrawable = R.drawable.vest_rp;
                    break;
                case "vest_rw":
                    vestDrawable = R.drawable.vest_rw;
                    break;
            }

            // The dialog is shown while the page is still being built, before the WebView loads
            // anything.
            showVestmentDialog(vestDrawable,
                    "VESTMENT " + "| READING " + "| FEAST",
                    title,
                    "SEASON etc.:  " + vestFeast.split(":")[1]);

            String gospelHead = "", rd1st = "", ps = "", rd2nd = "", acclm = "";

            // Everything before '#Ps:' holds the title and the first reading. For example "T#1:
            // Head #: Body #Ps: …" gives rd1st "Head" and rd1stBody "Body".
            String readings = asset.split("#Ps:")[0].trim();
            rd1st = readings.split("#1:")[1].split("#:")[0].trim();
            String rd1stBody = readings.split("#1:")[1].split("#:")[1].trim();

            String psgospel = asset.split("#Ps:")[1].trim();

            Pattern p = Pattern.compile("#2:", Pattern.CASE_INSENSITIVE); // Compile a regular expression pattern
            Matcher m = p.matcher(psgospel); // Create a matcher with the input string

            // The psalm section ends at '#2:' when a second reading exists and at '#A:' otherwise,
            // so the two branches cut it at different markers.
            boolean hasSecondReading = m.find();
            // a second reading is present
            if (hasSecondReading) {
                // The psalm head is the text before the first '#:', and the psalm body is the text
                // between that '#:' and the next one.
                ps = psgospel.split("#2:")[0].split("#:")[0].trim();
                String psBody = psgospel.split("#2:")[0].trim();
                psBody = psBody.split("#:")[1].trim();
                psBody = psBody.replaceAll("R. ", "<b class=\"red-bold-psalm\">R. </b>");
                // The second reading runs from '#2:' to '#A:'. Its head and body are again
                // separated by '#:'.
                rd2nd = psgospel.split("#2:")[1].split("#A:")[0].split("#:")[0].trim();
                String rd2ndBody = psgospel.split("#2:")[1].split("#A:")[0].split("#:")[1].trim();

                acclm = psgospel.split("#A:")[1].split("#G:")[0].split("#:")[0].trim();
                String acclmBody = psgospel.split("#A:")[1].split("#G:")[0].split("#:")[1].trim();
                // Each psalm response "R. " is made red and starts on a new paragraph. The regex
                // dot matches any single character.
                acclmBody = acclmBody.replaceAll("R. ", "<br><br><b class=\"red-bold-psalm\">R. </b>");
                gospelHead = psgospel.split("#G:")[1].split("#:")[0].trim();
                String gospelBody = psgospel.split("#G:")[1].split("#:")[1].trim();
                // Literal replace() fills every occurrence of each placeholder. CRLF line breaks
                // in the bodies become <br>, and the first <br> in the psalm and acclamation
                // bodies is dropped so they do not open with a blank line.
                template = template.replace("$R1", rd1st)
                        .replace("$RBody", rd1stBody.replaceAll("\r\n", "<br>"))
                        .replace("$PsalmH", ps)
                        .replace("$PsalmBody", psBody.replaceFirst("<br>", "").replaceAll("\r\n", "<br>"))
                        .replace("$R2H", rd2nd)
                        .replace("$R2Body", rd2ndBody.replaceAll("\r\n", "<br>"))
                        .replace("$AcclamH", acclm)
                        .replace("$AcclamBody", acclmBody.replaceFirst("<br>", "").replaceAll("\r\n", "<br>"))
                        .replace("$GospelH", gospelHead)
                        .replace("$GospelBody", gospelBody.replaceAll("\r\n", "<br>"));
            } else if (!hasSecondReading) { // no second reading: its block in the template is commented out
                ps = psgospel.split("#A:")[0].split("#:")[0].trim();
                String psBody = psgospel.split("#A:")[0].split("#:")[1].trim();
                psBody = psBody.replaceAll("R. ", "<b class=\"red-bold-psalm\">R. </b>");
                // Wraps the template's r2 block in an HTML comment, from its opening div to the
                // "+</small></p></div>" end, so the empty second-reading section does not render.
                template = template.replaceAll("<div id=\"r2\"", "<!-- <div id=\"r2\"")
                        .replaceAll("\\+</small></p></div>", "+</small></p></div> -->");
                acclm = psgospel.split("#A:")[1].split("#G:")[0].split("#:")[0].trim();
                String acclmBody = psgospel.split("#A:")[1].split("#G:")[0].split("#:")[1].trim();
                acclmBody = acclmBody.replaceAll("R. ", "<br><b class=\"red-bold-psalm\">R. </b>");
                gospelHead = psgospel.split("#G:")[1].split("#:")[0].trim();
                String gospelBody = psgospel.split("#G:")[1].split("#:")[1].trim();

                // $R2H receives rd2nd, which is still "" here, and $R2Body is blanked, so the
                // placeholders do not show even inside the commented-out block.
                template = template.replace("$R1", rd1st)
                        .replace("$RBody", rd1stBody.replaceAll("\r\n", "<br>"))
                        .replace("$PsalmH", ps)
                        .replace("$PsalmBody", psBody.replaceFirst("<br>", "").replaceAll("\r\n", "<br>"))
                        .replace("$R2H", rd2nd)
                        .replace("$R2Body", "")
                        .replace("$AcclamH", acclm)
                        .replace("$AcclamBody", acclmBody.replaceFirst("<br>", "").replaceAll("\r\n", "<br>"))
                        .replace("$GospelH", gospelHead)
                        .replace("$GospelBody", gospelBody.replaceAll("\r\n", "<br>"));
            }


            /* load reflections file ===========================================================
             * falls back to the downloaded yearly reflections when the bundled file has none for this date
             * */
            String reflectionDate = dateKey.replaceAll("-", "_");
            // Reflections are keyed by date with underscores, so a DATE of "a-b-c" is looked up as
            // "a_b_c".
            asset = readAssetFile("reading_html/ref_txt_files" + "/" + "ref" + refExtension);
            String reflection = "";

            try {
                // Takes the text after the first occurrence of the date key, up to the next '$'.
                // If the key is absent, split yields one element and the [1] lookup throws into
                // the catch below.
                reflection = asset.split(reflectionDate)[1].trim().split("\\$")[0].trim();

                // The end marker "=EOF=", or any entry shorter than 20 characters, counts as
                // having no bundled reflection. In that case the downloaded "reflet" text is
                // searched the same way and HTML-escaped, while a short toast shows what was found
                // in the bundled file.
                if (reflection.equals("=EOF=") || reflection.length() < 20) {
                    Toast.makeText(getApplicationContext(), "====" + "\n" + reflection, Toast.LENGTH_SHORT).show();
                    prefs = getSharedPreferences("URL_YEARLY_REFLECTION", MODE_PRIVATE);
                    reflection = prefs.getString("reflet", "");
                    reflection = reflection.split(reflectionDate)[1].trim().split("\\$")[0].trim();
                    reflection = TextUtils.htmlEncode(reflection);
                }
                htmlPage = template.replace("$Reflection", reflection);
            } catch (Exception e) {
                String error = "DAILY REFLECTION REQUIRES UPDATE!";
                htmlPage = template.replace("$Reflection", error);
            }
        }
        // The asset base URL lets relative links in the template resolve against the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/missal_template.html", htmlPage, "text/html", "utf-8", null);
        return htmlResult;
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Always goes to CalenderActivity with "cal" set to "0" and finishes this screen, so Back
     * never returns to a previous readings page. The toolbar Up arrow takes the same path.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, CalenderActivity.class);
        intent.putExtra("cal", "0");
        startActivity(intent);
        this.finish();
    }

    /**
     * The string resources are loaded before the menu can use them, and setupWebView must come
     * before readhtmltoWebview so that webView is assigned when the page loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page_html);

        rootLayout = findViewById(R.id.activity_main);
        ibelieveEnglish = getString(R.string.ibelieve);
        niceneCreed = getString(R.string.i_believe_nicene_creed);
        ibelieveLatin = getString(R.string.ibelieveLat);
        ourFatherEnglish = getString(R.string.ourFather);
        ourFatherLatin = getString(R.string.ourFatherLat);
        gloriaEnglish = getString(R.string.gloria);
        gloriaLatin = getString(R.string.gloriaLat);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("\uD83D\uDDD3 Calender");
        setupWebView();
        readhtmltoWebview();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.missal_display, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each prayer item joins the English and Latin texts under a heading with a divider line and
     * shows them in a message dialog. The Creed item uses niceneCreed for the English part.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_Gloria) {
            String message = "GLORIA (ENGLISH/LATIN)" + " \n" + "======================" + "\n\n";
            message += gloriaEnglish;
            message += "\n\n----------------------------------------\n\n";
            message += gloriaLatin;
            showMessageDialog(message);
            return true;
        } else if (id == R.id.menu_ibelieve) {
            String message = "NICENE CREED (EN/LAT)" + " \n" + "===================" + "\n\n";
            message += niceneCreed;
            message += "\n\n ----------------------------------------\n\n";
            message += ibelieveLatin;
            showMessageDialog(message);
            return true;
        } else if (id == R.id.menu_ourFather) {
            String message = "OUR FATHER ENGLISH/LATIN" + " \n" + "=========================" + "\n\n";
            message += ourFatherEnglish;
            message += "\n\n ----------------------------------------\n\n";
            message += ourFatherLatin;
            showMessageDialog(message);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
