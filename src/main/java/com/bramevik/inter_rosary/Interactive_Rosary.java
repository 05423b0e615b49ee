/*
 * Shows a single full-screen button that starts PrayingHolyRosary and then finishes this activity.
 * The action bar's up arrow starts MainActivity and also finishes, so this screen never stays
 * beneath either destination.
 */
package com.bramevik.inter_rosary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik._14stations.PrayingHolyRosary;
import com.bramevik._1firstpage.MainActivity;

/**
 * The rosary screen: opens the Praying Holy Rosary page, which returns here.
 */
public class Interactive_Rosary extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar can be absent under some themes, so the up arrow is enabled only when one
        // exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Holy Rosary");
        Button pray = new Button(this);
        pray.setText("PRAY THE HOLY ROSARY");
        pray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Interactive_Rosary.this, PrayingHolyRosary.class));
                // Finishing here means that leaving the praying page does not pass back through
                // this screen.
                finish();
            }
        });
        setContentView(pray);
    }
}
