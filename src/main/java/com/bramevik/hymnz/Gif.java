/*
 * Shows a screen titled SHEET MUSIC with a fixed drawable as the background of its image view,
 * stores the GIF extra in a static field, and sends back and up navigation to Hymn0.
 */
package com.bramevik.hymnz;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.R;

public class Gif extends AppCompatActivity {
    private ImageView gifView;
    final String gifPath = "/Android/data/com.mycatholicapps/gifs/";
    /**
     * Static, so the value outlasts this instance; a launch without extras keeps the previous
     * name.
     */
    private static String gifName = "";

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        // super runs first, then Hymn0 is started and this activity is finished.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Hymn0.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        setTitle("SHEET MUSIC");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            gifName = extras.getString("GIF");
        }
        gifView = findViewById(R.id.img_gif);
        gifView.setBackgroundResource(R.drawable.adoration_);
    }
}
