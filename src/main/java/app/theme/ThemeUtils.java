/*
 * Wraps a Context in a theme overlay read from a view's XML attributes, so the view can style
 * itself from its layout. wrapWithStyle reads the overlay style first. It returns the given
 * context unchanged when there is no overlay or the context already uses that overlay. Otherwise
 * it wraps the context and layers any theme resource from the same attributes on top.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import res.ThemeAttrs;

public class ThemeUtils {
    /**
     * Index 0 is android:theme and index 1 the fallback; getThemeResId reads them by these
     * positions, so the order must not change.
     */
    private static final int[] themeAttrs = {android.R.attr.theme, ThemeAttrs.fallbackTheme };
    private static final int[] styleAttrs = { ThemeAttrs.themeOverlay };

    private static int getThemeResId(Context context, AttributeSet attr) {
        TypedArray a = context.obtainStyledAttributes(attr, themeAttrs);
        int themeRes = a.getResourceId(0, 0);
        int setTheme = a.getResourceId(1, 0);
        a.recycle();
        // android:theme wins, and the fallback is used only when it is unset; a result of 0 means
        // neither attribute is set.
        if (themeRes == 0) {
            themeRes = setTheme;
        }
        return themeRes;
    }

    private static int getStyleResId(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        // Unlike getThemeResId, this also resolves through defStyleAttr and defStyleRes, so the
        // overlay can come from a default style as well as from the XML.
        TypedArray a = context.obtainStyledAttributes(attr, styleAttrs, defStyleAttr, defStyleRes);
        int styleRes = a.getResourceId(0, 0);
        a.recycle();
        return styleRes;
    }

    public static Context wrapWithStyle(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        final int styleResId = getStyleResId(context, attr, defStyleAttr, defStyleRes);
        boolean isWrapped = ((context instanceof ContextThemeWrapper) &&
                ((ContextThemeWrapper) context).getThemeResId() == styleResId);
        // Already wrapped or the style resource ID is 0 = no style
        if (isWrapped || styleResId == 0) {
            return context;
        }

        Context wrapped = new ContextThemeWrapper(context, styleResId);

        // The theme attributes are read from the original context
        final int themeResId = getThemeResId(context, attr);
        if (themeResId != 0) {
            // With force set to true, values from the theme resource replace the overlay's values
            // for the same attributes.
            wrapped.getTheme().applyStyle(themeResId, true);
        }
        return wrapped;
    }

}
