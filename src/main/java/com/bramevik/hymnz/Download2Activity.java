/*
 * Downloads a hymn file through the system DownloadManager into a folder on external storage, then
 * returns to the Hymn0 screen once every download queued by the latest click has finished.
 * onCreate reads the hymn name from the launching intent and builds the source URI from it. It
 * registers a completion receiver and attaches the single and multiple click handlers only when
 * both storage permissions are already held. Each click clears pendingDownloadIds and adds the id
 * of every request it enqueues, and the receiver removes ids as their downloads complete. A
 * permission granted later makes onRequestPermissionsResult call recreate, which runs onCreate
 * again so the handlers get attached.
 */
package com.bramevik.hymnz;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bramevik.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;

public class Download2Activity extends AppCompatActivity {

    /**
     * Id of the most recent enqueue; the receiver declares its own local of the same name and does
     * not read this field.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private RelativeLayout layout;
    private Uri downloadUri;
    /**
     * Ids queued by the latest click and not yet reported complete, so the receiver can tell this
     * batch apart from other downloads.
     */
    ArrayList<Long> pendingDownloadIds = new ArrayList<>();
    /**
     * Default used when the activity starts with no extras; any extras bundle replaces it, and
     * Bundle.getString gives null when the thisHymn key is absent.
     */
    private String hymnName = "hymn1_1";
    private String fileExtension = ".mp3";
    /**
     * Gets every download-complete broadcast while registered, which is from onCreate until
     * onDestroy.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the broadcast carries no id.
            final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            Log.e("IN",""+downloadId);

            // Long.valueOf makes this remove(Object), which removes by value. Passing the raw long
            // would call remove(int index) instead.
            // The filter matches every ACTION_DOWNLOAD_COMPLETE broadcast, so only a completion of
            // a queued id counts. The exit happens only once no queued id is left.
            if (pendingDownloadIds.remove(Long.valueOf(downloadId)) && pendingDownloadIds.isEmpty()) {
                Log.e("INSIDE",""+downloadId);
                Snackbar.make(layout, "All Download completed", Snackbar.LENGTH_LONG).show();
                // Leaves through the same path as the back key, which starts Hymn0 and finishes
                // this activity.
                onBackPressed();
            }
        }
    };


    /**
     * Sends toolbar up navigation through onBackPressed; returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * super is not called, so the back key never pops this activity normally; it always starts
     * Hymn0 and then finishes.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Hymn0.class));
        this.finish();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so false is returned without
        // calling isConnected.
        return ni != null && ni.isConnected();
    }

    // Tells the user that downloads need a working data connection
    private void showNoNetworkDialog() {
        AlertDialog.Builder connectionSetUpDialog = new AlertDialog.Builder(this);
        connectionSetUpDialog.setTitle("No Network Connection \u21c3");
        connectionSetUpDialog.setMessage("_______________________" + "\n\n\u2b1f  Download Requires" + "\n\t\t\t\ta Working Data \n\t" + "Connection Thanks!");
        // The listener does nothing; the dialog's own button handling closes it on click.
        connectionSetUpDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        connectionSetUpDialog.create().show();
    }

    /**
     * Returns true if the permission is held or the device is below API 23. Otherwise it raises a
     * request (code 13) and returns false without waiting for the answer. The hint snackbar
     * appears only when the permission is missing.
     */
    private boolean checkReadPermission() {
        // Check if Android Version is less than Marshmallow: the new Runtime Permission isn't required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readExternalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!(readExternalStoragePermission == PackageManager.PERMISSION_GRANTED)) { //if not granted, then request it.
                Snackbar.make(layout, "\t Pls Grant Permission \nTo Play Songs From Memory", Snackbar.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        13);
                return false;// not granted
            }
        }
        return true;// alredy granted
    }

    // Check Permission & Request if Not Granted
    private boolean checkWritePermission() {
        // Check if Android Version is less than Marshmallow: then, the new Runtime Permission isn't required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Works like checkReadPermission but for write access: it returns true below API 23 or
            // when the permission is held, and otherwise shows a hint, requests the permission and
            // returns false.
            int writeExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!(writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED)) { //if not granted, then request it.
                Snackbar.make(layout, "\t Pls Grant Permission " + "\nTo Save Songs To Memory", Snackbar.LENGTH_LONG).show();
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        13);
                return false;// not granted
            }
        }
        return true;// alredy granted
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdownloads);
        setTitle("File Downloads");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.hymnName = extras.getString("thisHymn");
        }
        Toast.makeText(getApplicationContext(), hymnName, Toast.LENGTH_SHORT).show();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Registered before either button can enqueue anything, so completions of this activity's
        // downloads reach the receiver; onDestroy removes it.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        layout = findViewById(R.id.download2_Layout);
        // These first calls only raise the prompts and their results are ignored; the checks run
        // again below to decide whether to attach the handlers.
        checkWritePermission();
        checkReadPermission();
        // The hymn name is appended as is, so the default gives .../hymns/hymn1_1; the same name
        // is used as the local file name.
        this.downloadUri = Uri.parse("https://www.hymnfiles.example/hymns/" + hymnName);
        TextView singleB = findViewById(R.id.single);
        TextView multipleB = findViewById(R.id.multiple);
        // Read is checked only if write is held, because && short-circuits. The click handlers are
        // attached only when both are granted during creation. A grant given later in the prompt
        // creates the activity again, in onRequestPermissionsResult.
        boolean permissionsGranted = checkWritePermission() && checkReadPermission();
        if (permissionsGranted) {
            // Both handlers build the target folder and file from this root.
            final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            singleB.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Starts a new batch: ids from earlier clicks are dropped, so their later
                    // completions no longer trigger the exit.
                    pendingDownloadIds.clear();
                    final File folder = new File(storagePath + "/Android/data/com.mycatholicapps/files1/");
                    final File file = new File(storagePath + "/Android/data/com.mycatholicapps/files1/" + hymnName);
                    if (!folder.exists()) {
                        // mkdirs also creates any missing parent folders; its result is not
                        // checked.
                        folder.mkdirs();
                    }
                    // If the file already exists, nothing is queued and the list stays empty.
                    if (!file.exists() && isNetworkConnected()) {
                        Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                        // The notification stays after completion, and mobile and Wi-Fi networks
                        // are allowed but roaming is not.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request.setAllowedOverRoaming(false);
                        request.setTitle("Downloading " + hymnName);
                        request.setDescription(hymnName);
                        request.setVisibleInDownloadsUi(true);
                        //set destination
                        request.setDestinationUri(Uri.fromFile(file));
                        // enqueue returns at once with the id that the completion broadcast will
                        // carry; recording it lets the receiver match that broadcast.
                        downloadId = downloadManager.enqueue(request);
                        Log.e("OUT",""+downloadId);
                        pendingDownloadIds.add(downloadId);
                    } else if (!file.exists()) {showNoNetworkDialog();}
                    }
            });
            //multiple downloads
            multipleB.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    pendingDownloadIds.clear();
                    // Both passes use the same URL and destination and differ only in the
                    // description, for example hymn1_10 and hymn1_11 for the default name; the
                    // exit waits for every id queued here.
                    for (int i = 0; i < 2; i++) {
                        final File folder = new File(storagePath + "/Android/data/com.mycatholicapps/files1/");
                        // java.io.File collapses the doubled slash, so this is the same path the
                        // single handler uses.
                        final File file = new File(storagePath + "/Android/data/com.mycatholicapps/files1//" + hymnName);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        // Checked on each pass, so with the file missing and no network the dialog
                        // is shown once per pass.
                        if (!file.exists() && isNetworkConnected()) {
                            Toast.makeText(getApplicationContext(), "Downloading...",Toast.LENGTH_SHORT).show();
                            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                            request.setAllowedOverRoaming(false);
                            request.setTitle("Downloading " + hymnName);
                            request.setDescription(hymnName + i);
                            request.setVisibleInDownloadsUi(true);
                            //set destination
                            request.setDestinationUri(Uri.fromFile(file));
                            downloadId = downloadManager.enqueue(request);
                            Log.e("OUTNM",""+downloadId);
                            pendingDownloadIds.add(downloadId);
                        } else if (!file.exists()) {showNoNetworkDialog();}

                    }
                }
            });
        }
    }

    /**
     * The request code and results are ignored and the current grants are read instead; only when
     * both are held does recreate run onCreate again and attach the handlers. A denial leaves the
     * buttons without listeners.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; downloads that finish after this are not seen,
        // so they cannot trigger the exit.
        unregisterReceiver(downloadReceiver);
    }


}
