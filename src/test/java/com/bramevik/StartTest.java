/*
 * Smoke test of the home screen: it resolves the manifest's launcher activity, checks that it is
 * MainActivity, and presses each home button in order. Each press must start the activity named at
 * the same position in expected. That activity is then built through setup, so a crash on launch
 * fails the test.
 */
package com.bramevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.Button;

import com.bramevik._1firstpage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the manifest's launcher activity, prints what its screen offers and opens each entry. */
    @Test
    public void launcherOpensEveryScreen() throws Exception {
        // setPackage limits resolution to this app's own launcher entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.bramevik");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
        Activity home = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

        String[] expected = {"Hymn0", "Hymn_Title", "Gif", "DownloadActivity", "Download2Activity", "BibleActivity",
                "CalenderActivity", "DoctrineActivity", "Prayers", "Mass", "StationsHtmls", "BenedictionHtmls", "Interactive_Rosary"};
        // The buttons sit two layouts below the content root, and their count must equal the
        // length of expected.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        assertEquals(expected.length, buttons.getChildCount());
        System.out.println(home.getTitle());
        for (int i = 0; i < expected.length; i++) {
            Button button = (Button) buttons.getChildAt(i);
            System.out.println("  [" + button.getText() + "]");
            button.performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            // Compares by simple class name. The greedy regex drops everything up to the last dot,
            // so ".hymnz.Hymn0" becomes "Hymn0".
            assertEquals(expected[i], opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
        }
    }
}
