/*
 * Shows a searchable list of Bible book entries and hands the chosen book to ChaptersActivity
 * through shared preferences. The list is built from a fixed array of "NAME<:>index" strings,
 * wrapped in BookItem objects and shown through BookListAdapter, whose filter is driven by the
 * SearchView. On start the list scrolls back to the first visible row saved in "MySharePref" under
 * "bible_pos". Tapping an entry first saves that scroll row, then writes the "open" entry in
 * "MyPref1", and only then starts ChaptersActivity, which reads "open" in its own onCreate, and
 * finishes this screen.
 */
package com.bramevik.bible;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.R;
import com.bramevik._1firstpage.MainActivity;
import com.google.android.material.snackbar.Snackbar;

import app.reader.BookData;
import app.reader.BookItem;
import app.reader.BookListAdapter;
import app.reader.TextViewStyler;

import java.util.ArrayList;

public class BibleActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    TextView versesView;
    TextView chaptersView;
    TextView booksView;
    SharedPreferences prefs;
    SearchView searchView;
    Intent intent;
    LinearLayout layout;

    ListView listView;

    String selectedBook;
    String[] bookNames;
    /**
     * First visible list row restored in onCreate; stays 0 when "bible_pos" was never saved.
     */
    int savedPosition = 0;
    BookListAdapter bookAdapter ;
    DisplayMetrics metrics;
    int screenWidth=0;
    String prefName = "MyPref1";

    ArrayList<BookItem> bookEntries = new ArrayList<>();
    static String lastOpen = "";
    //Fallback for the "open" preference when nothing was saved yet:
    //"BOOK<:>BOOK INDEX<:>CHAPTER NO<:>BOOK TEXT"
    String defaultOpen = "RUTH<:>0<:>0<:>RUTH INTRODUCTION\nRUTH 1";

    /**
     * Anchors the snackbar to the layout found in onCreate, so this may only be called after
     * onCreate has assigned it.
     */
    private void showMessage(String message) {
        Snackbar.make(layout, message, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * Does nothing when no view holds focus, since the window token comes from the focused view.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    /**
     * Uses its own preference file, separate from "MyPref1"; apply() queues the disk write, and
     * onCreate reads this key back as savedPosition.
     */
    public void saveBiblePosition(int pos){
        SharedPreferences sp2 = getSharedPreferences("MySharePref", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sp2.edit();
        editor2.putInt("bible_pos", pos);

        editor2.apply();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then MainActivity is started and this screen
        // finished as for the up arrow.
        super.onBackPressed();
        onSupportNavigateUp();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible);
        setTitle("Good News Bible Catholic Edition");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        intent = new Intent();

        hideKeyboard();
        layout = findViewById(R.id.liner);

        SharedPreferences sp = getSharedPreferences("MySharePref", MODE_PRIVATE);
        // Two preference files are in use: "MySharePref" for the list scroll row and "MyPref1" for
        // the "open" entry shared with ChaptersActivity.
        savedPosition  = sp.getInt("bible_pos", 0);
        prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        lastOpen = prefs.getString("open", defaultOpen + "" );

        booksView = findViewById(R.id.books);
        chaptersView = findViewById(R.id.chapters);
        versesView = findViewById(R.id.verses);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each of the three tab views gets a third of the screen width and a text size of
        // width/60; for a 1080 px wide screen that is 360 px wide and size 18, using integer
        // division.
        screenWidth = metrics.widthPixels;
        booksView.setWidth(screenWidth / 3);
        booksView.setTextSize(screenWidth /60);
        chaptersView.setWidth(screenWidth / 3);
        chaptersView.setTextSize(screenWidth /60);
        versesView.setWidth(screenWidth / 3);
        versesView.setTextSize(screenWidth /60);

        // Books is the active tab here, so only the chapters and verses tabs get the grey
        // background.
        chaptersView.setBackgroundColor(Color.LTGRAY);
        versesView.setBackgroundColor(Color.LTGRAY);
        // Holds 73 entries, each "NAME<:>index", with indices 0..72 in the same order as
        // bookFileNames in ChaptersActivity, which maps an index to an asset file.
        bookNames = new String[]{
                "GENESIS<:>0", "EXODUS<:>1", "LEVITICUS<:>2", "NUMBERS<:>3", "DEUTERONOMY<:>4", "JOSHUA<:>5", "JUDGES<:>6", "RUTH<:>7", "1 SAMUEL<:>8",
                "2 SAMUEL<:>9", "1 KINGS<:>10", "2 KINGS<:>11", "1 CHRONICLES<:>12", "2 CHRONICLES<:>13", "EZRA<:>14", "NEHEMIAH<:>15", "TOBIT<:>16",
                "JUDITH<:>17", "GREEK ESTHER<:>18", "1 MACCABEES<:>19", "2 MACCABEES<:>20", "JOB<:>21","PSALMS<:>22" , "PROVERBS<:>23", "ECCLESIASTES<:>24",
                "SONG OF SONGS<:>25", "WISDOM<:>26", "SIRACH 'ECCLESIASTICUS'<:>27", "ISAIAH<:>28", "JEREMIAH<:>29", "LAMENTATIONS<:>30", "BARUCH<:>31",
                "EZEKIEL<:>32", "DANIEL GREEK<:>33", "HOSEA<:>34", "JOEL<:>35", "AMOS<:>36", "OBADIAH<:>37", "JONAH<:>38", "MICAH<:>39", "NAHUM<:>40",
                "HABAKKUK<:>41", "ZEPHANIAH<:>42", "HAGGAI<:>43", "ZECHARIAH<:>44", "MALACHI<:>45", "MATTHEW<:>46", "MARK<:>47", "LUKE<:>48", "JOHN<:>49",
                "ACTS<:>50", "ROMANS<:>51", "1 CORINTHIANS<:>52", "2 CORINTHIANS<:>53", "GALATIANS<:>54", "EPHESIANS<:>55", "PHILIPPIANS<:>56", "COLOSSIANS<:>57",
                "1 THESSALONIANS<:>58", "2 THESSALONIANS<:>59", "1 TIMOTHY<:>60", "2 TIMOTHY<:>61", "TITUS<:>62", "PHILEMON<:>63", "HEBREWS<:>64", "JAMES<:>65",
                "1 PETER<:>66", "2 PETER<:>67", "1 JOHN<:>68", "2 JOHN<:>69", "3 JOHN<:>70", "JUDE<:>71", "REVELATION<:>72"
        };

        listView = findViewById(R.id.listView);
        for(String bn: bookNames) {
            bookEntries.add(new BookItem(bn));
        }
        bookAdapter = new BookListAdapter(this, bookEntries);
        listView.setAdapter(bookAdapter);

        Toast.makeText(getApplicationContext(), "Last Selected Page Restored", Toast.LENGTH_SHORT).show();
        // Scrolls so the saved row sits 5 px above the top edge of the list.
        listView.setSelectionFromTop(savedPosition, -5);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //check if list item selected not exceeding limits
                if (position >= 0 && position <= bookEntries.size()) {
                    // The code below expects this text to have at least two lines: the second line
                    // becomes the index field, and a text without a newline throws
                    // ArrayIndexOutOfBoundsException.
                    selectedBook = bookEntries.get(position).getText();
                    if (selectedBook.equals(selectedBook)) {
                        intent.putExtra("T", "" + selectedBook);
                        //Get first position of the current list
                        int pos = listView.getFirstVisiblePosition();
                        saveBiblePosition(pos);

                        //Save book to be opened to sharedpreferences
                        prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
                        new BookData("" + selectedBook.split("\n")[0].split("  ")[0], selectedBook.split("\n")[1], "0", "0");
                        SharedPreferences.Editor editor = prefs.edit();
                        // Writes "name<:>index<:>0<:>0", taking the name from the first line up to
                        // any double space; for a text "RUTH\n7" this stores "RUTH<:>7<:>0<:>0",
                        // which ChaptersActivity splits on "<:>".
                        editor.putString("open",  selectedBook.split("\n")[0].split("  ")[0] + "<:>" + selectedBook.split("\n")[1] + "<:>0<:>0");
                        editor.apply();
                        //Start Activity to open chapters of book
                        intent = new Intent(getApplicationContext(), ChaptersActivity.class);
                        startActivity(intent);
                        // Finishing here means the chapters screen does not return to this list on
                        // back.
                        finish();
                    }
                }
            }
        });

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the list on every keystroke; returning false leaves the SearchView's default
        // handling in place.
        bookAdapter.filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, since filtering already happened while typing.
        return false;
    }

    public void openBooks(View view) {
        //Book list is already shown here, so no action
    }

    /**
     * Only styles the tab and shows a hint; no screen is opened because no book has been picked
     * yet.
     */
    public void openChapters(View view) {
        //Chapters need a selected book first
        new TextViewStyler(chaptersView);
        showMessage("PLS SELECT BIBLE CHAPTER FIRST");
    }

    /**
     * Same as openChapters: the tab is styled and a hint shown, with no navigation.
     */
    public void openVerses(View view) {
        //Verses need a selected book and chapter first
        new TextViewStyler(versesView);
        showMessage("PLS SELECT BOOK, THEN CHAPTER FIRST");
    }

}
