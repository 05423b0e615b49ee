/*
 * Shows one hymn in a WebView and plays its audio from two sources: a raw resource bundled in the
 * app and an MP3 downloaded into the app's files folder. onCreate builds the page through
 * readhtmltoWebview, whose returned name, derived from the hymn title, names the MP3. If that file
 * is missing or smaller than 8192 bytes, DownloadMp3Task fetches it while dialog 0 shows progress.
 * Menu items go to onOptionsItemSelected, which plays the downloaded file itself or hands "pause"
 * and "mid_" plus hymn number to playAudioCommand. All playback shares the one mp field, which is
 * reset, released or replaced as the user toggles, and is released on back and on destroy.
 */
package com.bramevik.hymnz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bramevik.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Hymn_Display extends AppCompatActivity {
    ArrayList<Long> timeValues = new ArrayList<>();
    ArrayList<Long> positionValues = new ArrayList<>();
    ArrayList<Long> durationValues = new ArrayList<>();
    private int audioResId;
    private String hymnAudioResName;
    private ProgressDialog progressDialog;
    /**
     * The one player shared by every path below; playAudioCommand releases it and stores a new
     * instance, so read this field each time rather than keeping an earlier reference.
     */
    private MediaPlayer mp = new MediaPlayer();
    private Handler handler = new Handler();
    private String hymnId = "";
    String hymnText = "";
    private String hymnNumber = "";
    private File audioDir = null;
    private String hymnAudioFile = "";
    private AudioManager audioManager = null;
    private String hymnTitle = "";
    private String rawTitle = "";
    private String[] titleParts = new String[0];
    private String[] textParts = new String[0];
    private RelativeLayout mainLayout;
    private WebView webView;
    private static String errorMessage = "";
    /**
     * Replaced in onCreate by the name readhtmltoWebview returns, e.g. hymn12_1.mp3; the same name
     * is used for the local file and at the end of the download URL.
     */
    private String mp3FileName = "hymn1_1";
    private String mp3Extension = ".mp3";
    private String secondaryText = "";
    private Menu optionsMenu;
    /**
     * Content length the server reported for the current download, or -1 when it sent none; used
     * as the divisor for progress percentages.
     */
    int downloadLength = 0;
    /**
     * Download target; DownloadMp3Task reassigns it and sets it to null on failure, and
     * onPostExecute's reporting depends on that.
     */
    private File file = null;
    String htmlPage = "";
    /**
     * Press counters whose parity picks the action: for toggleStatus odd starts the raw track and
     * even pauses it, for pauseToggleStatus odd pauses and even resumes. They are only ever
     * incremented.
     */
    int toggleStatus = 0;
    int pauseToggleStatus = 0;
    private Runnable durationNotifier = new Runnable() {
        @Override
        public void run() {
            int mediaDuration = mp.getDuration();
            showSnackbar("Playing For: " + mediaDuration + " Secs");
        }
    };

    /**
     * Anchored to webView, so it can only be called after setupWebView has found the view.
     */
    private void showSnackbar(String message) {
        Snackbar.make(webView, message, Snackbar.LENGTH_SHORT).show();


    }

    /**
     * True only when an active network exists and reports connected; with no active network
     * getActiveNetworkInfo gives null and this returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }



    /**
     * Turns the up arrow back on after onCreate hid it, then enables JavaScript and DOM storage,
     * clears cache and history and disables caching so every load reads the assets again, lets
     * file URLs reach other files, and fits the page to the screen with pinch zoom but no zoom
     * buttons. Must run before readhtmltoWebview, which loads into webView.
     */
    private void setupWebView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView = findViewById(com.bramevik.R.id.simpleWebView);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();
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


    /**
     * Always returns true; the conditions below call it inside boolean expressions, so
     * short-circuit order decides whether a pause happens at all.
     */
    private boolean pausePlayback() {

        mp.pause();

        return true;
    }

    /**
     * Reads the whole asset with one read sized by available() and decodes it with the platform
     * default charset; on IOException the stack trace is printed and an empty string comes back,
     * so the page is built from nothing.
     */
    private String loadHtmlTemplate() {
        InputStream inputStream;
        String template = "";
        try {
            inputStream = getAssets().open("hymn_html/hymn_template.html");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            template = new String(buffer);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return template;
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Handles three command forms: "mid_" plus a number toggles the bundled raw track, "pause"
     * toggles pause and resume, and "stop" stops a playing track. The command must be at least
     * four characters long, because its first four are cut out before any other check.
     */
    public void playAudioCommand(String command) {
        showToast("Checking "+command + " Availability");
        

        if (command.substring(0, 4).equals("mid_")) {
            int voiceResId;
            // The even branch returns early, so a mid_ command never reaches the pause and stop
            // checks below.
            toggleStatus += 1;
            if (toggleStatus % 2 == 0) {
                optionsMenu.getItem(1).setIcon(ContextCompat.getDrawable(Hymn_Display.this, com.bramevik.R.drawable.piano));
                pausePlayback();
                return;
            } else if ((toggleStatus % 2 == 1) || !pausePlayback() || !mp.isPlaying()) {
                // Reset comes before the lookup, so the old player is back in the idle state even
                // when no resource is found.
                mp.reset();
                this.hymnAudioResName = command;
                // Looks in res/raw for a resource named by the command itself, e.g. mid_12;
                // getIdentifier returns 0 when there is none, which the next test treats as not
                // added.
                voiceResId = getResources().getIdentifier(this.hymnAudioResName, "raw", getPackageName());
                this.audioResId = voiceResId;


                if (voiceResId <= 0) {
                    // The number shown is the text after the mid_ prefix, e.g. 12 for mid_12.
                    Snackbar.make(webView, "Sorry Hymn " + command.split("mid_")[1] + " Audio \ud83c\udfb9 \n Not Added Yet\n\n", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return;
                } else if (voiceResId > 0) {
                    // The old player is released before the field gets one that MediaPlayer.create
                    // has already prepared, which is why start can follow without a prepare call.
                    mp.release();
                    mp = MediaPlayer.create(getApplicationContext(), audioResId);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mp.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
                    } else {
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    }
                    setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    mp.setLooping(false);
                    optionsMenu.getItem(1).setIcon(ContextCompat.getDrawable(Hymn_Display.this, com.bramevik.R.drawable.piano2));
                    mp.setVolume(0.7f, 0.7f);
                    // getDuration is in milliseconds: 185000 gives 3 mins and 5 secs, shown as
                    // Playing For: 3 Mins, 5 Secs; under a minute the minutes part is left out.
                    int mins = mp.getDuration() / 1000 / 60;
                    int secs = mp.getDuration() / 1000 % 60;
                    mp.seekTo(0);
                    showSnackbar("Playing For: " + (mins == 0 ? "" : mins + " Mins, ") + secs + " Secs");
                    mp.start();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            
                        }
                    });

                }
            }
        }
        // Pause and resume use their own counter and item 0: odd counts pause and show the play
        // icon, even counts show the pause icon and resume.
        if (command.equals("pause")) {
            pauseToggleStatus += 1;
            if ((pauseToggleStatus % 2) == 1) {

                showToast("Audio Paused! ");
                mp.pause();
                optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(
                        Hymn_Display.this, com.bramevik.R.drawable.ic_play_circle_outline_black_36dp));
            } else if ((pauseToggleStatus % 2) == 0) {

                showToast("Audio Resumed!");
                optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(
                        Hymn_Display.this, com.bramevik.R.drawable.ic_pause_circle_outline_black_36dp));
                mp.start();
            }
        }
        // Acts only while something is playing: stops and releases mp and puts the play icon on
        // item 2.
        if (command.equals("stop")) {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();

                optionsMenu.getItem(2).setIcon(ContextCompat.getDrawable(
                        Hymn_Display.this, com.bramevik.R.drawable.ic_play_circle_outline_black_36dp));
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Releases the player so audio stops once this screen closes, then opens Hymn0 and
        // finishes rather than returning through the back stack.
        Toast.makeText(this, "Last Memory Save!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Hymn_Display.this, Hymn0.class);
        mp.release();
        startActivity(intent);
        finish();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramevik.R.layout.activity_first_page_html);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mainLayout = findViewById(com.bramevik.R.id.activity_main);
        if (getSupportActionBar() != null) {
            // Hidden here, but setupWebView, called next, shows it again.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        setTitle("");
        setupWebView();

        // Also builds and loads the page; the returned name, e.g. hymn12_1.mp3, decides which MP3
        // is looked for and downloaded.
        String audioFileName = readhtmltoWebview();
        mp3FileName = audioFileName;
        File filesDir = getApplicationContext().getFilesDir();

        audioDir = new File(filesDir + "/mycatholicapps/hymns/");
        file = new File(audioDir, mp3FileName);
        // Four cases by file state and network: missing with a network starts a download; missing
        // offline asks for a connection; 8192 bytes or more counts as installed; anything smaller
        // is deleted and downloaded again. A file of exactly 8192 bytes passes the installed test
        // first.
        if (!file.exists() && isNetworkAvailable()) {
            String file_url = "https://www.audio-files.example/hymns/" + mp3FileName;
            new DownloadMp3Task().execute(file_url);
            if (file.exists() && file.length() >= 8192) {

                showSnackbar(" \ud83c\udfa7 MP3 INSTALLED!");

            } else if (file.exists() && file.length() <= 8192) {
                showSnackbar("\ud83c\udfa7 not available ");
                dismissDialog(0);

            }
        } else if (!file.exists() && !isNetworkAvailable()) {
            showSnackbar("Connect To A Working Internet Network ");

        } else if (file.exists() && file.length() >= 8192) {
            showSnackbar("\ud83c\udfa7 MP3 INSTALLED!");
        } else if (file.exists() && file.length() <= 8192) {
            file.delete();
            String file_url2 = "https://www.audio-files.example/hymns/" + mp3FileName;
            // No network check here; doInBackground checks the network itself and records an error
            // message instead of downloading.
            new DownloadMp3Task().execute(file_url2);


        }
        // Newer platforms take AudioAttributes and older ones a stream type; both mark the initial
        // player as music.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mp.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        } else {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        
    }

    /**
     * Dialog 0 is the download progress bar that onPreExecute shows; its range of 0 to 100 matches
     * the percentages doInBackground publishes. Any other id gets no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int i) {
        switch (i) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading " + mp3FileName);
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                return progressDialog;
            default:
                return null;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so other code can change icons by position: item 0 for the pause
        // command, item 1 for mid_, item 2 for the MP3 and stop paths. optionsMenu stays null
        // until this runs, so those icon updates depend on the menu having been created.
        optionsMenu = menu;
        getMenuInflater().inflate(com.bramevik.R.menu.hymn_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the activity is destroyed.
        mp.release();
    }


    /**
     * Counts presses of the MP3 item; its parity drives the branch described below, and nothing
     * resets it.
     */
    int menuPressCount = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String audioStatus;

        switch (item.getItemId()) {
            case R.id.playMp3:
                menuPressCount++;
                // Playback is refused unless external storage reports mounted with write access.
                if (!ExternalStorage.isExternalStorageMounted()) {
                    showToast("Oops!! There is no SD Card.");
                    return true;
                }

                // audioDir now holds the full path of the MP3 file rather than the folder, so code
                // that needs the folder must build it again, as onPreExecute does.
                audioDir = new File(getApplicationContext()
                        .getFilesDir() + "/mycatholicapps/hymns/" + mp3FileName);
                if (!audioDir.exists()) {
                    showToast("OOPS! \ud83c\udfa7 AUDIO(MP3) NOT INSTALLED! Please download some file first.");

                    return true;
                }

                if (audioDir.exists()) {

                    // Even presses pause or resume; odd presses load the downloaded file and play it.
                    if (menuPressCount % 2 == 0 && mp.isPlaying()) {

                        pausePlayback();

                        showToast(menuPressCount+"");

                        optionsMenu.getItem(2).setIcon(ContextCompat.getDrawable(Hymn_Display.this, R.drawable.play_icon));
                    } else if (menuPressCount % 2 != 0 || !pausePlayback()) {
                        // Entered on odd counts, where the first operand is already true and the
                        // other calls are skipped.
                        if (menuPressCount % 2 == 1 || !pausePlayback() || !mp.isPlaying()) {
                            optionsMenu.getItem(2).setIcon(ContextCompat.getDrawable(
                                    Hymn_Display.this, com.bramevik.R.drawable.ic_stop_36dp));

                            // reset returns the player to idle, the state setDataSource requires.
                            mp.reset();

                            mp.setVolume(0.8f, 0.9f);
                            try {
                                mp.setDataSource(audioDir.toString());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_MEDIA)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build();
                                    mp.setAudioAttributes(audioAttributes);
                                } else {
                                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                }
                                // Sets the music stream volume and shows the system volume panel.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 100, AudioManager.FLAG_SHOW_UI);
                                mp.setLooping(false);
                                // prepare blocks until the file is ready, so getDuration below
                                // reads this file's length.
                                mp.prepare();
                                mp.seekTo(0);
                                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                    }
                                });

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        mp.start();
                        showToast(menuPressCount+"");

                        optionsMenu.getItem(2).setIcon(ContextCompat.getDrawable(Hymn_Display.this, R.drawable.ic_pause_circle_outline_black_36dp));

                    }

                    mp.setVolume(0.80f, 0.85f);
                    // Same minute and second split as in playAudioCommand; a seconds remainder of
                    // 0 is taken to mean no MP3 was loaded, and a snackbar is shown instead of the
                    // duration.
                    int mins = mp.getDuration() / 1000 / 60;
                    String mins2 = "";
                    if (mins != 0) {
                        mins2 = mins + " Mins, ";
                    }
                    int secs = mp.getDuration() / 1000 % 60;
                    if (secs == 0) {
                        audioStatus = "Oops! \ud83c\udfa7 Mp3 Not Download!";
                        showSnackbar(audioStatus);

                    } else {
                        audioStatus = "Playing For: " + mins2 + secs + " Secs";
                        showToast(audioStatus);
                        // When playback ends, item 2 returns to the play icon.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                showToast("Done playing! ");

                                optionsMenu.getItem(2).setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.play_icon));

                            }
                        });

                    }
                    

                }
                break;
            case R.id.pauseAudio:
                showToast("Use for PAUSE OR CONTINUE");
                audioStatus = "pause";
                playAudioCommand(audioStatus);
                break;
            case R.id.piano:
                showToast("Use for Play & Stop");
                // The resource name comes from the number parsed out of the title, e.g. HYMN 12
                // gives mid_12.
                audioStatus = "mid_" + hymnNumber;
                playAudioCommand(audioStatus);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }


        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Reads extra "T", splits it into title and body, fills the asset template's $title and $body
     * placeholders, and loads the result with the asset folder as base URL so relative paths in
     * the page resolve there. Returns the MP3 name; without extras it returns the empty default
     * and loads whatever htmlPage holds.
     */
    @JavascriptInterface
    public String readhtmltoWebview() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            hymnId = bundle.getString("HymnId");
            this.hymnText = bundle.getString("T");

            this.secondaryText = bundle.getString("T2");
            // Every newline before a closing span becomes "</span><>", and "<>" later separates
            // title from body, so T needs at least one such newline followed by more text, or the
            // index 1 below throws.
            this.hymnText = this.hymnText.replace("\n</span>", "</span><>");
            // Everything before the first "<->" is the title, e.g. HYMN 12; lowercased, trimmed
            // and without spaces it becomes hymn12, so the audio name is hymn12_1.mp3.
            hymnTitle = rawTitle = hymnText.split("<->")[0];
            hymnAudioFile = hymnTitle
                            .toLowerCase()
                            .trim()
                            .replace(" ", "");
            hymnAudioFile +="_1.mp3";

            // Removing the HYMN prefix leaves the number, e.g. 12, which the piano menu uses for
            // the mid_ resource name.
            hymnNumber = hymnTitle.replace("HYMN ","").trim();

            // The added leading span makes every span opening, the first one included, a red bold
            // tag, and each "<->" closes that tag and opens a span.
            this.hymnText = "<span>" + this.hymnText;
            this.hymnText = this.hymnText
                    .replace("<span>", "<b class='red'>")
                    .replace("<->", "  </b><span>");

            hymnTitle = hymnText.split("<>")[0];
            String body = hymnText.split("<>")[1];
            // Each * in the body becomes a subscript i and each | an img tag; the body is then cut
            // at the first point where a bold tag closes and a span opens.
            body = body.replaceAll("\\*", "<sub>i</sub>");
            body = body.replaceAll("\\|", "<img>");
            body = body.split("</b><span>")[0];


            htmlPage = loadHtmlTemplate().replace("$title", hymnTitle).replace("$body", body);
        }
        webView.loadDataWithBaseURL("file:///android_asset/",
                htmlPage, "text/html", "utf-8", null);

        return  hymnAudioFile ;
    }




    /**
     * Downloads one MP3 into the hymns folder. onPreExecute creates the folder and shows dialog 0
     * on the UI thread, doInBackground streams the file and publishes percentages, and
     * onPostExecute reports the outcome. Results pass through the activity's file, downloadLength
     * and errorMessage fields; the returned string is always null.
     */
    class DownloadMp3Task extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... fileUrl) {
            if (!isNetworkAvailable()) {
                errorMessage = "Connect To a Working internet Network";
                dismissDialog(0);
            } else if (isNetworkAvailable()) {

                try {
                    // Only the first URL passed to execute is used.
                    URL url = new URL(fileUrl[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    // Any status other than 200 is logged and the task ends without touching the
                    // file.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Log.e("URLL ", "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());

                        return null;
                    }
                    file = new File(audioDir, mp3FileName);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                            Log.e("NewFile ", "File Created");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("KK ", "KK" + e.getMessage());
                        }
                    } else if (file.exists() && file.length() >= 8192) {
                        return null;
                    }
                    // getContentLength gives -1 when the server sends no length, which
                    // onProgressUpdate checks.
                    downloadLength = connection.getContentLength();
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;

                    int count;
                    // Copies in 1 KB chunks and publishes the running percentage: 51200 of 204800
                    // bytes gives 25.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / downloadLength));

                        outputStream.write(data, 0, count);

                    }
                    outputStream.flush();
                    outputStream.close();
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partly written file would later count as installed.
                    if (file != null) file.delete();
                    file = null;
                    errorMessage = "Download Failed";
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the folder exists before
            // doInBackground creates the file inside it.
            if (ExternalStorage.isExternalStorageMounted()) {

                audioDir = new File(getApplicationContext()
                        .getFilesDir() + "/mycatholicapps/hymns/");
                if (!audioDir.exists()) {
                    audioDir.mkdirs();
                    Log.e("MKDIR ", "Directory Created.");
                }

                showDialog(0);
            } else {
                showSnackbar("Oops Storage not Mounted");
            }

        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Skips updates when the length was unknown and downloadLength is -1.
            if (downloadLength >= 0)
                progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            // Waits 200 ms on the main thread before closing the dialog and reporting.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        progressDialog.dismiss();

                        // After a failure the catch in doInBackground has set file to null, so
                        // file.exists() throws here and the catch below shows the failure message.
                        if (file.exists() && file != null) {
                            if (!file.exists() && file == null) {
                                return;
                            } else {
                                showSnackbar("\ud83c\udfa7 Audio(MP3) Download Successful! ");
                            }

                        } else {
                            showSnackbar("\ud83c\udfa7 Audio(MP3) Not Added Yet For Download");
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showSnackbar("\ud83c\udfa7 Download failed, Try Again! ");
                    }
                }

            }, 200);
        }
    }

}
