/*
 * Exposes two attribute ids from the generated R class as constants under a separate package.
 */
package res;

import com.bramevik.R;

/**
 * The theme attributes that app.theme.ThemeUtils reads, declared in res/values/attrs.xml.
 */
public final class ThemeAttrs {
    public static final int fallbackTheme = R.attr.fallbackTheme;
    public static final int themeOverlay = R.attr.themeOverlay;
}
