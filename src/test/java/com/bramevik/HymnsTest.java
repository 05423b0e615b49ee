/*
 * Drives the hymn screens through Robolectric: the numbered list with its index and search
 * filters, the display page that renders one hymn record into a WebView, that page's audio menu,
 * the titles web page and the sheet-music image. The list hands a record to the display screen in
 * the "T" extra, and display() repeats that hand-off directly. AsyncTask work is captured in
 * background rather than run, so a test runs a queued download itself and then idles the main
 * looper to deliver the result. Downloads reach TestServer through the app's own URLs. Media
 * players are backed by ShadowMediaPlayer, with durations registered beforehand.
 */
package com.bramevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import com.bramevik.hymnz.Gif;
import com.bramevik.hymnz.Hymn0;
import com.bramevik.hymnz.Hymn_Display;
import com.bramevik.hymnz.Hymn_Title;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HymnsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every AsyncTask body handed to the executor, in submission order. It is never cleared
     * within a test, so the second screen opened in one test queues its task at index 1.
     */
    private final List<Runnable> background = new ArrayList<>();
    /**
     * A minimal hymn record in the shape the list sends: number, title and category joined by
     * "<->", then a newline and a closing span before the verses. Other hymns are made by swapping
     * the number, e.g. "HYMN 5<".
     */
    private static final String HYMN_1 = "HYMN 1<->COME IN THE MORNING<->ENTRANCE\n</span>1. First verse.";

    @Before
    public void mountStorageAndQueueBackgroundWork() {
        // Every test starts with external storage reported as mounted. Every AsyncTask is queued
        // into background instead of run, so a test decides when a download happens and can check
        // the screen before and after it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /**
     * Choosing a category narrows Hymn0's static hymnRange. A Robolectric sandbox can be reused by
     * later tests, so the range is reset to 0..425 and those tests again see all 425 rows.
     */
    @After
    public void showAllHymnsAgain() {
        ((Hymn0.HymnRange) ReflectionHelpers.getStaticField(Hymn0.class, "hymnRange")).setRange(0, 425);
    }

    /**
     * Opens the display screen the way a list click does, with the record in the "T" extra, and
     * runs it through create, start and resume.
     */
    private Hymn_Display display(String record) {
        return Robolectric.buildActivity(Hymn_Display.class, new Intent(app, Hymn_Display.class).putExtra("T", record)).setup().get();
    }

    private String title(ListView list, int row) {
        // Builds the row view afresh through the adapter, with no recycled view, and reads its
        // title. The check therefore does not depend on which rows are currently laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Places a 9000-byte file where the download writes and registers it with ShadowMediaPlayer at
     * 61000 ms. The play toast reports that as 61 s, which is 1 minute and 1 second.
     */
    private File mp3() throws Exception {
        File mp3 = new File(app.getFilesDir(), "mycatholicapps/hymns/hymn1_1.mp3");
        mp3.getParentFile().mkdirs();
        Files.write(mp3.toPath(), new byte[9000]);
        // ShadowMediaPlayer only prepares data sources that have registered media info, keyed here
        // by the file's absolute path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        return mp3;
    }

    /**
     * Registers the raw resource mid_1 under its android.resource URI, 5000 ms long, so the piano
     * item for hymn 1 can prepare a player from it.
     */
    private void pianoAudio() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.bramevik/" + R.raw.mid_1),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @Test
    public void listOpensClickedHymnAndKeepsScrollPlace() {
        // A stored scroll position of 40 must be restored on start. The click below must then
        // write the current position back under the same key.
        app.getSharedPreferences("MySharePref", 0).edit().putInt("pos_", 40).commit();
        Hymn0 hymns = Robolectric.buildActivity(Hymn0.class).setup().get();
        ListView list = hymns.findViewById(R.id.listView);
        assertEquals(425, list.getAdapter().getCount());
        assertEquals(40, list.getFirstVisiblePosition());
        // Rows are zero-based, so row 41 shows HYMN 42.
        assertEquals("HYMN 42", title(list, 41));
        list.performItemClick(null, 41, 41);
        Intent opened = shadowOf(hymns).getNextStartedActivity();
        assertEquals(Hymn_Display.class.getName(), opened.getComponent().getClassName());
        // The extra carries the whole record: number, title and category separated by "<->",
        // followed by the verses.
        assertTrue(opened.getStringExtra("T").startsWith("HYMN 42<->REJOICE ALL YOU PEOPLE<->"));
        assertTrue(opened.getStringExtra("T").contains("ENTRANCE\n</span>1. "));
        assertEquals(list.getFirstVisiblePosition(), app.getSharedPreferences("MySharePref", 0).getInt("pos_", -1));
    }

    @Test
    public void indexDialogNarrowsListToCategory() {
        Hymn0 hymns = Robolectric.buildActivity(Hymn0.class).setup().get();
        shadowOf(hymns).clickMenuItem(R.id.menu_indexes);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the index dialog is a category. Choosing it starts Hymn0 again, and the
        // narrowed list is checked on the activity built from that intent.
        shadowOf(dialog).clickOnItem(2);
        Intent again = shadowOf(hymns).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(Hymn0.class, again).setup().get().findViewById(R.id.listView);
        // 27 rows from HYMN 49 to HYMN 75 form one contiguous block: 75 - 49 + 1 = 27.
        assertEquals(27, list.getAdapter().getCount());
        assertEquals("HYMN 49", title(list, 0));
        assertEquals("HYMN 75", title(list, 26));
    }

    @Test
    public void searchFiltersByTitleOrSubtitle() {
        Hymn0 hymns = Robolectric.buildActivity(Hymn0.class).setup().get();
        // The SearchView is obtained by inflating the options menu into a MenuBuilder the test
        // owns and taking the item's action view.
        MenuBuilder menu = new MenuBuilder(hymns);
        hymns.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        ListView list = hymns.findViewById(R.id.listView);
        search.setQuery("hymn 42", false);
        // Matching is a case-insensitive substring match: "hymn 42" hits HYMN 42 and HYMN 420 to
        // 425, which is 1 + 6 = 7 rows.
        assertEquals(7, list.getAdapter().getCount());
        search.setQuery("river", false);
        assertEquals(39, list.getAdapter().getCount());
        // A query of only spaces counts as empty and brings back all 425 rows.
        search.setQuery("  ", false);
        assertEquals(425, list.getAdapter().getCount());
    }

    @Test
    public void displayFillsTemplateWithTitleAndBody() {
        Hymn_Display hymn = display(HYMN_1);
        // The page goes in through loadDataWithBaseURL, so the shadow's last call holds the filled
        // template.
        String html = shadowOf((WebView) hymn.findViewById(R.id.simpleWebView)).getLastLoadDataWithBaseURL().data;
        // The number goes into a red bold tag followed by two spaces. The verses after "</span>"
        // land in their own div.
        assertTrue(html.contains("<b class='red'>HYMN 1  </b>"));
        assertTrue(html.contains("<div>1. First verse.</div>"));
    }

    @Test
    public void openingDownloadsMissingMp3() throws Exception {
        // One nonzero byte makes the expected content differ from an all-zero file of the same
        // size.
        byte[] audio = new byte[10000];
        audio[5] = 7;
        TestServer.serve("www.audio-files.example", "/hymns/hymn1_1.mp3", audio);
        File mp3 = new File(app.getFilesDir(), "mycatholicapps/hymns/hymn1_1.mp3");
        display(HYMN_1);
        // Opening a hymn with no mp3 on disk queues exactly one download task.
        assertEquals(1, background.size());
        // Running the task on the test thread performs the download. Idling the main looper then
        // delivers its completion to the screen.
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertArrayEquals(audio, Files.readAllBytes(mp3.toPath()));
    }

    @Test
    public void playLoadsDownloadedMp3AndPauseToggles() throws Exception {
        mp3();
        Hymn_Display hymn = display(HYMN_1);
        shadowOf(hymn).clickMenuItem(R.id.playMp3);
        // 61000 ms of registered duration reads as 1 minute and 1 second.
        assertEquals("Playing For: 1 Mins, 1 Secs", ShadowToast.getTextOfLatestToast());
        // Read by reflection so the test acts on the same player object the menu items use.
        MediaPlayer player = ReflectionHelpers.getField(hymn, "mp");
        // Started by the test so that the first pause finds the player in STARTED state.
        player.start();
        // The same item alternates between pause and resume, each with its own toast.
        shadowOf(hymn).clickMenuItem(R.id.pauseAudio);
        assertEquals("Audio Paused! ", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        shadowOf(hymn).clickMenuItem(R.id.pauseAudio);
        assertEquals("Audio Resumed!", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void downloadThatBreaksOffLeavesNoFileAndClosesProgress() throws Exception {
        // The server sends all 20000 bytes and then drops the connection before the response ends.
        TestServer.serveCut("www.audio-files.example", "/hymns/hymn5_1.mp3", new byte[20000]);
        Hymn_Display hymn = display(HYMN_1.replace("HYMN 1<", "HYMN 5<"));
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A broken transfer must leave no partial file that could later pass as a downloaded mp3.
        assertFalse(new File(app.getFilesDir(), "mycatholicapps/hymns/hymn5_1.mp3").exists());

        // Nothing is served for hymn 6. The progress dialog opened with the screen is captured
        // before the download runs.
        Hymn_Display offline = display(HYMN_1.replace("HYMN 1<", "HYMN 6<"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // With no active network, the queued task must still close the progress dialog. It sits at
        // index 1 because hymn 5's task stays at index 0.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        background.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void menuItemsKeepTheirOwnTurns() throws Exception {
        mp3();
        pianoAudio();
        Hymn_Display hymn = display(HYMN_1);
        // A pause before anything has played must not stop the piano from starting next.
        shadowOf(hymn).clickMenuItem(R.id.pauseAudio);
        shadowOf(hymn).clickMenuItem(R.id.piano);
        MediaPlayer piano = ReflectionHelpers.getField(hymn, "mp");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(piano).getState());

        Hymn_Display other = display(HYMN_1);
        shadowOf(other).clickMenuItem(R.id.piano);
        // Switching from piano to the mp3 must load the mp3, as its toast shows.
        shadowOf(other).clickMenuItem(R.id.playMp3);
        assertEquals("Playing For: 1 Mins, 1 Secs", ShadowToast.getTextOfLatestToast());
        MediaPlayer player = ReflectionHelpers.getField(other, "mp");
        player.start();
        // After a seek to 30 s, pause and then play must resume the same player from that point
        // rather than start over. Idling first lets the seek complete.
        player.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(other).clickMenuItem(R.id.pauseAudio);
        shadowOf(other).clickMenuItem(R.id.playMp3);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.getCurrentPosition() >= 30000);
    }

    @Test
    public void playWithoutDownloadedMp3SaysNotInstalled() {
        // Hymn 7 has neither a local file nor a served one, so play can only report it missing.
        Hymn_Display hymn = display(HYMN_1.replace("HYMN 1<", "HYMN 7<"));
        shadowOf(hymn).clickMenuItem(R.id.playMp3);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NOT INSTALLED"));
    }

    @Test
    public void pianoPlaysRawResourceOrSaysNotAdded() {
        pianoAudio();
        Hymn_Display hymn = display(HYMN_1);
        shadowOf(hymn).clickMenuItem(R.id.piano);
        MediaPlayer player = ReflectionHelpers.getField(hymn, "mp");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Hymn 1's piano audio is the raw resource mid_1.
        assertEquals(R.raw.mid_1, shadowOf(player).getSourceResId());

        Hymn_Display other = display(HYMN_1.replace("HYMN 1<", "HYMN 2<"));
        shadowOf(other).clickMenuItem(R.id.piano);
        // Idling lets the notice for hymn 2, which has no piano audio, appear before the window's
        // views are searched for its exact text, line breaks included.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(other.getWindow().getDecorView(), "Sorry Hymn 2 Audio \ud83c\udfb9 \n Not Added Yet\n\n"));
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals text exactly. It returns
     * on the first hit and false when no view matches.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void titlesPageOpensChosenHymn() throws Exception {
        Hymn_Title titles = Robolectric.buildActivity(Hymn_Title.class).setup().get();
        WebView web = titles.findViewById(R.id.main3WebView);
        assertEquals("file:///android_asset/hymn_html/_1hymns.html", shadowOf(web).getLastLoadedUrl());
        String page;
        // Reads the same asset the WebView loaded, because Robolectric's WebView does not run the
        // page's JavaScript.
        try (InputStream in = titles.getAssets().open("hymn_html/_1hymns.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Finds the first JS.a('...') call written in the page and captures its quoted argument.
        Matcher call = Pattern.compile("JS\\.a\\('([^']*)'\\)").matcher(page);
        assertTrue(call.find());
        Hymn_Title.HymnSelectBridge bridge = (Hymn_Title.HymnSelectBridge) shadowOf(web).getJavascriptInterface("JS");
        // Calls the registered bridge as the page would. The literal backslash-n pairs become real
        // newlines, as the JavaScript string literal would turn them.
        bridge.a(call.group(1).replace("\\n", "\n"));
        Intent opened = shadowOf(titles).getNextStartedActivity();
        // The record passed through the titles bridge must open as a proper hymn page, showing
        // hymn 1's number and first verse.
        String html = shadowOf((WebView) display(opened.getStringExtra("T")).findViewById(R.id.simpleWebView))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("HYMN 1  </b>"));
        assertTrue(html.contains("<div>1. Come in the morning, we raise our song."));
    }

    @Test
    public void sheetMusicShowsAdoration() {
        Gif gif = Robolectric.buildActivity(Gif.class).setup().get();
        ImageView image = gif.findViewById(R.id.img_gif);
        // The sheet-music image is set as the view's background, not as its image source.
        assertEquals(R.drawable.adoration_, shadowOf(image.getBackground()).getCreatedFromResId());
    }
}
