/*
 * Robolectric tests of the two download screens. DownloadActivity fetches five JPEGs on background
 * tasks, saves them to external storage and shows them; Download2Activity queues hymn files with
 * DownloadManager and returns to Hymn0 once every queued download completes. setUpDevice builds a
 * fake mounted external storage in a temp directory with ample free space, captures AsyncTask work
 * instead of running it, and registers a small red JPEG for the five image URLs. Tests then vary
 * permissions, connectivity, free space or whether the path is writable, and check files on disk,
 * added views, dialogs, toasts, queued requests and started activities.
 */
package com.bramevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bramevik.hymnz.Download2Activity;
import com.bramevik.hymnz.DownloadActivity;
import com.bramevik.hymnz.Hymn0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * AsyncTask runnables collect here instead of running, so a test decides when they run and can
     * see whether any were queued.
     */
    private final List<Runnable> background = new ArrayList<>();
    private File storage;

    @Before
    public void setUpDevice() throws Exception {
        // A fresh temp directory per test, so files saved by one test never show up in another.
        storage = Files.createTempDirectory("device").resolve("storage/emulated/0").toFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers ample total, free and available blocks for this path; individual tests
        // register new stats to shrink the space or move the root.
        ShadowStatFs.registerStats(storage, 1000000, 1000000, 1000000);
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // A 4x4 red bitmap compressed to JPEG supplies real image bytes, so decoding and saving
        // have valid data.
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        for (String name : new String[]{"chapel", "candle", "choir", "organ", "bells"}) {
            // The same JPEG bytes are registered for all five image paths on the host.
            TestServer.serve("www.freeimageslive.com",
                    "/galleries/transtech/informationtechnology/pics/" + name + ".jpg", jpeg.toByteArray());
        }
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** Grants storage as the user does in the prompt, and hands the answer to the activity. */
    private void grantInPrompt(Activity activity) {
        // Grants both permissions, then delivers request code 13 with WRITE_EXTERNAL_STORAGE
        // granted to the activity, as the framework would after the prompt.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(13, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private void offline() {
        // With no active network info, the activity's connectivity check sees the device as
        // offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Clicks download, runs every captured background task synchronously and in queue order, then
     * idles the main looper so posted UI work finishes before the test asserts.
     */
    private DownloadActivity downloadImages() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        activity.findViewById(R.id.btn_do).performClick();
        for (Runnable task : background) task.run();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private File image(int i) {
        return new File(storage, "Android/data/com.mycatholicapps/files1/UniqueFileName" + i + ".jpg");
    }

    private String dialogTitle() {
        // Reads the newest dialog's title through appcompat's alertTitle view, so the dialog must
        // be an appcompat AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void imagesAreFetchedSavedAndShown() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadActivity activity = downloadImages();
        for (int i = 0; i < 5; i++) assertTrue(image(i).length() > 0);
        // Ten views for five saved images, two per image.
        assertEquals(10, ((LinearLayout) activity.findViewById(R.id.ll)).getChildCount());
        // The toast names the last file saved.
        assertEquals("UniqueFileName4.jpg", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesThatCannotBeWrittenAreNotShown() throws Exception {
        // Making storage/plain_file an ordinary file means no directory can be created beneath it,
        // so every save fails.
        File unwritable = new File(storage, "plain_file/emulated/0");
        new File(storage, "plain_file").createNewFile();
        ShadowEnvironment.setExternalStorageDirectory(unwritable.toPath());
        // Stats are registered for the new root as well, so free space is not why the saves fail.
        ShadowStatFs.registerStats(unwritable, 1000000, 1000000, 1000000);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadActivity activity = downloadImages();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll)).getChildCount());
    }

    @Test
    public void imagesWithoutNetworkShowDialog() {
        offline();
        DownloadActivity activity = downloadImages();
        assertEquals("Network Connection", dialogTitle());
        // No background task was queued, so the network check stops the download before any fetch
        // begins.
        assertTrue(background.isEmpty());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll)).getChildCount());
    }

    @Test
    public void imagesWithPermissionMissingAskForItAndSaveNothing() {
        // With only read granted, the activity asks for write and saves nothing; once the prompt
        // result arrives, all five images are saved.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        DownloadActivity activity = downloadImages();
        assertFalse(image(0).exists());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grantInPrompt(activity);
        // The granted result alone is enough here: no further click or background run comes before
        // these checks.
        for (int i = 0; i < 5; i++) assertTrue(image(i).length() > 0);
        assertEquals(10, ((LinearLayout) activity.findViewById(R.id.ll)).getChildCount());
    }

    @Test
    public void imagesWithTooLittleSpaceAreNotSaved() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Shrinks the stats to 1000 total blocks with 100 free and available, below what the space
        // check needs, so nothing is saved or shown.
        ShadowStatFs.registerStats(storage, 1000, 100, 100);
        DownloadActivity activity = downloadImages();
        assertFalse(image(0).exists());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll)).getChildCount());
    }

    /**
     * Grants storage, then starts the screen with thisHymn set to "hymn3_1" as the hymn to fetch.
     */
    private Download2Activity hymnDownloads() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Download2Activity.class,
                new Intent(app, Download2Activity.class).putExtra("thisHymn", "hymn3_1")).setup().get();
    }

    private void complete(long id) {
        // Broadcasts completion for the given download id, then idles the main looper so the
        // registered receiver runs before the test asserts.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleQueuesHymnAndCompletionReturnsToHymns() {
        Download2Activity activity = hymnDownloads();
        activity.findViewById(R.id.single).performClick();
        ShadowDownloadManager manager = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        // The URL joins a base with the hymn name, the title and description carry that name, and
        // the file lands in the same files1 folder as the images.
        assertEquals(Uri.parse("https://www.hymnfiles.example/hymns/hymn3_1"), request.getUri());
        assertEquals("Downloading hymn3_1", request.getTitle());
        assertEquals("hymn3_1", request.getDescription());
        assertTrue(request.getDestination().getPath().endsWith("/Android/data/com.mycatholicapps/files1/hymn3_1"));
        // Ids 0 and 1 are used as the first and second requests enqueued.
        complete(0);
        assertEquals(Hymn0.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hymnButtonsWorkOnceStorageIsGrantedInThePrompt() {
        // Starts with no storage permission, so the button works only once the granted result has
        // reached the activity.
        ActivityController<Download2Activity> controller = Robolectric.buildActivity(Download2Activity.class).setup();
        grantInPrompt(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.single).performClick();
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void multipleQueuesTwoAndWaitsForBoth() {
        Download2Activity activity = hymnDownloads();
        activity.findViewById(R.id.multiple).performClick();
        ShadowDownloadManager manager = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(2, manager.getRequestCount());
        // For hymn3_1, multiple queues hymn3_10 and then hymn3_11, adding a digit to the name for
        // each part.
        assertEquals("hymn3_10", shadowOf(manager.getRequest(0)).getDescription());
        assertEquals("hymn3_11", shadowOf(manager.getRequest(1)).getDescription());
        complete(0);
        // One completion of two starts nothing; Hymn0 starts only after the second.
        assertNull(shadowOf(activity).getNextStartedActivity());
        complete(1);
        assertEquals(Hymn0.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hymnDownloadWithoutNetworkShowsDialog() {
        Download2Activity activity = hymnDownloads();
        // Going offline after setup means the screen opens online, and the check made on the click
        // blocks the request.
        offline();
        activity.findViewById(R.id.single).performClick();
        assertEquals("No Network Connection \u21c3", dialogTitle());
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
    }
}
