package com.bramevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.gms.internal.ads.jw1;
import com.google.android.gms.internal.ads.yv1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.events.ActionEventTask;
import app.theme.ThemeUtils;

@RunWith(RobolectricTestRunner.class)
public class CallsForOtherCodeTest {
    private static final String DARK = "@style/ThemeOverlay.AppCompat.Dark";
    private static final String LIGHT = "@style/ThemeOverlay.AppCompat.Light";

    /**
     * A fully set-up AppCompatActivity, so the base context carries an AppCompat theme that
     * overlays can resolve against.
     */
    private final Context context = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();

    private static boolean isLight(Context context) {
        // Reads isLightTheme from the context's theme, defaulting to false when it is unset, and
        // recycles the TypedArray after reading.
        TypedArray a = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.isLightTheme});
        boolean light = a.getBoolean(0, false);
        a.recycle();
        return light;
    }

    /**
     * A null overlay or theme skips that attribute, so attrs(null, 0, null) builds an empty set.
     */
    private static AttributeSet attrs(String overlay, int themeAttr, String theme) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        if (overlay != null) builder.addAttribute(R.attr.themeOverlay, overlay);
        if (theme != null) builder.addAttribute(themeAttr, theme);
        return builder.build();
    }

    @Test
    public void wrapWithStyleAppliesOverlayThenViewTheme() {
        // With neither an overlay nor a theme, wrapWithStyle returns the very same context object.
        assertSame(context, ThemeUtils.wrapWithStyle(context, attrs(null, 0, null), 0, 0));

        Context dark = ThemeUtils.wrapWithStyle(context, attrs(DARK, 0, null), 0, 0);
        assertEquals(androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) dark).getThemeResId());
        assertFalse(isLight(dark));
        // Wrapping again with the overlay the context already carries returns that context rather
        // than stacking another wrapper.
        assertSame(dark, ThemeUtils.wrapWithStyle(dark, attrs(DARK, 0, null), 0, 0));

        // A theme given through either android:theme or fallbackTheme is applied after the Dark
        // overlay and wins, so the result is light.
        assertTrue(isLight(ThemeUtils.wrapWithStyle(context, attrs(DARK, android.R.attr.theme, LIGHT), 0, 0)));
        assertTrue(isLight(ThemeUtils.wrapWithStyle(context, attrs(DARK, R.attr.fallbackTheme, LIGHT), 0, 0)));
    }

    /** A target that starts events from its own map and keeps what it is handed. */
    private static class Target implements jw1 {
        /**
         * c() both supplies and records: each call adds "from=target" and returns this same map,
         * whose insertion order then shows everything added after it.
         */
        final Map<String, String> own = new LinkedHashMap<>();
        Map<String, String> handed;

        @Override
        public Map<String, String> c() {
            own.put("from", "target");
            return own;
        }

        @Override
        public void e(Map<String, String> event) {
            handed = event;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void actionEventTaskBuildsAndHandsOnEvent() {
        Target target = new Target();
        // With a null source, the event starts from the target's own map, with "from" first, then
        // "action", then each pair in order, and that same map object is handed to e().
        new ActionEventTask(target, null, "click", new Pair[]{Pair.create("slot", "top")}).run();
        assertSame(target.own, target.handed);
        assertEquals("{from=target, action=click, slot=top}", target.handed.toString());

        final Map<String, String> sourced = new HashMap<>();
        yv1 source = () -> sourced;
        // With a source, its map replaces the target's. A pair keyed "action" overwrites the
        // action value, leaving a single entry.
        new ActionEventTask(target, source, "click", new Pair[]{Pair.create("action", "override")}).run();
        assertSame(sourced, target.handed);
        assertEquals("override", sourced.get("action"));
        assertEquals(1, sourced.size());
    }
}
