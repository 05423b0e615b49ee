/*
 * Shows a scrollable, searchable list of hymns built from one bundled asset text file. The file is
 * split on "<#>" into records and each record on "<->" into three fields, and only the records
 * between the static hymnRange start and end become list rows. Picking an index category in a
 * dialog stores a new range in that static holder and relaunches the activity, so onCreate
 * rebuilds the list from the new slice. Tapping a row saves the list's scroll position under
 * "pos_" in shared preferences, packs the hymn's fields into an intent and opens Hymn_Display; the
 * next onCreate restores that position. Search text filters the rows in place by title or
 * subtitle.
 */
package com.bramevik.hymnz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.bramevik.R;
import com.bramevik._1firstpage.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import model.HymnItem;

public class Hymn0 extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private ArrayList<HymnItem> hymns;
    private ListView hymnList;
    private RelativeLayout hymnLayout;
    private HymnAdapter adapter;
    String selectedTitle, selectedType, selectedSubtitle;
    int savedPos = 0;
    protected Typeface typeface;
    String[] hymnLines = {};
    String extraInfo = "";
    public TextView alertText;
    Intent detailIntent;
    /**
     * Counts back presses so that only the first one navigates home.
     */
    private int backPressed = 0;
    String selectedCategory = "";
    int rangeStart = 0;
    /**
     * First visible row to restore; replaced in onCreate by the saved "pos_" value, which falls
     * back to 30.
     */
    int sPos = 30;
    final String fileExtension = ".nd";


    /**
     * Must run after detailIntent is assigned, as onItemClick does. "T" packs the title, subtitle
     * and type in that order, joined by "<->", so the receiver has to split on the same separator.
     */
    private void putDetailExtras() {
        detailIntent.putExtra("T", selectedTitle + "<->" + selectedSubtitle + "<->" + selectedType);
        detailIntent.putExtra("T2", extraInfo);
    }

    /**
     * Sizes the buffer from available() and reads it in a single call, then decodes the bytes with
     * the platform default charset. On IOException the stack trace is printed and an empty string
     * is returned.
     */
    private String readHymnsFile() {
        String hymnText = "";
        try {
            InputStream is = getAssets().open("hymn_html/_1hymnstxt"+fileExtension);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            hymnText = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hymnText;
    }

    /**
     * The dialog does not block, so the value returned is whatever selectedCategory held when the
     * dialog opened. The user's pick is applied later, in the click listener.
     */
    private String showIndexDialog() {
        // A one-element array lets the anonymous listener change the value while the local
        // variable stays effectively final.
        final String[] selection = {"ALL"};
        final String[] items = {"ALL", "ENTRANCE", "OFFERTORY", "COMMUNION", "RECESSIONAL", "ADVENT", "CHRISTMAS", "LENT", "EASTER", "GENERAL", "OUR LORD'S", "MARIAN", "BURIAL", "LATIN", "ADDITIONAL", "TRADITIONAL", "IGBO", "OTHERS"};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.drawable.book_ico);
        alertDialog.setTitle("CHOOSE HYMN INDEX: ");
        alertDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selection[0] = items[which];
                selection[0] = selection[0].equals("") ? "ALL" : selection[0];

                // Each category maps to a half-open index range [start, end) over the split
                // records. For example, OFFERTORY 48..75 yields 27 hymns, records 48 through 74.
                // Records 395 to 399 fall under no category except ALL.
                switch (selection[0]) {
                    case "ALL":
                        selectedCategory = "ALL";
                        hymnRange.setRange(0, 425);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "ENTRANCE":
                        selectedCategory = "ENTRANCE";
                        hymnRange.setRange(0, 48);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "OFFERTORY":
                        selectedCategory = "OFFERTORY";
                        hymnRange.setRange(48, 75);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "COMMUNION":
                        selectedCategory = "COMMUNION";
                        hymnRange.setRange(75, 136);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "RECESSIONAL":
                        selectedCategory = "RECESSIONAL";
                        hymnRange.setRange(136, 166);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "ADVENT":
                        selectedCategory = "ADVENT";
                        hymnRange.setRange(166, 175);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "CHRISTMAS":
                        selectedCategory = "CHRISTMAS";
                        hymnRange.setRange(175, 201);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "LENT":
                        selectedCategory = "LENT";
                        hymnRange.setRange(201, 213);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "EASTER":
                        selectedCategory = "EASTER";
                        hymnRange.setRange(213, 228);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "GENERAL":
                        selectedCategory = "GENERAL";
                        hymnRange.setRange(228, 281);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "OUR LORD'S":
                        selectedCategory = "OUR LORD'S";
                        hymnRange.setRange(281, 300);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "MARIAN":
                        selectedCategory = "MARIAN";
                        hymnRange.setRange(300, 320);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "BURIAL":
                        selectedCategory = "BURIAL";
                        hymnRange.setRange(320, 327);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "LATIN":
                        selectedCategory = "LATIN";
                        hymnRange.setRange(327, 350);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "ADDITIONAL":
                        selectedCategory = "ADDITIONAL";
                        hymnRange.setRange(350, 368);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "TRADITIONAL":
                        selectedCategory = "TRADITIONAL";
                        hymnRange.setRange(368, 395);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "IGBO":
                        selectedCategory = "IGBO";
                        hymnRange.setRange(400, 423);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;
                    case "OTHERS":
                        selectedCategory = "OTHERS";
                        hymnRange.setRange(423, 425);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;

                    default:
                        selectedCategory = "ALL";
                        hymnRange.setRange(0, 425);
                        Toast.makeText(getApplicationContext(), selection[0], Toast.LENGTH_LONG).show();
                        break;

                }

                // Relaunching with the same intent runs onCreate again. That new instance reads
                // the updated range, which survives because hymnRange is static.
                finish();
                startActivity(getIntent());
            }
        });

        alertDialog.show();
        return selectedCategory;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Always returns to MainActivity and closes this screen, instead of using the parent
        // declared for the activity.
        Intent home = new Intent(this, MainActivity.class);
        startActivity(home);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the default back behaviour is replaced. Later presses on this
        // finishing instance do nothing.
        backPressed++;
        if (backPressed == 1) {
            Intent home = new Intent(this, MainActivity.class);
            startActivity(home);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hymn__title);
        //Show the up button in the action bar

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        hymnList = findViewById(R.id.listView);
        hymnLayout = findViewById(R.id.hymnRelativeLayout);
        alertText = findViewById(R.id.alertDialogTextView);

        //Set title for activity
        setTitle("Audio Hymn");

        hymns = new ArrayList<HymnItem>();
        //Get saved preference value
        SharedPreferences prefs = getSharedPreferences("MySharePref", MODE_PRIVATE);
        sPos = prefs.getInt("pos_", 30);

        String hymnString = readHymnsFile().replace("\\u", "\uD83C\uDFA7").replace("<span>", "").replace("</span>", "\n</span>");
        hymnLines = hymnString.split("<#>");
        int splitCount = hymnLines.length;
        //Get the selected index range of hymns
        rangeStart = hymnRange.getStart();
        int rangeEnd = hymnRange.getEnd();
        Toast.makeText(this, "index: " + "" + rangeStart + " " + rangeEnd, Toast.LENGTH_SHORT).show();

        // Assumes rangeEnd does not exceed hymnLines.length and that every record in the slice has
        // at least three "<->" fields. Otherwise an index exception is thrown here.
        for (int i = rangeStart; i < rangeEnd; ++i) {
            String h = hymnLines[i].trim();
            final String[] splits = h.trim().split("<->");
            hymns.add(new HymnItem(splits[0].trim(), splits[1].trim(), splits[2].trim()));
        }

        adapter = new HymnAdapter(hymns);
        hymnList.setAdapter(adapter);

        // The saved position is only restored when it fits the current slice, since it may come
        // from a larger category. The -5 offset is in pixels from the top of the list.
        if (sPos >= 0 && sPos < hymns.size())
            hymnList.setSelectionFromTop(sPos, -5);

        hymnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Writes asynchronously through apply(). The next onCreate reads this value back as
            // sPos.
            public void saveScrollPosition(int position) {
                // save first visible index
                SharedPreferences prefs = getSharedPreferences("MySharePref", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("pos_", position);
                editor.apply();
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // hymns is the same list object the adapter filters, so position indexes the row
                // currently shown, even while a search is active.
                if (position >= 0 && position <= hymns.size()) {

                    selectedTitle = hymns.get(position).getTitle();
                    selectedType = hymns.get(position).getType();
                    selectedSubtitle = hymns.get(position).getSubtitle();

                    detailIntent = new Intent(getApplicationContext(), Hymn_Display.class);

                    if (selectedTitle.equals(selectedTitle)) {
                        // Stores the first visible row, not the tapped one, so the list reopens at
                        // the same scroll offset.
                        saveScrollPosition(hymnList.getFirstVisiblePosition());
                        putDetailExtras();
                    }
                    startActivity(detailIntent);
                    // Closes the list so that it is rebuilt from scratch, with the saved position,
                    // the next time it opens.
                    finish();
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.items_search_rate, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView sv = (SearchView) searchItem.getActionView();
        sv.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter filtering does the real narrowing. Returning true marks the text
                // change as handled.
                adapter.applyFilter(newText.trim());
                hymnList.invalidate();
                hymnList.setTextFilterEnabled(true);
                if (TextUtils.isEmpty(newText)) {
                    hymnList.clearTextFilter();
                } else {
                    hymnList.setFilterText(newText);
                }
                return true;
            }
        });

        // Returning true from both callbacks allows the search action view to expand and collapse.
        menu.findItem(R.id.action_search).setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
          return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int index = item.getItemId();
        // The dialog is only shown for the indexes item; every other item is handed to the
        // superclass.
        final String category = index == R.id.menu_indexes ? showIndexDialog() : null;
        if (index != R.id.menu_indexes) {
            return super.onOptionsItemSelected(item);
        }
        onRestart();
        // Shows the value returned by showIndexDialog, which is the category from before the new
        // selection.
        Toast.makeText(this, "jx : " + category, Toast.LENGTH_SHORT).show();

        return true;
    }
    /**
     * shownHymns is the very list passed in, while allHymns is a snapshot copied at construction.
     * Filtering always rebuilds the shown list from that snapshot, so narrowing never loses items.
     */
    private class HymnAdapter extends BaseAdapter {
        private ArrayList<HymnItem> shownHymns;
        private ArrayList<HymnItem> allHymns;

        public HymnAdapter(ArrayList<HymnItem> hymns) {
            this.shownHymns = hymns;
            allHymns = new ArrayList<>();
            allHymns.addAll(shownHymns);
        }

        /**
         * Lower-cases with the default locale and keeps items whose title or subtitle contains the
         * query. For example, "lord" keeps a hymn whose subtitle reads "Our Lord's". An empty
         * query restores every item from the snapshot.
         */
        private void applyFilter(String s) {
            s = s.toLowerCase(Locale.getDefault());
            shownHymns.clear();
            if (s.length() == 0) {
                shownHymns.addAll(allHymns);
            } else {
                for (HymnItem item : allHymns) {
                    if (item.getTitle().toLowerCase(Locale.getDefault()).contains(s)
                            || item.getSubtitle().toLowerCase(Locale.getDefault()).contains(s))

                        shownHymns.add(item);
                }
            }
            // Tells the ListView that rows changed, so it redraws with the new count.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return shownHymns.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed as an Integer, rather than the HymnItem.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View hymnTitleView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (hymnTitleView == null) {
                hymnTitleView = getLayoutInflater().inflate(R.layout.hymn_title_listview_text_setting_1, null);
                viewHolder = new ViewHolder();
                viewHolder.titleView = hymnTitleView.findViewById(R.id.title);
                viewHolder.typeView = hymnTitleView.findViewById(R.id.type);
                viewHolder.subtitleView = hymnTitleView.findViewById(R.id.subtitle);
                hymnTitleView.setTag(viewHolder);

                viewHolder.titleView.setTypeface(typeface, Typeface.BOLD);
                viewHolder.titleView.setTextColor(getResources().getColor(R.color.colorRed));

                viewHolder.typeView.setTextColor(getResources().getColor(R.color.colorBlack));

                viewHolder.subtitleView.setTypeface(typeface, Typeface.BOLD);
            } else {
                viewHolder = (ViewHolder) hymnTitleView.getTag();
            }
            // String.format with "%s" renders a null field as the text "null" rather than
            // throwing.
            viewHolder.titleView.setText(String.format("%s", shownHymns.get(i).getTitle()));
            viewHolder.typeView.setText(String.format("%s", shownHymns.get(i).getType()));
            viewHolder.subtitleView.setText(String.format("%s", shownHymns.get(i).getSubtitle()));
            return hymnTitleView;
        }

        private class ViewHolder {

            TextView titleView;
            TextView typeView;
            TextView subtitleView;
        }
    }

    /**
     * Static, so the chosen range outlives the activity instances that showIndexDialog recreates
     * and lasts as long as the process. It starts as 0..425, the ALL range.
     */
    static private HymnRange hymnRange = new HymnRange();

    /**
     * Holds a half-open [start, end) slice of record indexes. Nothing checks that start is not
     * greater than end or that end fits the asset.
     */
    public static class HymnRange {
        private int start = 0;
        private int end = 425;

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        /**
         * Sets both bounds together. onCreate reads them only on the next launch, not immediately.
         */
        public void setRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

}
