/*
 * Robolectric tests of the Bible screens: the book list and its search, each book's section grid,
 * the verses page, and the tab buttons that link the three. The screens pass the chosen book and
 * chapter through the "open" string in the MyPref1 shared preferences. chaptersOf writes that
 * string before starting ChaptersActivity, and open() reads it back, so each activity is built
 * only after the string holds the state it needs.
 */
package com.bramevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.bramevik.bible.BibleActivity;
import com.bramevik.bible.ChaptersActivity;
import com.bramevik.bible.VersesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BibleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String open() {
        return app.getSharedPreferences("MyPref1", 0).getString("open", "");
    }

    /**
     * Pops the oldest intent the activity has started; the call throws if nothing was started, and
     * a second call sees the next intent.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private ChaptersActivity chaptersOf(String book, int index) {
        // Writes the same four-field "BOOK<:>index<:>0<:>0" form that picking a book stores, using
        // commit so the value is on disk before ChaptersActivity is built.
        app.getSharedPreferences("MyPref1", 0).edit().putString("open", book + "<:>" + index + "<:>0<:>0").commit();
        return Robolectric.buildActivity(ChaptersActivity.class).setup().get();
    }

    private static String page(VersesActivity verses) {
        // Returns the HTML that the verses WebView last received through loadDataWithBaseURL.
        return shadowOf((WebView) verses.findViewById(R.id.simpleWebView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void booksFilterAndPickStoresBook() {
        BibleActivity bible = Robolectric.buildActivity(BibleActivity.class).setup().get();
        ListView list = bible.findViewById(R.id.listView);
        assertEquals(73, list.getAdapter().getCount());
        ((SearchView) bible.findViewById(R.id.searchView)).setQuery("john", false);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("1 JOHN", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Filtered row 1 must be stored with "1 JOHN"'s index in the full list, 68, not with its
        // row number 1, so clicks are mapped back through the filtered list.
        list.performItemClick(null, 1, 1);
        assertEquals("1 JOHN<:>68<:>0<:>0", open());
        assertEquals(ChaptersActivity.class.getName(), started(bible));
    }

    @Test
    public void everyBookListsItsIntroductionAndChapters() {
        // Expected chapter counts in list order. Each grid holds the introduction at cell 0 plus
        // one cell per chapter, so the last cell shows the count; for example, RUTH at index 7 has
        // 4 chapters, 5 cells, and cell 4 shows "4".
        int[] chapters = {50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 14, 16, 10, 16, 15, 42, 150, 31, 12, 8,
                19, 51, 66, 52, 5, 6, 48, 14, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4, 28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4, 4,
                5, 3, 6, 4, 3, 1, 13, 5, 5, 3, 5, 1, 1, 1, 22};
        BibleActivity bible = Robolectric.buildActivity(BibleActivity.class).setup().get();
        ListView books = bible.findViewById(R.id.listView);
        for (int index = 0; index < 73; index++) {
            // Names are read from the unfiltered list's rows, so each book is opened with the
            // exact name and index that the list shows.
            String name = ((TextView) books.getAdapter().getView(index, null, books)).getText().toString();
            GridView grid = chaptersOf(name, index).findViewById(R.id.gridView);
            // The book name is the failure message, so a failing assertion reports which book
            // broke.
            assertEquals(name, chapters[index] + 1, grid.getAdapter().getCount());
            assertEquals("INTRODUCTION", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
            assertEquals(name, "" + chapters[index],
                    ((TextView) grid.getAdapter().getView(chapters[index], null, grid)).getText().toString());
        }
    }

    @Test
    public void chapterOpensVersesBehindPermissionCheck() {
        // Cell 2 is chapter 2, because cell 0 is the introduction.
        ChaptersActivity chapters = chaptersOf("RUTH", 7);
        GridView grid = chapters.findViewById(R.id.gridView);
        grid.performItemClick(null, 2, 2);
        // After the click, the third field holds the chosen cell and the section text follows it;
        // only this prefix is checked.
        assertTrue(open().startsWith("RUTH<:>7<:>2<:>RUTH INTRODUCTION"));
        assertEquals(VersesActivity.class.getName(), started(chapters));
        String html = page(Robolectric.buildActivity(VersesActivity.class).setup().get());
        assertTrue(html.contains("<h3>RUTH  2</h3>"));
        assertTrue(html.contains("British Bible Society"));
    }

    @Test
    public void arrowsMoveByChapterAndStopAtEitherEnd() {
        // Starting at chapter 3 of RUTH's 4, one right move reaches 4 and a second stays there.
        // Four left moves then pass 3, 2 and 1 to the introduction, and the fifth leaves it in
        // place.
        GridView grid = chaptersOf("RUTH", 7).findViewById(R.id.gridView);
        grid.performItemClick(null, 3, 3);
        VersesActivity verses = Robolectric.buildActivity(VersesActivity.class).setup().get();
        verses.findViewById(R.id.rightFab).performClick();
        assertTrue(page(verses).contains("<h3>RUTH  4</h3>"));
        verses.findViewById(R.id.rightFab).performClick();
        assertTrue(page(verses).contains("<h3>RUTH  4</h3>"));
        for (int i = 0; i < 5; i++) verses.findViewById(R.id.leftFab).performClick();
        assertTrue(page(verses).contains("<h3>RUTH  INTRODUCTION</h3>"));
    }

    @Test
    public void tabsSwitchBetweenBooksChaptersAndVerses() {
        BibleActivity bible = Robolectric.buildActivity(BibleActivity.class).setup().get();
        // On the books screen, its own chapters and verses tabs start no activity.
        bible.findViewById(R.id.chapters).performClick();
        bible.findViewById(R.id.verses).performClick();
        assertEquals(null, shadowOf(bible).getNextStartedActivity());

        ChaptersActivity chapters = chaptersOf("RUTH", 7);
        chapters.findViewById(R.id.books).performClick();
        assertEquals(BibleActivity.class.getName(), started(chapters));
        ((GridView) chaptersOf("RUTH", 7).findViewById(R.id.gridView)).performItemClick(null, 1, 1);

        VersesActivity verses = Robolectric.buildActivity(VersesActivity.class).setup().get();
        verses.findViewById(R.id.chapters).performClick();
        assertEquals(ChaptersActivity.class.getName(), started(verses));
        verses = Robolectric.buildActivity(VersesActivity.class).setup().get();
        verses.findViewById(R.id.books).performClick();
        assertEquals(BibleActivity.class.getName(), started(verses));
    }
}
