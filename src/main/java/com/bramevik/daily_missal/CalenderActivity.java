/*
 * Shows a calendar, looks up the chosen date in a feast list read from an asset, and opens
 * Missal_Display with the matching reading file. On creation it formats today's date as a
 * two-digit day, a lowercase month abbreviation and the year. It restores the last picked date
 * into the CalendarView and runs a short countdown dialog that, unless cancelled, looks up today's
 * entry. Picking a day builds the same kind of string and looks it up at once. showFeastOptions
 * turns the matched feast name into an asset path and either launches it directly or first asks
 * which of several Masses to open. Static fields, including the NavigationFlag switch, carry the
 * selected date, the path and whether launching is allowed across callbacks.
 */
package com.bramevik.daily_missal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewTreeObserver;
import android.widget.CalendarView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.R;
import com.bramevik._1firstpage.MainActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalenderActivity extends AppCompatActivity {

    String day = "";
    Intent missalIntent;
    /**
     * today starts as dd-MM-yyyy. onCreate rewrites it to a form like 07-mar- plus the year, and
     * the countdown's Cancel button sets it to "cancel".
     */
    String today, monthAbbrev, dayOfMonth;
    CalendarView calendarView;
    /**
     * These are static, so every instance shares them. The timer, dialog and calendar callbacks
     * pass the current date and reading path to each other through these fields.
     */
    private static String selectedDate, missalFilePath, feastKey, pendingValue, loadedFeast;
    private String datePattern;
    private int firstDayOfWeek;
    private String unusedTextL, unusedTextM, unusedTextN;
    static String prefsName = "Mypref";
    /**
     * The calendar date in epoch milliseconds, loaded from the preferences file named by
     * prefsName.
     */
    static long dateKey;
    protected SharedPreferences pref;
    private int selectedYear;
    /**
     * Fills only the countdown dialog's first message. The timer's real length is set separately
     * in startCountdown.
     */
    public int countdownSeconds = 5;
    /**
     * Stays empty until onCreate splits the calendar asset, so a lookup before then matches
     * nothing.
     */
    private String[] calendarEntries = new String[0];
    /**
     * A one-element array holding the date field of the entry that showFeastOptions is checking.
     */
    final String[] feastHolder = {""};
    private String calendarHtml;
    final String fileExtension = ".nd";
    private AlertDialog countdownDialog = null;
    RelativeLayout calendarLayout;
    /**
     * Holds the "cal" extra. The value "0" stops startCountdown from running.
     */
    String calExtra = "";
    /**
     * Sends the path and selectedDate to Missal_Display; VEST_FEAST was already put on the same
     * intent by showFeastOptions. It does nothing once home or back has set skipLaunch, so a timer
     * still running cannot open the reading after the user leaves. finish() removes this screen
     * from the back stack.
     */
    private void launchMissalDisplay(String filePath){
        if (NavigationFlag.skipLaunch) return;

        missalIntent.putExtra("FILE", filePath);
        missalIntent.putExtra("DATE", selectedDate);
        startActivity(missalIntent);
        finish();
    }

    /**
     * Reads a whole asset into a String with the platform default charset. If the asset cannot be
     * opened, the stack trace is printed and "" is returned.
     */
    private String readAsset(String fileName){
        String content = "";
        try{
            InputStream stream = getAssets().open(fileName);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            content = new String(buffer);
            stream.close();
        }catch(IOException e){
            e.printStackTrace();
        }
        return content;
    }
    /**
     * Scans every calendar entry for one whose date field equals selectedDate, using the same
     * day-month-year form built in onCreate and the date listener. On a match it builds the
     * reading path and either launches it or shows a single-choice dialog whose click launches it.
     * It is called with the date string from the countdown and with "" from the date listener;
     * only the value "close" changes its behaviour.
     */
    private void showFeastOptions(final String mode){
        // The countdown's Cancel button turns today into "cancel", and onFinish copies that into
        // selectedDate. This check is what stops the launch after a cancel, because the timer
        // itself keeps running.
        if(selectedDate.equals("cancel")) return;
        for(int x = 0; x < calendarEntries.length; x++) {
            // Each entry must have at least four "|" fields: fields 0 and 1 joined by ":" form the
            // VEST_FEAST key, field 2 is the date, and field 3 is the feast name. Fewer fields
            // throw ArrayIndexOutOfBoundsException.
            feastHolder[0] = calendarEntries[x].split("\\|")[2].trim();
            feastKey = calendarEntries[x].split("\\|")[0] + ":" + calendarEntries[x].split("\\|")[1];
            missalFilePath = calendarEntries[x].split("\\|")[3].trim();

            if(feastHolder[0].equals(selectedDate)){
                missalIntent.putExtra("VEST_FEAST", feastKey);
                AlertDialog.Builder selectionBuilder = new AlertDialog.Builder(CalenderActivity.this);
                // The listener inside the dialog can only assign to a final array's slot, so the
                // choice is kept in a one-element array.
                final String[] chosen = {""};

                switch(calendarEntries[x].split("\\|")[3].trim()){
                    case "PENTECOST SUNDAY":
                        selectionBuilder.setTitle("PENTECOST MASSES:");
                        final String[] pentecostOptions = {"(MASS DURING THE DAY YEAR C)", "(VIGIL MASS)"};
                        selectionBuilder.setSingleChoiceItems(pentecostOptions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                chosen[0] = pentecostOptions[which];
                                // For example, choice 1 gives "PENTECOST SUNDAY (VIGIL MASS)".
                                // Spaces become underscores, and \W removes the parentheses but
                                // keeps underscores, so the path ends in
                                // "pentecost_sunday_vigil_mass.nd".
                                missalFilePath = "reading_html/missal_txt_files/" + ("PENTECOST SUNDAY " + chosen[0]).trim()
                                        .replaceAll("\\s", "_")
                                        .replaceAll("\\W", "")
                                        .toLowerCase() + ".nd";

                                launchMissalDisplay(missalFilePath);
                            }
                        });
                        // Returning here stops the scan while the dialog waits for a choice. If
                        // the activity is already finishing, the dialog is not shown and the loop
                        // goes on.
                        if (!isFinishing()) {
                            selectionBuilder.show();
                            return;
                        }
                        break;

                    case "DECEMBER 25":
                        selectionBuilder.setTitle("CHRISTMAS MASSES:");
                        final String[] christmasSessions = {"MASS AT DAY", "MASS AT DAWN", "MASS AT NIGHT"};
                        selectionBuilder.setSingleChoiceItems(christmasSessions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For example, "MASS AT DAWN" yields "DECEMBER 25, (CHRISTMAS)
                                // MASS AT DAWN". The comma and parentheses are then stripped,
                                // giving "december_25_christmas_mass_at_dawn.nd".
                                chosen[0] = "DECEMBER 25, (CHRISTMAS) " + christmasSessions[which];
                                missalFilePath = "reading_html/missal_txt_files/" + (chosen[0]).trim()
                                        .replaceAll("\\s", "_")
                                        .replaceAll("\\W", "")
                                        .toLowerCase() + ".nd";

                                launchMissalDisplay(missalFilePath);
                            }
                        });
                        if (!isFinishing()) {
                            selectionBuilder.show();
                            return;
                        }
                        break;

                    case "DECEMBER 24":
                        selectionBuilder.setTitle("DECEMBER 24TH MASSES:");
                        final String[] december24Options = {"ADVENT 24 DECEMBER", "DECEMBER 24TH VIGIL MASS"};
                        selectionBuilder.setSingleChoiceItems(december24Options, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                chosen[0] = (december24Options[which]);
                                // For example, "DECEMBER 24TH VIGIL MASS" becomes
                                // "december_24th_vigil_mass.nd".
                                missalFilePath = "reading_html/missal_txt_files/" +
                                        (chosen[0].trim()
                                                .replaceAll("\\s", "_")
                                                .replaceAll("\\W", "")
                                                .toLowerCase()) + ".nd";

                                launchMissalDisplay(missalFilePath);
                            }
                        });
                        if (!isFinishing()) {
                            selectionBuilder.show();
                            return;
                        }
                        break;

                    case "JUNE 24 THE NATIVITY OF ST JOHN THE BAPTIST":
                        selectionBuilder.setTitle("JOHN THE BAPTIST:");
                        final String[] baptistOptions = {"MASS DURING THE (DAY)", "VIGIL MASS (DAWN)"};
                        selectionBuilder.setSingleChoiceItems(baptistOptions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the text after "(" is kept, so "VIGIL MASS (DAWN)" adds
                                // "DAWN)". After \W drops the ")", the file name ends in
                                // "_baptist_dawn.nd".
                                chosen[0] = "JUNE 24 THE NATIVITY OF ST JOHN THE BAPTIST " + baptistOptions[which].split("\\(")[1];
                                missalFilePath = "reading_html/missal_txt_files/" + (chosen[0]).trim()
                                        .replaceAll("\\s", "_")
                                        .replaceAll("\\W", "")
                                        .toLowerCase() + ".nd";

                                launchMissalDisplay(missalFilePath);
                            }
                        });
                        if (!isFinishing()) {
                            selectionBuilder.show();
                            return;
                        }
                        break;

                    case "AUGUST 15 THE ASSUMPTION":
                        selectionBuilder.setTitle("AUGUST 15 ASSUMPTION:");
                        final String[] assumptionOptions = {"(MASS DURING THE DAY)", "(VIGIL MASS)"};
                        selectionBuilder.setSingleChoiceItems(assumptionOptions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                chosen[0] = assumptionOptions[which];
                                // For example, "(VIGIL MASS)" gives
                                // "august_15_the_assumption_vigil_mass.nd".
                                missalFilePath = "reading_html/missal_txt_files/" + ("AUGUST 15 THE ASSUMPTION " + chosen[0]).trim()
                                        .replaceAll("\\s", "_")
                                        .replaceAll("\\W", "")
                                        .toLowerCase() + ".nd";

                                launchMissalDisplay(missalFilePath);
                            }
                        });
                        if (!isFinishing()) {
                            selectionBuilder.show();
                            return;
                        }
                        break;

                    default:
                        // A feast with a single Mass needs no choice. Field 3 is converted
                        // straight into the path, so "PENTECOST SUNDAY" would become
                        // "pentecost_sunday.nd".
                        missalFilePath = "reading_html/missal_txt_files/" + missalFilePath.trim()
                                .replaceAll("\\s", "_")
                                .replaceAll("\\W", "")
                                .toLowerCase() + ".nd";

                        // The value "close" stops after building the path, leaving missalFilePath
                        // set without opening anything.
                        if (mode.equals("close")) return;
                        launchMissalDisplay(missalFilePath);

                        if (!isFinishing()) {
                            selectionBuilder.show();
                            return;
                        }
                        break;
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp(){ // --if home button is pressed
        // The flag is set before leaving so that a pending countdown's onFinish cannot open the
        // reading over the home screen.
        NavigationFlag.skipLaunch = true;
        Intent main = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(main);
        finish();
        return true;
    }
    public void startCountdown(){
        // The "0" extra skips the automatic opening of today's reading, leaving only manual
        // selection.
        if(calExtra.equals("0")) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Opening in: " + countdownSeconds);
        builder.setCancelable(false);
        // The dialog is not cancelable, so this button is the only way to stop the automatic
        // opening.
        builder.setNegativeButton("Cancel?", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id){
                today = "cancel";
                dialog.cancel();

                Snackbar.make(calendarLayout, "Missal, Paused From Opening\n\t\tSelect Another Missal/Date" , Snackbar.LENGTH_LONG).setTextColor(Color.RED).show();
            }
        });
        countdownDialog = builder.create();
        if(!isFinishing())
        countdownDialog.show();

        // The timer runs 3.2 seconds with one-second ticks. millisUntilFinished / 1000 truncates,
        // so the dialog counts roughly 3, 2, 1 before onFinish.
        new CountDownTimer(3200, 1000){
            public void onFinish(){
                countdownDialog.cancel();
                countdownDialog.dismiss();
                // selectedDate is reset to today, or to "cancel" if the button was pressed, just
                // before the lookup.
                selectedDate = today;
                showFeastOptions(selectedDate);
            }
            public void onTick(long millisUntilFinished){
                countdownDialog.setMessage("Opening Today's Reading in: " + (millisUntilFinished / 1000));
            }
        }.start();
    }
    @Override
    public void onBackPressed() {
        NavigationFlag.skipLaunch = true;
        onSupportNavigateUp();
        super.onBackPressed(); // Call the super class behavior
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missal);

        calendarLayout = findViewById(R.id.calRelativeLayout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("\uD83D\uDCDA HOME");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the extra is absent, getString returns null rather than "".
            calExtra = bundle.getString("cal");
            Snackbar.make(calendarLayout, "\t\t\t\tManually Choose a Date\n\t\t\t\t or   \t\t <- Goto Home Page" , Snackbar.LENGTH_LONG).setTextColor(Color.RED).show();
        }
        // The flag is static and may still be true from an earlier home or back press. Clearing it
        // here lets this instance launch readings.
        NavigationFlag.skipLaunch = false;

        missalIntent = new Intent(getApplicationContext(), Missal_Display.class);
        datePattern = "dd-MM-yyyy";
        // The "dd-MM-yyyy" pattern makes day and month two digits each, which the substring check
        // and the month switch below rely on.
        today = new SimpleDateFormat(datePattern).format(new Date());

        // Compares the first nine characters of today's dd-MM-yyyy string with a fixed prefix, so
        // the whole last digit of the year is ignored.
        if(today.substring(0, 9).equals("15-12-202")){
            Snackbar.make(calendarLayout, "\t\t Pls Update This App\n \t\tfor NEXT YEAR Missal" , Snackbar.LENGTH_LONG).setTextColor(Color.RED).show();
        }
        pendingValue = unusedTextL = unusedTextM = unusedTextN = "";

        calendarView = findViewById(R.id.calender);
        calendarLayout = findViewById(R.id.calRelativeLayout);

        calendarView.setShowWeekNumber(true);
        calendarView.setFocusedMonthDateColor(Color.RED);
        calendarView.setUnfocusedMonthDateColor(Color.BLUE);
        calendarView.setSelectedWeekBackgroundColor(Color.RED);
        calendarView.setWeekSeparatorLineColor(Color.GREEN);

        // The current time is used as the default when no date has been saved yet.
        long defaultValue = Calendar.getInstance().getTimeInMillis();
        pref = getSharedPreferences(prefsName, MODE_PRIVATE);
        // The date listener writes the chosen date under this same key, so it is restored here.
        dateKey = pref.getLong("dateKey", defaultValue);

        calendarView.setDate(dateKey, true, true);
        Toast.makeText(getApplicationContext(), dateKey+"", Toast.LENGTH_SHORT).show();

        loadedFeast = "";
        // Entries in the asset are separated by "<#>". showFeastOptions then splits each one on
        // "|".
        calendarHtml = readAsset("reading_html/missal_calender.html");
        calendarEntries = calendarHtml.split("<#>");

        firstDayOfWeek = calendarView.getFirstDayOfWeek();
        // The first field of "dd-MM-yyyy" is the day. The result is,
        // for example, "07-03-2025" becoming "07-mar-2025".
        day = today.split("-")[0];
        String month = today.split("-")[1];
        // Maps the two-digit month to the lowercase abbreviation used in the asset's date field.
        // For example, "03" becomes "mar".
        switch (month){
            case "01":
                month = "jan";
                break;
            case "02":
                month = "feb";
                break;
            case "03":
                month = "mar";
                break;
            case "04":
                month = "apr";
                break;
            case "05":
                month = "may";
                break;
            case "06":
                month = "jun";
                break;
            case "07":
                month = "jul";
                break;
            case "08":
                month = "aug";
                break;
            case "09":
                month = "sep";
                break;
            case "10":
                month = "oct";
                break;
            case "11":
                month = "nov";
                break;
            case "12":
                month = "dec";
                break;
        }

        if(day.length() == 1) day = "0" + day;
        today = day + "-" + month + "-" + today.split("-")[2];
        selectedDate = today; // --initially
        // Runs after selectedDate holds today's formatted date, so an uncancelled countdown looks
        // up today.
        startCountdown();

        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){}
        });

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener(){
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int day){
                selectedYear = year;
                monthAbbrev = month + 1 + ""; // --jan starts from index 0
                dayOfMonth = day + "";

                if(monthAbbrev.equals("1")) monthAbbrev = "jan";
                if(monthAbbrev.equals("2")) monthAbbrev = "feb";
                if(monthAbbrev.equals("3")) monthAbbrev = "mar";
                if(monthAbbrev.equals("4")) monthAbbrev = "apr";
                if(monthAbbrev.equals("5")) monthAbbrev = "may";
                if(monthAbbrev.equals("6")) monthAbbrev = "jun";
                if(monthAbbrev.equals("7")) monthAbbrev = "jul";
                if(monthAbbrev.equals("8")) monthAbbrev = "aug";
                if(monthAbbrev.equals("9")) monthAbbrev = "sep";
                if(monthAbbrev.equals("10")) monthAbbrev = "oct";
                if(monthAbbrev.equals("11")) monthAbbrev = "nov";
                if(monthAbbrev.equals("12")) monthAbbrev = "dec";
                if(dayOfMonth.length() == 1) dayOfMonth = "0" + dayOfMonth;

                selectedDate = dayOfMonth + "-" + monthAbbrev + "-" + year;
                Calendar cal = Calendar.getInstance();
                // Only the date is set, so the saved milliseconds keep the current time of day.
                cal.set(year, month, day);
                long milliTime = cal.getTimeInMillis();

                pref = getSharedPreferences(prefsName, MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // apply() writes asynchronously. The value is what onCreate restores into the
                // CalendarView on the next visit.
                editor.putLong("dateKey", milliTime);
                editor.apply();

                // Cleared so a date with no matching entry leaves no path from an earlier lookup.
                missalFilePath = "";
                showFeastOptions("");
            }
        });
    }
    /**
     * This is static, so its value outlives one activity instance. It starts true and is cleared
     * by each onCreate.
     */
    private static class NavigationFlag {
        /**
         * onSupportNavigateUp and onBackPressed set this to true; launchMissalDisplay reads it and
         * does nothing while it is true.
         */
        public static boolean skipLaunch = true;
    }
    @Override
    protected void onPause() {
            super.onPause();
    }
}
