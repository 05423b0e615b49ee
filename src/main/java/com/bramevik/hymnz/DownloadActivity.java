package com.bramevik.hymnz;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import com.bramevik.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import storage.StorageSpaceChecker;

/**
 * Fetches five images in an AsyncTask and saves each one as a JPEG on external storage. Each image
 * is shown twice: once from the bitmap and once from the saved file.
 */
public class DownloadActivity extends AppCompatActivity {

    private Context context;
    private Activity activity;
    private CoordinatorLayout coordinatorLayout;
    private ProgressDialog progressDialog;
    private LinearLayout imageContainer;
    private AsyncTask downloadTask;
    private Button downloadButton;
    private List<Bitmap> downloadedBitmaps;

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }

    // Tells the user that downloads need a working data connection
    private void showNoNetworkDialog() {
        AlertDialog.Builder connectionSetUpDialog = new AlertDialog.Builder(this);
        connectionSetUpDialog.setTitle("Network Connection");
        connectionSetUpDialog.setMessage("_______________________" + "\n\n\u2b1f  Download Requires" + "\n\t\t\t\ta Working Data \n\t" + "Connection Thanks!");
        connectionSetUpDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        connectionSetUpDialog.create().show();
    }


    /**
     * Same contract as the write check. True means the permission is held or the device is below
     * API 23. False means a request was raised, and the user's answer arrives later.
     */
    private boolean checkReadPermission() {
        // Check if Android Version is less than Marshmallow: the new Runtime Permission isn't required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readExternalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!(readExternalStoragePermission == PackageManager.PERMISSION_GRANTED)) { //if not granted, then request it.
                Snackbar.make(coordinatorLayout, "\t Pls Grant Permission \nTo Play Songs From Memory", Snackbar.LENGTH_LONG).show();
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
            int writeExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!(writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED)) { //if not granted, then request it.
                Snackbar.make(coordinatorLayout, "\t Pls Grant Permission " + "\nTo Save Songs To Memory", Snackbar.LENGTH_LONG).show();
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

    /**
     * Reads the whole asset into a buffer sized by available(). Bytes are decoded with the
     * platform default charset. On IOException it returns "" rather than null, so the caller's
     * trim() cannot throw.
     */
    private String readHtmlAsset() {
        String html = null;
        try {
            InputStream is = getAssets().open("hymn_html/testing5.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            html = new String(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
            html = "";
        }
        return html;

    }

    /**
     * Width fills the container. Height is fixed at 500 px here and 300 px for the file-based view
     * below.
     */
    protected void addBitmapView(Bitmap bitmap) {
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(bitmap);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                500);
        imageView.setLayoutParams(layoutParams);
        imageContainer.addView(imageView);
    }

    protected void addImageUriView(Uri uri) {
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageURI(uri);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                300);
        imageView.setLayoutParams(layoutParams);
        imageContainer.addView(imageView);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by count, e.g. count 2 gives
     * "UniqueFileName2.jpg". FileOutputStream truncates an existing file of that name. A write
     * error is printed and gives null. The Uri is a bare path with no scheme.
     */
    protected Uri saveBitmapToFile(Bitmap bitmap, int count) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File fileDir = new File(root + "/Android/data/com.mycatholicapps/files1");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = new File(fileDir, "UniqueFileName" + count + ".jpg");
        if (!file.exists()) {
            file.delete();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Uri uriSavedImage = Uri.parse(file.getAbsolutePath());
        // Uses the application context stored in onCreate, so this must not run before onCreate.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return uriSavedImage;
    }

    /**
     * Returns null for a malformed string instead of throwing.
     */
    protected URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant given in the prompt saves and shows the images that were already fetched.
        if (downloadedBitmaps != null
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            new ImageDownloadTask().onPostExecute(downloadedBitmaps);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),Hymn0.class));
        DownloadActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        //Don't forget to check External Storage is mounted properly to use
        ExternalStorage.isExternalStorageMounted();
        ExternalStorage.isExternalStorageReadOnly();

        // The application context is used for file work. The activity itself backs the progress
        // dialog, since a dialog needs an activity context.
        context = getApplicationContext();
        activity = this;
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        downloadButton = findViewById(R.id.btn_do);
        imageContainer = findViewById(R.id.ll);

        //image download progress dialogue
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("AsyncTask");
        progressDialog.setMessage("Please wait, we are downloading your image files...");
        progressDialog.setCancelable(true);
        // Dismissing, by the user or by onPostExecute, calls cancel(false). The running thread is
        // not interrupted, and the loop stops at its next isCancelled() check. After onPostExecute
        // the task is already finished, so the cancel has no effect.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                downloadTask.cancel(false);
            }
        });

        // Splits the asset text to read-in individual jpg file names
        String htmlText = readHtmlAsset().trim();
        // The asset must hold at least five names separated by "<->". Fewer names throw
        // ArrayIndexOutOfBoundsException in onCreate. "a <-> b" splits into "a " and " b", which
        // the later trim() cleans.
        String[] jpgNames = htmlText.split("<->");

        // Get link(s) from the jpg name array
        final URL url1 = toUrl("http://www.freeimageslive.com/galleries/transtech/informationtechnology/pics/" + jpgNames[0].trim() + ".jpg");
        final URL url2 = toUrl("http://www.freeimageslive.com/galleries/transtech/informationtechnology/pics/" + jpgNames[1].trim() + ".jpg");
        final URL url3 = toUrl("http://www.freeimageslive.com/galleries/transtech/informationtechnology/pics/" + jpgNames[2].trim() + ".jpg");
        final URL url4 = toUrl("http://www.freeimageslive.com/galleries/transtech/informationtechnology/pics/" + jpgNames[3].trim() + ".jpg");
        final URL url5 = toUrl("http://www.freeimageslive.com/galleries/transtech/informationtechnology/pics/" + jpgNames[4].trim() + ".jpg");

        //Download Button
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //AsyncTask.execute() to perform some long running asynchronous operation that runs off the UI thread. Meaning that when you invoke execute, it runs in another pool thread, rather than in main thread,
                //AsyncTask docs and its onPostExecute()method (which also runs on the main thread) is where you can do whatever you need to do. There are several hooks available, including onPreExecute() and onProgressUpdate().
                if (isNetworkConnected()) {
                    // The task is kept in a field so the dismiss listener can cancel it.
                    downloadTask = new ImageDownloadTask().execute(url1, url2, url3 ,url4, url5);
                } else {
                    showNoNetworkDialog();
                    Snackbar.make(coordinatorLayout, "\t Pls Connect To a " + "\nWorking Data Network", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    //Pre-Exec -> Do-In-Background -> Post-Exec in that order
    private class ImageDownloadTask extends AsyncTask<URL, Integer, List<Bitmap>> {

        @Override
        protected void onPreExecute() {
            //Show progress dialog
            progressDialog.show();
            progressDialog.setProgress(0);
        }

        /**
         * A URL that throws IOException adds no bitmap and publishes no progress, so the list can
         * be shorter than urls. An undecodable stream makes decodeStream return null, and that
         * null is left out.
         */
        protected List<Bitmap> doInBackground(URL... urls) {
            //Runs on a background thread (can't touch UI here)
            int urlCount = urls.length;
            Log.i("COUNT: ",String.valueOf(urlCount));

            List<Bitmap> bitmapList = new ArrayList<>();

            HttpURLConnection httpURLConnection = null;
            // Progress is the share of URLs done. With 5 URLs, after i = 1 it is (2 / 5f) * 100 =
            // 40.
            for (int i = 0; i < urlCount; i++) {
                URL url = urls[i];
                try {
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.connect();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                    if (bitmap != null) bitmapList.add(bitmap);
                    //When this is called, onProgressUpdate() is called on UI thread
                    publishProgress((int) (((i + 1) / (float) urlCount) * 100));
                    //Escape early if cancel() is called
                    if (isCancelled()) break;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    httpURLConnection.disconnect();
                }
            }
            return bitmapList;
        }

        //Progress method to let user know progress of action that is taking place, let user know what is being accessed
        protected void onProgressUpdate(Integer... progress) {
            //Can access Ui Elements here since it is run on the UI thread
            progressDialog.setProgress(progress[0]);
        }

        /**
         * When cancelled, this runs instead of onPostExecute. Images fetched so far are neither
         * saved nor shown.
         */
        protected void onCancelled() {
            Snackbar.make(coordinatorLayout, "Task Cancelled.", Snackbar.LENGTH_LONG).show();
        }

        protected void onPostExecute(List<Bitmap> bitmapList) {
            //Can access UI thread here
            progressDialog.dismiss();
            imageContainer.removeAllViews();
            // Kept so that the permission callback can save them once both permissions are held.
            downloadedBitmaps = bitmapList;
            // Each permission is checked, and if missing requested, once. Nothing is saved
            // until both are held.
            boolean readGranted = checkReadPermission();
            boolean writeGranted = checkWritePermission();
            if (!readGranted || !writeGranted) {
                return;
            } else {
                for (int i = 0; i < bitmapList.size(); i++) {
                    // An image is saved and shown only while the reported free space exceeds 1025.
                    // Otherwise it is skipped.
                    if (StorageSpaceChecker.getAvailableSpace() > 1025L) {
                        Bitmap bitmap = bitmapList.get(i);
                        Uri savedBitmapURI = saveBitmapToFile(bitmap, i);
                        if (savedBitmapURI == null) {
                            Snackbar.make(coordinatorLayout, "Saving Failed!", Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        // Shows the file name, e.g. UniqueFileName0.jpg.
                        Toast.makeText(getApplicationContext(), savedBitmapURI.getLastPathSegment(), Toast.LENGTH_LONG).show();
                        addBitmapView(bitmap);
                        addImageUriView(savedBitmapURI);
                    }
                }
                // Shown even when every image was skipped for space.
                Snackbar.make(coordinatorLayout, "Download Completed!", Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
