/*
 * Lists prayers read from one bundled asset, lets the user filter them through the search action,
 * and opens the chosen one in PrayersDisplay1. onCreate splits the asset text on "<#>" into
 * PrayerItem entries, hands the list to PrayerAdapter, and scrolls to the position saved in shared
 * preferences. PrayerAdapter filters that same list object in place, so the click handler, which
 * reads prayerItems by position, sees the entries currently on screen. A click splits the item
 * into a title and a body, saves the first visible row, passes both strings as extras "T" and
 * "T2", and finishes this screen.
 */
package com.bramevik.prayers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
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
import com.bramevik.rate_app_nit_mode.RateApp;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import model.PrayerItem;

public class Prayers extends AppCompatActivity implements SearchView.OnQueryTextListener {
    protected Typeface typeface;
    /**
     * Counts back presses since this activity was created; only the first one navigates.
     */
    private int backPressCount = 0;
    private PrayerAdapter adapter;
    private ArrayList<PrayerItem> prayerItems;
    private ListView listView;
    private RelativeLayout relativeLayout;
    public TextView titleTextView;
    int selectedIndex = 0;
    /**
     * Replaced in onCreate by the stored value (default 20) before it is used.
     */
    int lastVisitedPosition = 30;
    /**
     * After onCreate, holds one raw chunk for each piece of the asset text between "<#>"
     * separators.
     */
    String[] pages = {};
    final String fileExtension = ".nd";
    /**
     * Set by the click handler and copied into intent by putDisplayExtras.
     */
    String title, body;
    Intent intent;

    String pendingText = "";

    /**
     * Needs intent to exist already; the click handler assigns it just before calling this.
     */
    private void putDisplayExtras() {
        intent.putExtra("T", title);
        intent.putExtra("T2", body);
    }

