/*
 * Shows a searchable list of fixed doctrine topics and opens the bundled HTML page for the one
 * tapped. onCreate builds the topic list, hands that same list object to TopicAdapter, and sets a
 * click listener that maps each row's title to an asset path and a screen title, passed as extras
 * to DoctrineHtmls. The menu search box feeds its text to TopicAdapter.filter, which rewrites the
 * shared list in place, so the click listener reads the rows currently shown. Up, back and opening
 * a topic each start another screen and finish this one.
 */
package com.bramevik._1doctr_page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.bramevik.R;
import com.bramevik._1firstpage.MainActivity;
import com.bramevik.rate_app_nit_mode.RateApp;
import model.DoctrineTopic;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Declares SearchView.OnQueryTextListener, but the menu search box registers its own anonymous
 * listener, so the activity's two query overrides below only return false.
 */
public class DoctrineActivity extends androidx.appcompat.app.AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Font family for both row labels, always combined with Typeface.BOLD in getView.
     */
    protected Typeface typeface;
    private ListView listView;
    private TopicAdapter adapter;
    /**
     * Same list object the adapter uses as its visible rows, so filtering changes its contents and
     * ListView positions index straight into it.
     */
    private ArrayList<DoctrineTopic> items;
    public TextView messageView;
    /**
     * Set to this in onCreate and used as the Context by the listeners and the adapter, so it is
     * null until onCreate runs.
     */
    DoctrineActivity activity;

    /**
     * The Up arrow starts MainActivity and finishes this screen instead of popping the back stack;
     * returning true marks the navigation handled.
     */
    @Override
    public boolean onSupportNavigateUp() {

        startActivity(new Intent(this, MainActivity.class));
        finish();

        return true;
    }

    /**
     * Counts back presses for this instance and is never reset, so presses after the first do
     * nothing while the activity finishes.
     */
    private int backPressCount = 0;

    /**
     * super is not called, so the default back behaviour is replaced entirely.
     */
    @Override
    public void onBackPressed() {

        (this.backPressCount)++;

        // Only the first back press navigates, so MainActivity is not started twice.
        if (this.backPressCount == 1){

            startActivity(new Intent(this.activity, MainActivity.class));
            finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide alertDialogTextView and listView, which are looked up below.
        setContentView(R.layout.activity_hymn__title);


        // The Up arrow is shown only when an action bar exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        messageView = findViewById(R.id.alertDialogTextView);
        activity = this;
        setTitle("Catholic Doctrine");
        listView = findViewById(R.id.listView);

        // Insertion order is display order. Each title doubles as the key the click listener
        // compares with equals, so renaming a title here means changing the matching string in the
        // listener too; subtitles are searched as well.
        items = new ArrayList<>();

        items.add(new DoctrineTopic("SUMMARY", "QUICK AND BRIEF GUIDE\n"));
        
        items.add(new DoctrineTopic("HOLY ROSARY","IS THE HOLY ROSARY BIBLICAL? \n"));
        items.add(new DoctrineTopic("INFANT BAPTISM","WHY INFANT BAPTISM\n"));
        items.add(new DoctrineTopic("WHAT ABOUT TITHE", "IS NOT TITHING A CURSE(poverty)?\n"));

        items.add(new DoctrineTopic("PURGATORY BIBLICAL?", "IS PURGATORY  REAL? \n"));
        items.add(new DoctrineTopic("EUCHARISTIC MASS", "THE MASS AND THE BIBLE\n"));

        items.add(new DoctrineTopic("IMAGES IDOL WORSHIP?", "DO CATHOLICS WORSHIP IMAGES?\n"));
        items.add(new DoctrineTopic("MOTHER OF GOD", "MARY MOTHER OF GOD?\n"));
        items.add(new DoctrineTopic("CONFESSION", "WHY CONFESSING TO PRIEST\n"));

        items.add(new DoctrineTopic("JESUS BROTHERS? OR COUSINS", "VIRGIN MARY's CHILDREN?\n"));
        items.add(new DoctrineTopic("INTERCESSORY PRAYERS", "PRAYERS(SAINTS, DEAD) BIBLICAL? \n"));

        items.add(new DoctrineTopic("CATHOLIC FEASTS", " DIVINE TRADITIONS BIBLICAL? \n"));
        items.add(new DoctrineTopic("CALLING REVD. FATHER", "WHY CALLING A PRIEST FATHER \n"));
        items.add(new DoctrineTopic("KISSING OF THE FEET", "KISSING A PRIEST FEET \n"));

        items.add(new DoctrineTopic("MERCY/FORGIVENESS", "INDULGENCE, FORGIVES SIN? )\n"));
        items.add(new DoctrineTopic("HOLY WATER", "IS HOLY WATER IN THE BIBLE? \n"));

        items.add(new DoctrineTopic("7 SACRAMENTS", "IS IT BIBLICAL? \n"));
        items.add(new DoctrineTopic("THE HOLY EUCHARIST", "TRULY THE BODY OF CHRIST? \n"));

        items.add(new DoctrineTopic("BIBLE KNOWLEDGE", "CATHOLIC BIBLE NOVICE? )\n"));
        items.add(new DoctrineTopic("SACRAMENTS IN ACTION", "BIBLICAL EVIDENCE OF SACRAMENTS \n"));

        // The adapter keeps items as its visible list and copies it into a separate full list, so
        // later filtering can bring back rows it removed.
        adapter = new TopicAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position comes from the currently filtered rows, which are the same list object
                // as items.
                if (position >= 0 && position <= items.size()) {
                    // Starts as an empty Intent; each title check below replaces it with one aimed
                    // at DoctrineHtmls, carrying the asset path under strHtml and the heading
                    // under strTitle. All twenty titles are distinct, so at most one branch
                    // matches even though every check is evaluated.
                    Intent intent = new Intent();

                    if(items.get(position).getTitle().equals("SUMMARY") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/summary.html");
                        intent.putExtra("strTitle", "SUMMARY");
                    }

                    // The screen title need not equal the list title: EUCHARISTIC MASS opens
                    // mass.html headed MISSAL.
                    if(items.get(position).getTitle().equals("EUCHARISTIC MASS") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/mass.html");
                        intent.putExtra("strTitle", "MISSAL");
                    }

                    if(items.get(position).getTitle().equals("WHAT ABOUT TITHE") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/tithe.html");
                        intent.putExtra("strTitle", "TITHE & THE BIBLE");
                    }

                    if(items.get(position).getTitle().equals("INFANT BAPTISM") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/baptism.html");
                        intent.putExtra("strTitle", "INFANT BAPTISM");
                    }

                    if(items.get(position).getTitle().equals("IMAGES IDOL WORSHIP?") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/images.html");
                        intent.putExtra("strTitle", "DIVINE IMAGES");
                    }

                    if(items.get(position).getTitle().equals("MOTHER OF GOD") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/mother.html");
                        intent.putExtra("strTitle", "MOTHERHOOD");
                    }

                    if(items.get(position).getTitle().equals("CONFESSION") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/confession.html");
                        intent.putExtra("strTitle", "CONFESSION");
                    }


                    if(items.get(position).getTitle().equals("HOLY ROSARY") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/rosary.html");
                        intent.putExtra("strTitle", "HOLY ROSARY");
                    }

                    if(items.get(position).getTitle().equals("JESUS BROTHERS? OR COUSINS") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/children.html");
                        intent.putExtra("strTitle", "MARY EVER VIRGINS?");
                    }

                    if(items.get(position).getTitle().equals("CATHOLIC FEASTS") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/traditions.html");
                        intent.putExtra("strTitle", "DIVINE TRADITIONS");
                    }

                    if(items.get(position).getTitle().equals("CALLING REVD. FATHER") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/father.html");
                        intent.putExtra("strTitle", "REVD. FATHER");
                    }

                    if(items.get(position).getTitle().equals("KISSING OF THE FEET") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/feet.html");
                        intent.putExtra("strTitle", "KISSING OF FEET");
                    }

                    if(items.get(position).getTitle().equals("MERCY/FORGIVENESS") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/indulgence.html");
                        intent.putExtra("strTitle", "INDULGENCE");
                    }

                    if(items.get(position).getTitle().equals("PURGATORY BIBLICAL?") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/purgatory.html");
                        intent.putExtra("strTitle", "PURGATORY");
                    }

                    if(items.get(position).getTitle().equals("HOLY WATER") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/water.html");
                        intent.putExtra("strTitle", "HOLY WATER");
                    }

                    if(items.get(position).getTitle().equals("7 SACRAMENTS") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/sacraments.html");
                        intent.putExtra("strTitle", "7 SACRAMENTS");
                    }

                    if(items.get(position).getTitle().equals("THE HOLY EUCHARIST") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/communion.html");
                        intent.putExtra("strTitle", "HOLY EUCHARIST");
                    }

                    if(items.get(position).getTitle().equals("BIBLE KNOWLEDGE") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/bible.html");
                        intent.putExtra("strTitle", "BIBLE INTERPRETATIONS");
                    }

                    if(items.get(position).getTitle().equals("SACRAMENTS IN ACTION") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/teachings.html");
                        intent.putExtra("strTitle", "SACRAMENTALS");
                    }

                    if(items.get(position).getTitle().equals("INTERCESSORY PRAYERS") ){
                        intent = new Intent(activity, DoctrineHtmls.class);
                        intent.putExtra("strHtml", "doctrine_html/saints.html");
                        intent.putExtra("strTitle", "SAINTS");
                    }


                    // This screen finishes after launching, and DoctrineHtmls recreates it on back
                    // or Up, so the search text and scroll position are not kept.
                    activity.startActivity(intent);
                    activity.finish();

                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource must define action_search with an androidx SearchView as its action
        // view for the cast below.
        getMenuInflater().inflate(R.menu.items_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Trimmed text drives the adapter filter; for example " holy " becomes "holy" and
                // leaves HOLY ROSARY, HOLY WATER and THE HOLY EUCHARIST.
                adapter.filter(newText.trim());
                listView.invalidate();
                // The raw, untrimmed text is also mirrored into the ListView's own text filter,
                // which is cleared when the box is empty.
                listView.setTextFilterEnabled(true);
                if (TextUtils.isEmpty(newText)) {
                    listView.clearTextFilter();
                } else {
                    listView.setFilterText(newText);
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView run its default submit action.
                return false;
            }
        });

        // Both callbacks return true so the search item is allowed to expand and collapse.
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
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Shows a short toast, then opens RateApp; returning true stops further menu dispatch.
            case R.id.menu_Rate:
                  Toast.makeText(this.activity, "Save is Selected awaiting method ", Toast.LENGTH_SHORT ).show();

                startActivity(new Intent(activity, RateApp.class));

                return true;

            // Any other item, including the Up arrow, goes to the superclass.
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * Not the listener the menu search box uses; returning false leaves default handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Returning false leaves text changes to SearchView's default handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Works over two lists: visibleItems is the caller's list, mutated in place by filter, and
     * allItems is a private snapshot taken at construction that filter reads from. Rows added to
     * the caller's list after construction would be lost at the next filter.
     */
    private class TopicAdapter extends BaseAdapter {
        private ArrayList<DoctrineTopic> visibleItems;
        private ArrayList<DoctrineTopic> allItems;

        public TopicAdapter(ArrayList<DoctrineTopic> visibleItems) {
            this.visibleItems = visibleItems;
            this.allItems = new ArrayList<DoctrineTopic>();
            this.allItems.addAll(this.visibleItems);
        }

        private class RowHolder {
            TextView titleView;
            TextView subtitleView;
        }

        /**
         * Rebuilds visibleItems from allItems: an empty query restores every row, otherwise it
         * keeps, in original order, rows whose title or subtitle contains the query, all
         * lower-cased in the default locale. For example "tithe" keeps only WHAT ABOUT TITHE,
         * since the subtitle word "tithing" does not contain "tithe".
         */
        private void filter(String query) {
            query = query.toLowerCase(Locale.getDefault());
            visibleItems.clear();
            if (query.length() == 0) {
                visibleItems.addAll(allItems);
            } else {
                for (DoctrineTopic row : allItems) {
                    if ((row.getTitle().toLowerCase(Locale.getDefault()).contains(query))
                            || (row.getSubtitle().toLowerCase(Locale.getDefault()).contains(query)))  {
                        visibleItems.add(row);
                    }
                }
            }
            // Tells the ListView the count and rows changed so it redraws from visibleItems.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return visibleItems.size();
        }

        /**
         * Returns the position itself, not the topic, so click handling reads topics from the list
         * by position.
         */
        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Reuses rows through the RowHolder stored as the view tag: font, colour and sizes are set
         * only when a row is first inflated, while the texts are refreshed on every call from
         * visibleItems at position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder rowHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.doctrine_title_listview_text_setting_2, null);
                rowHolder = new RowHolder();
                rowHolder.titleView =
                        convertView.findViewById(R.id.title);
                rowHolder.subtitleView =
                        convertView.findViewById(R.id.subtitle);

                convertView.setTag(rowHolder);

                // Title is bold red at size 20 and subtitle bold at size 16, in the units
                // setTextSize(float) uses.
                rowHolder.titleView.setTypeface(typeface,  Typeface.BOLD);
                
                rowHolder.titleView.setTextColor(activity.getResources().getColor(R.color.colorRed));
                rowHolder.titleView.setTextSize(20);
                rowHolder.subtitleView.setTextSize(16);
                rowHolder.subtitleView.setTypeface(typeface,  Typeface.BOLD);

            } else {
                rowHolder = (RowHolder) convertView.getTag();
            }
            rowHolder.titleView.setText(String.format("%s", visibleItems.get(position).getTitle()));
            rowHolder.subtitleView.setText(String.format("%s", visibleItems.get(position).getSubtitle()));

            return convertView;
        }
    }
}
