/*
 * Exercises the daily missal. Choosing a day on CalenderActivity's calendar opens Missal_Display
 * with the reading's asset path, the date and a vestment code in the FILE, DATE and VEST_FEAST
 * extras. Days with several Masses first ask in a dialog, unlisted days open nothing, and a
 * countdown opens today's reading unless it is cancelled. Missal_Display fills a WebView page from
 * the reading file, shows the vestment in a dialog, takes the reflection from bundled text or a
 * download, and offers fixed prayers in its menu. AsyncTask work is captured in background and run
 * by the test itself.
 */
package com.bramevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevik.daily_missal.CalenderActivity;
import com.bramevik.daily_missal.Missal_Display;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MissalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Runnable> background = new ArrayList<>();
    /**
     * Asset folder of the reading files. FILE extras carry this prefix plus a file name.
     */
    private static final String READINGS = "reading_html/missal_txt_files/";

    @Before
    public void queueBackgroundWork() {
        // Queued AsyncTask bodies run only when a test runs them, as the reflection download does
        // below.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /** Opens the calendar and picks a day on it, as a tap on the CalendarView does. */
    private CalenderActivity pick(int year, int month, int day) {
        return pick(Robolectric.buildActivity(CalenderActivity.class).setup().get(), year, month, day);
    }

    /**
     * Calls the date listener the activity registered on its CalendarView, reached through the
     * view's private delegate. Month is zero-based as in Calendar, so Calendar.NOVEMBER is 10.
     */
    private CalenderActivity pick(CalenderActivity calendar, int year, int month, int day) {
        CalendarView view = calendar.findViewById(R.id.calender);
        CalendarView.OnDateChangeListener listener =
                ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(view, year, month, day);
        return calendar;
    }

    private void assertOpens(Intent opened, String file) throws Exception {
        assertEquals(Missal_Display.class.getName(), opened.getComponent().getClassName());
        assertEquals(READINGS + file, opened.getStringExtra("FILE"));
        // Opening the asset proves the named file ships with the app, since open throws when it is
        // absent.
        app.getAssets().open(opened.getStringExtra("FILE")).close();
    }

    @Test
    public void pickingDateOpensItsReadingOnlyWhenListed() throws Exception {
        Intent opened = shadowOf(pick(2026, Calendar.NOVEMBER, 29)).getNextStartedActivity();
        assertOpens(opened, "first_sunday_of_advent.nd");
        // DATE is the day, the lowercase three-letter month and the year, joined by hyphens.
        assertEquals("29-nov-2026", opened.getStringExtra("DATE"));
        assertEquals("vest_p:ADVENT", opened.getStringExtra("VEST_FEAST"));
        // 1 December 2026 has no listed reading, so nothing is started.
        assertNull(shadowOf(pick(2026, Calendar.DECEMBER, 1)).getNextStartedActivity());
    }

    @Test
    public void chosenDateIsShownAgainAfterTheProcessRestarts() {
        pick(2027, Calendar.JUNE, 24);
        // Clearing the static dateKey mimics a process restart. The reopened calendar can then
        // find June 24 only from state not held in that field.
        ReflectionHelpers.setStaticField(CalenderActivity.class, "dateKey", 0L);
        CalenderActivity reopened = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(((CalendarView) reopened.findViewById(R.id.calender)).getDate());
        assertEquals(24, shown.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.JUNE, shown.get(Calendar.MONTH));
    }

    @Test
    public void calendarReopenedFromAReadingAfterHomeStillOpensPickedDate() throws Exception {
        CalenderActivity left = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        // Leaving through the up arrow starts another screen. Taking that intent here keeps it
        // from being mistaken for the date's intent checked below.
        left.onSupportNavigateUp();
        shadowOf(left).getNextStartedActivity();
        Intent back = new Intent(app, CalenderActivity.class).putExtra("cal", "0");
        CalenderActivity calendar = pick(Robolectric.buildActivity(CalenderActivity.class, back).setup().get(),
                2026, Calendar.NOVEMBER, 29);
        assertOpens(shadowOf(calendar).getNextStartedActivity(), "first_sunday_of_advent.nd");
    }

    @Test
    public void specialFeastsAskWhichMass() throws Exception {
        // Each row holds month, day, year, the dialog item to pick and the file it must open. pick
        // takes the year first. For example, 25 December 2026 with item 2 opens the night Mass.
        Object[][] choices = {
                {Calendar.DECEMBER, 24, 2026, 0, "advent_24_december.nd"}, {Calendar.DECEMBER, 24, 2026, 1, "december_24th_vigil_mass.nd"},
                {Calendar.DECEMBER, 25, 2026, 0, "december_25_christmas_mass_at_day.nd"},
                {Calendar.DECEMBER, 25, 2026, 1, "december_25_christmas_mass_at_dawn.nd"},
                {Calendar.DECEMBER, 25, 2026, 2, "december_25_christmas_mass_at_night.nd"},
                {Calendar.MAY, 16, 2027, 0, "pentecost_sunday_mass_during_the_day_year_c.nd"},
                {Calendar.MAY, 16, 2027, 1, "pentecost_sunday_vigil_mass.nd"},
                {Calendar.JUNE, 24, 2027, 0, "june_24_the_nativity_of_st_john_the_baptist_day.nd"},
                {Calendar.JUNE, 24, 2027, 1, "june_24_the_nativity_of_st_john_the_baptist_dawn.nd"},
                {Calendar.AUGUST, 15, 2027, 0, "august_15_the_assumption_mass_during_the_day.nd"},
                {Calendar.AUGUST, 15, 2027, 1, "august_15_the_assumption_vigil_mass.nd"}};
        for (Object[] choice : choices) {
            CalenderActivity calendar = pick((int) choice[2], (int) choice[0], (int) choice[1]);
            // A day with several Masses opens nothing until one is chosen from the dialog.
            assertNull(shadowOf(calendar).getNextStartedActivity());
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem((int) choice[3]);
            assertOpens(shadowOf(calendar).getNextStartedActivity(), (String) choice[4]);
        }
    }

    /** The countdown opens the reading of the day it was started on; the test names that day. */
    private CalenderActivity calendarStartedOn(String today) {
        CalenderActivity calendar = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        // Set after setup. It still takes effect because the countdown opens nothing until the
        // main looper is idled.
        ReflectionHelpers.setField(calendar, "today", today);
        return calendar;
    }

    @Test
    public void countdownOpensTodaysReadingAndCancelStopsIt() throws Exception {
        CalenderActivity calendar = calendarStartedOn("16-dec-2026");
        // Four seconds of main-looper time let the countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent opened = shadowOf(calendar).getNextStartedActivity();
        assertOpens(opened, "advent_weekday_december_16.nd");
        assertEquals("16-dec-2026", opened.getStringExtra("DATE"));

        CalenderActivity cancelled = calendarStartedOn("16-dec-2026");
        // The countdown dialog's negative button cancels it, so the same four seconds start
        // nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    private Missal_Display reading(String file, String date, String vestFeast) {
        // Supplies the same three extras the calendar sends.
        Intent intent = new Intent(app, Missal_Display.class).putExtra("FILE", READINGS + file)
                .putExtra("DATE", date).putExtra("VEST_FEAST", vestFeast);
        return Robolectric.buildActivity(Missal_Display.class, intent).setup().get();
    }

    private String page(Missal_Display reading) {
        // Holds the HTML passed in the last loadDataWithBaseURL call.
        return shadowOf((WebView) reading.findViewById(R.id.simpleWebView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void readingWithSecondReadingShowsItAndVestment() {
        Missal_Display reading = reading("first_sunday_of_advent.nd", "29-nov-2026", "vest_p:ADVENT");
        String html = page(reading);
        assertTrue(html.contains("<h3>FIRST SUNDAY OF ADVENT </h3>"));
        assertTrue(html.contains("Live kindly, for the day is near."));
        assertTrue(html.contains("Stay awake, for you do not know the hour."));
        // A reading that has a second reading leaves its r2 block uncommented.
        assertFalse(html.contains("<!-- <div id=\"r2\""));
        assertTrue(html.contains("Advent begins: we make room"));
        AlertDialog vestment = ShadowAlertDialog.getLatestAlertDialog();
        // The VEST_FEAST value "vest_p:ADVENT" is split at the colon. vest_p names the drawable,
        // and ADVENT follows the label "SEASON etc.:  ".
        assertEquals(R.drawable.vest_p, shadowOf(((ImageView) vestment.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertEquals("SEASON etc.:  ADVENT", ((TextView) vestment.findViewById(R.id.txt2)).getText().toString());
    }

    @Test
    public void readingWithoutSecondReadingHidesItsBlock() {
        String html = page(reading("advent_weekday_december_16.nd", "16-dec-2026", "vest_p:ADVENT"));
        // Without a second reading, the r2 block is still emitted, empty and wrapped in an HTML
        // comment so the page hides it.
        assertTrue(html.contains("<!-- <div id=\"r2\"><p><b></b></p><p><small>+</small></p></div> -->"));
        assertTrue(html.contains("Stay awake, for you do not know the hour."));
    }

    @Test
    public void reflectionIsBundledDownloadedOrAsksForUpdate() throws Exception {
        // Neither this feast nor 16 December 2026 has a bundled reflection, so both pages ask for
        // an update.
        assertTrue(page(reading("june_24_the_nativity_of_st_john_the_baptist_day.nd", "24-jun-2027", "vest_w:ORDINARY TIME"))
                .contains("DAILY REFLECTION REQUIRES UPDATE!"));
        Missal_Display weekday = reading("advent_weekday_december_16.nd", "16-dec-2026", "vest_p:ADVENT");
        assertTrue(page(weekday).contains("DAILY REFLECTION REQUIRES UPDATE!"));

        // The served file holds one line per day: the date with underscores, the text, then a
        // closing "$".
        TestServer.serve("daily-reflections.example", "/reflection_txt_files/ref.nd",
                "16_dec_2026 Downloaded thought for the sixteenth of December. $\n".getBytes(StandardCharsets.UTF_8));
        WebView web = weekday.findViewById(R.id.simpleWebView);
        ((Missal_Display.JsBridge) shadowOf(web).getJavascriptInterface("JS")).onJsMessage("updateREFlection");
        for (Runnable task : background) task.run();
        // A newly opened page for the same day shows the downloaded text, so the text outlives the
        // screen that fetched it.
        assertTrue(page(reading("advent_weekday_december_16.nd", "16-dec-2026", "vest_p:ADVENT"))
                .contains("Downloaded thought for the sixteenth of December."));
    }

    @Test
    public void menuShowsGloriaCreedAndOurFather() {
        Missal_Display reading = reading("first_sunday_of_advent.nd", "29-nov-2026", "vest_p:ADVENT");
        // Each row pairs a menu item with the two string resources its dialog message must
        // contain.
        int[][] items = {{R.id.menu_Gloria, R.string.gloria, R.string.gloriaLat},
                {R.id.menu_ibelieve, R.string.i_believe_nicene_creed, R.string.ibelieveLat},
                {R.id.menu_ourFather, R.string.ourFather, R.string.ourFatherLat}};
        for (int[] item : items) {
            shadowOf(reading).clickMenuItem(item[0]);
            String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            assertTrue(message.contains(reading.getString(item[1])));
            assertTrue(message.contains(reading.getString(item[2])));
        }
    }
}
