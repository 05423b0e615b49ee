/*
 * Lists the chapters of the book named in the "open" preference and passes the tapped chapter on
 * to VersesActivity. onCreate reads "open", takes the book name from field 0 and the index from
 * field 1, maps the index through bookFileNames to an asset file, and splits that file's text into
 * chapters on "NAME ". The chapters fill a GridView through ChapterAdapter. A tap clears
 * "MyPref1", writes "open" again with the book name, index, tapped position and the full book
 * text, then starts VersesActivity and finishes. The tab handlers at the bottom move to the book
 * list or the verses screen.
 */
package com.bramevik.bible;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.R;
import com.bramevik._1firstpage.MainActivity;

import app.reader.ChapterAdapter;
import app.reader.CountdownTimer;
import app.reader.TextViewStyler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class ChaptersActivity extends AppCompatActivity {

    TextView titleView;
    TextView booksView;
    TextView chaptersView;
    TextView versesView;
    int screenWidth=0;
    DisplayMetrics metrics;
    /**
     * These three are static, so their last values are shared by every instance of this screen;
     * bookFile first holds the raw "open" string and is then reused for the asset name.
     */
    static int bookIndex;
    static String[] chapters = new String[0];
    SharedPreferences prefs;
    static String bookFile ="";
    String prefName = "MyPref1";
    String verseText;
    String bookName = "GENESIS";
    String placeholder ="";
    String bookText ="";
    GridView gridView;
    Intent intent;
    //Fallback for the "open" preference when nothing was saved yet:
    //"BOOK<:>BOOK INDEX<:>CHAPTER NO<:>BOOK TEXT"
    String defaultOpen = "GENESIS<:>0<:>0<:>GENESIS INTRODUCTION\nGENESIS 1";
    /**
     * Index i here must match index i in BibleActivity's bookNames: 73 entries, from Genesis at 0
     * to Revelation at 72.
     */
    String[] bookFileNames = new String[]{"gen", "ex","lev","num","deut","josh","jdg","ruth","1 sam","2 sam","1 kgs","2 kgs",
            "1 chr","2 chr","ezra","neh","tob","jdt","esth","1 macc","2 macc",
            "job","ps","prov","ecc","song","wis","sir",
            "is","jer","lam","bar","ezek","dan",
            "hos","joel","amos","obad","jon","mic","nah","hab","zeph","hag","zech","mal",
            "mt","mk","luke","jn","acts",
            "rom","1 cor","2 cor","gal","eph","phil","col","1 thes","2 thes","1 tim","2 tim",
            "tit","phlm","heb","jas","1 pet","2 pet","1 jn","2 jn","3 jn","jude","rev"
    };

    /**
     * Appends " \r\n" after every line, so lines "A" and "B" become "A \r\nB \r\n"; on IOException
     * the stack trace is printed and "" is returned, so a missing asset produces an empty book.
     */
    private String readAsset(String assetName) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            getApplicationContext().getAssets().open(assetName)
                    )
            );
            StringBuilder sb = new StringBuilder();
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                sb.append(mLine + " \r\n");
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes to MainActivity and finishes this screen.
        intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back does the same as up, without the default back handling.
        onSupportNavigateUp();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);
        setTitle("Good News Bible Catholic Edition");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        titleView = findViewById(R.id.txtChapters);
        booksView = findViewById(R.id.books);
        chaptersView = findViewById(R.id.chapters);
        versesView = findViewById(R.id.verses);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
            booksView.setWidth(screenWidth / 3);
            booksView.setTextSize(screenWidth /60);
            chaptersView.setWidth(screenWidth / 3);
            chaptersView.setTextSize(screenWidth /60);
            versesView.setWidth(screenWidth / 3);
            versesView.setTextSize(screenWidth /60);

        // Chapters is the active tab here, so it alone is red.
        chaptersView.setTextColor(Color.RED);
        booksView.setTextColor(Color.BLACK);
        versesView.setTextColor(Color.BLACK);

        booksView.setBackgroundColor(Color.LTGRAY);
        versesView.setBackgroundColor(Color.LTGRAY);

        //Get the chosen Bible book, list its chapters and handle item clicks on the gridview

        //Disable the verses button here
        //When a book is selected all chapters of that book are selectable for reading
        versesView.setEnabled(false);
        versesView.setTextColor(this.getResources().getColor(R.color.colorGray));
        prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Uses the GENESIS default when no "open" entry exists yet.
        bookFile = prefs.getString("open", defaultOpen + "" );
        //Split string components
        bookName = bookFile.split("<:>")[0];
        titleView.setText(" THE BOOK OF  " + bookName);
        titleView.setSelected(true);

        // Field 1 is the book index into bookFileNames. A
        // non-number throws NumberFormatException, and a value outside 0..72 throws
        // ArrayIndexOutOfBoundsException.
        bookIndex = Integer.parseInt(bookFile.split("<:>")[1]);
        // Maps the index to an asset name and strips spaces, e.g. index 8 gives "1 sam", then
        // "1sam", read from "bible_files/bible_books/1sam".
        bookFile = bookFileNames[bookIndex];
        bookFile = bookFile.replace(" ", "");
        bookText = readAsset("bible_files/bible_books/" + bookFile).trim();
        verseText = bookText;

        // Split the book text into chapters; the part before the first chapter is dropped
        chapters = verseText.split(bookName.trim()+" ");
        verseText = Arrays.toString(chapters).trim();
        chapters = Arrays.copyOfRange(chapters, 1, chapters.length);
        gridView = findViewById(R.id.gridView);

        final ChapterAdapter chapterAdapter = new ChapterAdapter(getApplicationContext(), chapters);
        gridView.setAdapter(chapterAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the index into the trimmed chapters array, so tapping the third cell
                // stores 2 as the chapter field.
                Intent verseIntent = new Intent(getApplicationContext(),VersesActivity.class);
                prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // clear() wipes every key in "MyPref1" before "open" is written again, so the only
                // thing that survives is the new entry carrying the whole book text.
                editor.clear();
                editor.putString("open", bookName.trim() +"<:>" + bookIndex + "<:>" + position + "<:>" + bookText);
                editor.apply();
                startActivity(verseIntent);
                finish();
            }
        });

    }

    /**
     * Restyles the tabs, opens the book list and finishes this screen.
     */
    public void openBooks(View view) {
        booksView.setTextColor(Color.RED);
        chaptersView.setTextColor(Color.BLACK);
        versesView.setTextColor(Color.BLACK);
        //Style Text
        new TextViewStyler(booksView);

        //Load Bible Menu
        intent = new Intent(getApplicationContext(), BibleActivity.class);
        startActivity(intent);

        new CountdownTimer(10);

        finish();
    }

    public void openChapters(View view) {
        //Current Activity open so no action from Chapter Icon
    }

    /**
     * Does not rewrite "open", so VersesActivity sees the chapter field last saved, for example 0
     * when the book list was the last to write it.
     */
    public void openVerses(View view) {
        //Open Bible Verses List
        booksView.setTextColor(Color.BLACK);
        chaptersView.setTextColor(Color.BLACK);
        versesView.setTextColor(Color.RED);
        //Style Text
        new TextViewStyler(versesView);
        intent = new Intent(getApplicationContext(), VersesActivity.class);
        startActivity(intent);

        new CountdownTimer(15);

        finish();
    }

}
