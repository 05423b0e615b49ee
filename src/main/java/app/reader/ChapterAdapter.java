/*
 * Backs a grid of a book's sections with one cell per string in the array it is handed; it holds
 * that same array rather than a copy. Each cell shows the first token of its section, for example
 * "12" for " 12 And it came to pass".
 */
package app.reader;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One grid cell per section of a book: the section's first word, "INTRODUCTION" or the chapter
 * number.
 */
public class ChapterAdapter extends BaseAdapter {
    private final Context context;
    private final String[] sections;

    public ChapterAdapter(Context context, String[] sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getCount() {
        return sections.length;
    }

    @Override
    public Object getItem(int position) {
        return sections[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given; the cast relies on every cell having come from
        // this method.
        TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 24, 8, 24);
        cell.setTextColor(Color.BLACK);
        // Trimming first stops a leading space from producing an empty first token; a blank
        // section still yields [""] and shows an empty cell.
        cell.setText(sections[position].trim().split("\\s+")[0]);
        return cell;
    }
}