    /**
     * Reads the whole asset into one string using the platform default charset. On an IOException
     * it prints the trace and returns "", which onCreate turns into a single empty list item,
     * because splitting "" on "<#>" yields one empty element.
     */
    private String loadPrayerText() {
        String prayerText = "";
        try {
            InputStream is = getAssets().open("prayers_html/prayers" + fileExtension);
            // available() is taken as the full size of the asset, and a single read fills the
            // buffer from it.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            prayerText = new String(buffer);
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return prayerText;
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(Prayers.this, MainActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        backPressCount = backPressCount + 1;
        // Any later press before the activity is gone does nothing, so a quick double press starts
        // MainActivity only once.
        if (backPressCount == 1) {
            Intent intent = new Intent(Prayers.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hymn__title);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleTextView = findViewById(R.id.alertDialogTextView);
        relativeLayout = findViewById(R.id.hymnRelativeLayout);
        setTitle("Prayers & Novena");
        listView = findViewById(R.id.listView);
        prayerItems = new ArrayList<>();

        SharedPreferences sharedPref1 = getSharedPreferences("MyPrayersSharePref", Context.MODE_PRIVATE);
        // The key is written by saveLastVisitedPosition; 20 is used on the first run.
        lastVisitedPosition = sharedPref1.getInt("Prayers_pos", 20);

        String fileText = loadPrayerText();
        // For example, "A\nx<#>B\ny" gives two pages, "A\nx" and "B\ny".
        pages = fileText.split("<#>");

        for (int i = 0; i < pages.length; i++) {
            String name = pages[i].trim();
            // Each chunk is trimmed and has every "<->" marker removed before it becomes a list
            // item.
            prayerItems.add(new PrayerItem(name.replace("<->", "")));
            Log.e("yyy", name.replace("<->", ""));
        }
        // The adapter keeps this very list as its visible list, and a separate copy as the full
        // set.
        adapter = new PrayerAdapter(prayerItems);
        listView.setAdapter(adapter);
        Snackbar.make(relativeLayout, "\n\t Opened To Last Visited Page\n", Snackbar.LENGTH_LONG).setTextColor(Color.BLUE).show();
        // An offset of -5 places the saved row 5 pixels above the list's top edge.
        listView.setSelectionFromTop(lastVisitedPosition, -5);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Stores the first visible row, not the clicked row, so that returning reopens the
            // list at the same scroll position.
            public void saveLastVisitedPosition(int position) {
                SharedPreferences sharedPref = getSharedPreferences("MyPrayersSharePref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("Prayers_pos", position);
                editor.apply();
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes prayerItems, which filterItems keeps equal to the rows
                // shown, so a click on a filtered list still picks the tapped row.
                if (position >= 0 && position <= prayerItems.size()) {
                    // The first line is the title and the rest, from the first "\n" on, is the
                    // body. For example, "Angelus\r\nThe Angel..." gives title "Angelus" and body
                    // "\nThe Angel...". An item of one line has an empty body.
                    title = prayerItems.get(position).getText().split("\n")[0].trim();
                    int textLength = prayerItems.get(position).getText().length();
                    int start = prayerItems.get(position).getText().indexOf("\n", 0);
                    if (start < 0) start = textLength;
                    body = prayerItems.get(position).getText().substring(start, textLength);
                    // The intent field is shared with putDisplayExtras and must be assigned before
                    // that call.
                    intent = new Intent(getApplicationContext(), PrayersDisplay1.class);
                    if (title.equals(title)) {
                        saveLastVisitedPosition(listView.getFirstVisiblePosition());
                        putDisplayExtras();
                    }
                    startActivity(intent);
                    // After finishing, the only way back is PrayersDisplay1 starting a fresh
                    // Prayers, which reloads the asset and scrolls to the saved position.
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.items_search, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View searchView, boolean b) {

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter filters on the trimmed query, and the ListView's own text filter is
                // then set or cleared to follow the raw query.
                adapter.filterItems(s.trim());
                listView.invalidate();
                listView.setTextFilterEnabled(true);
                if (TextUtils.isEmpty(s)) {
                    listView.clearTextFilter();
                } else {
                    listView.setFilterText(s);
                }
                // Returning true marks the change as handled.
                return true;
            }
        });
        menu.findItem(R.id.action_search).setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Returning true from both callbacks lets the search action expand and collapse
                // normally.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return true;
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens RateApp after showing the toast; any other item goes to the superclass.
        if (id == R.id.menu_Rate) {
            Toast.makeText(this, "Save is Selected awaiting method ", Toast.LENGTH_SHORT).show();
            Intent intent2 = new Intent(Prayers.this, RateApp.class);
            startActivity(intent2);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Filtering runs in the listener set in onCreateOptionsMenu; these activity-level callbacks
     * return false, meaning not handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the text of each PrayerItem in a list row and reuses row views through a holder.
     */
    private class PrayerAdapter extends BaseAdapter {
        private ArrayList<PrayerItem> items;
        private ArrayList<PrayerItem> allItems;

        public PrayerAdapter(ArrayList<PrayerItem> items) {
            // items is the caller's own list, shared with Prayers.prayerItems, while allItems is a
            // copy taken now and serves as the full set for filtering.
            this.items = items;
            this.allItems = new ArrayList<>();
            this.allItems.addAll(items);
        }

        /**
         * Rebuilds items from allItems. An empty query restores every entry; otherwise it keeps
         * the entries whose lowercased full text, title and body alike, contains the lowercased
         * query. For example, "ave" keeps an item whose body contains "Ave" even if its title does
         * not.
         */
        private void filterItems(String filterText) {
            filterText = filterText.toLowerCase(Locale.getDefault());
            items.clear();
            if (filterText.length() == 0) {
                items.addAll(allItems);
            } else {
                for (PrayerItem prayerItem : allItems) {
                    if (prayerItem.getText().toLowerCase(Locale.getDefault()).contains(filterText)) {
                        items.add(prayerItem);
                    }

                }
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position itself rather than the PrayerItem; the code here reads items by
         * index instead.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered, and the holder stored in
            // its tag spares later findViewById calls.
            if (null == view) {
                view = getLayoutInflater().inflate(R.layout.prayers_title_listview_text_setting_1, null);
                holder = new ViewHolder();
                holder.titleView = view.findViewById(R.id.title);
                view.setTag(holder);
                // Typeface and colour are set once, at inflation, because every row shares them.
                holder.titleView.setTypeface(typeface, Typeface.BOLD);
                holder.titleView.setTextColor(getResources().getColor(R.color.colorBlue));
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The row shows the item's full text, title line and body together.
            holder.titleView.setText(String.format("%s", (items.get(i)).getText()));
            return view;
        }

        private class ViewHolder {

            TextView titleView;
        }
    }
}
