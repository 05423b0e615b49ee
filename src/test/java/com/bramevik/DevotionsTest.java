/*
 * Robolectric tests of the devotional screens: doctrine topics, prayers, the order of Mass,
 * stations, benediction, the rosary pages and the rate-app menu. Each test builds activities
 * through their lifecycle, triggers clicks, menu items or JavaScript-bridge calls, and checks the
 * next started intent and what the WebViews loaded. Started intents are fed into the next activity
 * to follow a path from screen to screen. Several tests also open the asset files named by those
 * intents, so a missing asset fails even though the WebView only records the URL.
 */
package com.bramevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import com.bramevik._14stations.BenedictionHtmls;
import com.bramevik._14stations.PrayingHolyRosary;
import com.bramevik._14stations.StationsHtmls;
import com.bramevik._1doctr_page.DoctrineActivity;
import com.bramevik._1doctr_page.DoctrineHtmls;
import com.bramevik._1firstpage.MainActivity;
import com.bramevik.inter_rosary.Interactive_Rosary;
import com.bramevik.order_of_mass.Mass;
import com.bramevik.prayers.Prayers;
import com.bramevik.prayers.PrayersDisplay1;
import com.bramevik.rate_app_nit_mode.RateApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import model.PrayerItem;

@RunWith(RobolectricTestRunner.class)
public class DevotionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the oldest intent the activity has started; the call throws if nothing was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Builds the options menu straight into a MenuBuilder to reach the search item's action view,
     * which must be the appcompat SearchView for the cast to hold.
     */
    private static SearchView search(Activity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return (SearchView) menu.findItem(R.id.action_search).getActionView();
    }

    /**
     * The shadow WebView only records the requested URL; no page is actually rendered.
     */
    private static String loadedUrl(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void doctrineTopicsOpenTheirPages() throws Exception {
        // A fresh activity per row keeps each click's started intent the only one queued.
        for (int row = 0; row < 20; row++) {
            DoctrineActivity doctrine = Robolectric.buildActivity(DoctrineActivity.class).setup().get();
            ListView list = doctrine.findViewById(R.id.listView);
            assertEquals(20, list.getAdapter().getCount());
            list.performItemClick(null, row, row);
            Intent page = shadowOf(doctrine).getNextStartedActivity();
            assertEquals(DoctrineHtmls.class.getName(), page.getComponent().getClassName());
            // Opening and closing the named asset proves the path exists, because open throws when
            // it does not.
            app.getAssets().open(page.getStringExtra("strHtml")).close();
            Activity shown = Robolectric.buildActivity(DoctrineHtmls.class, page).setup().get();
            assertEquals("file:///android_asset/" + page.getStringExtra("strHtml"), loadedUrl(shown, R.id.simpleWebView));
        }
    }

    @Test
    public void doctrineSearchFiltersTopics() {
        DoctrineActivity doctrine = Robolectric.buildActivity(DoctrineActivity.class).setup().get();
        ListView list = doctrine.findViewById(R.id.listView);
        // "sacrament" leaves two topics, and clicking row 1 of the filtered list must open
        // teachings.html, so clicks use filtered positions.
        search(doctrine).setQuery("sacrament", false);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("doctrine_html/teachings.html", shadowOf(doctrine).getNextStartedActivity().getStringExtra("strHtml"));
    }

    @Test
    public void prayersListFilterAndDisplay() {
        Prayers prayers = Robolectric.buildActivity(Prayers.class).setup().get();
        ListView list = prayers.findViewById(R.id.listView);
        assertEquals(5, list.getAdapter().getCount());
        search(prayers).setQuery("night", false);
        assertEquals(1, list.getAdapter().getCount());
        // Rows show the whole prayer text: the title line, then "\r\n", then the body.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith("Evening Prayer\r\n"));
        list.performItemClick(null, 0, 0);
        Intent display = shadowOf(prayers).getNextStartedActivity();
        assertEquals("Evening Prayer", display.getStringExtra("T"));
        // The click also stores the list's first visible position under Prayers_pos; -1 is the
        // default that would show nothing was stored.
        assertEquals(list.getFirstVisiblePosition(), app.getSharedPreferences("MyPrayersSharePref", 0).getInt("Prayers_pos", -1));
        PrayersDisplay1 shown = Robolectric.buildActivity(PrayersDisplay1.class, display).setup().get();
        String html = shadowOf((WebView) shown.findViewById(R.id.simpleWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h3>Evening Prayer</h3>"));
        assertTrue(html.contains("keep us safe through the night."));
    }

    @Test
    public void prayerWithoutCrlfOpensWithItsTitle() {
        // Each case lists the stored text, the expected T extra and the expected T2 extra. Text
        // with no line break becomes the whole title with an empty body, and a bare "\n" splits
        // the title from a body that keeps its leading line break.
        String[][] prayers = {{"Short Prayer", "Short Prayer", ""}, {"Plain Lines\nStay with us.", "Plain Lines", "\nStay with us."}};
        for (String[] prayer : prayers) {
            Prayers list = Robolectric.buildActivity(Prayers.class).setup().get();
            // Reaches the private prayerItems list by reflection and inserts the case at row 0;
            // the click at row 0 then opens it with no adapter notification.
            ArrayList<PrayerItem> items = ReflectionHelpers.getField(list, "prayerItems");
            items.add(0, new PrayerItem(prayer[0]));
            ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
            Intent display = shadowOf(list).getNextStartedActivity();
            assertEquals(prayer[1], display.getStringExtra("T"));
            assertEquals(prayer[2], display.getStringExtra("T2"));
        }
    }

    @Test
    public void massPageAndItsBridgeActions() {
        Mass mass = Robolectric.buildActivity(Mass.class).setup().get();
        WebView web = mass.findViewById(R.id.simpleWebView);
        assertEquals("file:///android_asset/mass_html/mass.html?body=a", shadowOf(web).getLastLoadedUrl());
        // The activity registers its bridge under the JavaScript name JSAction, and the test calls
        // action directly as the page script would.
        Mass.ActionBridge bridge = (Mass.ActionBridge) shadowOf(web).getJavascriptInterface("JSAction");
        bridge.action("Selected Prayer");
        assertEquals(PrayersDisplay1.class.getName(), started(mass));
        // "Selected Prayer" opens the prayer display, while "my_app" returns to the home screen.
        bridge.action("my_app");
        assertEquals(MainActivity.class.getName(), started(mass));
    }

    @Test
    public void devotionPagesLoad() throws Exception {
        assertEquals("file:///android_asset/station_html/_14station.html",
                loadedUrl(Robolectric.buildActivity(StationsHtmls.class).setup().get(), R.id.main3WebView));
        assertEquals("file:///android_asset/adoration_html/benediction.html",
                loadedUrl(Robolectric.buildActivity(BenedictionHtmls.class).setup().get(), R.id.simpleWebView));
        // Opening each asset confirms the files exist; mass.html is checked without the query
        // string that the Mass page adds.
        for (String page : new String[]{"station_html/_14station.html", "adoration_html/benediction.html", "mass_html/mass.html"}) {
            app.getAssets().open(page).close();
        }
    }

    @Test
    public void rosaryOpensPrayingPageWhoseUpReturns() throws Exception {
        Interactive_Rosary rosary = Robolectric.buildActivity(Interactive_Rosary.class).setup().get();
        ((android.view.ViewGroup) rosary.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent praying = shadowOf(rosary).getNextStartedActivity();
        assertEquals(PrayingHolyRosary.class.getName(), praying.getComponent().getClassName());
        PrayingHolyRosary page = Robolectric.buildActivity(PrayingHolyRosary.class, praying).setup().get();
        assertEquals("file:///android_asset/praying_rosary.html", loadedUrl(page, R.id.simpleWebView));
        app.getAssets().open("praying_rosary.html").close();
        // Up from the praying page returns to Interactive_Rosary, closing the loop.
        page.onSupportNavigateUp();
        assertEquals(Interactive_Rosary.class.getName(), started(page));
    }

    @Test
    public void rateMenusSendUserToStorePage() {
        // Both screens carry a menu_Rate item, and each click must start RateApp, which at once
        // starts a view intent for the app's store page.
        for (Class<? extends Activity> screen : new Class[]{DoctrineActivity.class, Prayers.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(activity).clickMenuItem(R.id.menu_Rate);
            Intent rate = shadowOf(activity).getNextStartedActivity();
            assertEquals(RateApp.class.getName(), rate.getComponent().getClassName());
            // The started intent is reused to build RateApp, as the system would.
            RateApp rateApp = Robolectric.buildActivity(RateApp.class, rate).setup().get();
            Intent store = shadowOf(rateApp).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse("market://details?id=com.bramevik"), store.getData());
        }
    }
}
