/*
 * Builds the home screen in code: a scrolling vertical column of buttons, one per index of two
 * parallel arrays, where each button starts the activity paired with its label.
 */
package com.bramevik._1firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik._14stations.BenedictionHtmls;
import com.bramevik._14stations.StationsHtmls;
import com.bramevik._1doctr_page.DoctrineActivity;
import com.bramevik.bible.BibleActivity;
import com.bramevik.daily_missal.CalenderActivity;
import com.bramevik.hymnz.Download2Activity;
import com.bramevik.hymnz.DownloadActivity;
import com.bramevik.hymnz.Gif;
import com.bramevik.hymnz.Hymn0;
import com.bramevik.hymnz.Hymn_Title;
import com.bramevik.inter_rosary.Interactive_Rosary;
import com.bramevik.order_of_mass.Mass;
import com.bramevik.prayers.Prayers;

/**
 * Home screen: one button for each part of the app.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Paired with SCREENS by index, and the loop counts LABELS, so both arrays must keep the same
     * length and order; a new section goes into both at the same position.
     */
    static final String[] LABELS = {"AUDIO HYMNS", "HYMN TITLES", "SHEET MUSIC", "DOWNLOAD IMAGES",
            "DOWNLOAD HYMN FILES", "BIBLE", "DAILY MISSAL", "CATHOLIC DOCTRINE", "PRAYERS & NOVENA",
            "ORDER OF MASS", "STATIONS OF THE CROSS", "BENEDICTION", "HOLY ROSARY"};
    static final Class<?>[] SCREENS = {Hymn0.class, Hymn_Title.class, Gif.class, DownloadActivity.class,
            Download2Activity.class, BibleActivity.class, CalenderActivity.class, DoctrineActivity.class,
            Prayers.class, Mass.class, StationsHtmls.class, BenedictionHtmls.class, Interactive_Rosary.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < LABELS.length; i++) {
            // Copied into a final local so that each anonymous listener captures its own screen
            // class and not the loop variable.
            final Class<?> screen = SCREENS[i];
            Button button = new Button(this);
            button.setText(LABELS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The home activity is not finished here, so it stays beneath the started
                    // screen.
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
            buttons.addView(button);
        }
        // The column sits in a ScrollView so that buttons below the screen's height can still be
        // reached.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);
    }
}
