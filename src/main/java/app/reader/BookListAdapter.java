/*
 * Feeds a ListView with book names, showing only the part of each BookItem text before its first
 * line break. The constructor keeps the caller's list as the shown list and a copy of it as the
 * full set. filter rebuilds the shown list from that copy, so the caller's own list changes with
 * it, and every other method reads only the shown list.
 */
package app.reader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the books by name. The list passed in is the one shown, so filtering edits it in place
 * and a clicked position reads the row that is shown.
 */
public class BookListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BookItem> shownBooks;
    /**
     * Copied once, at construction, so later edits to the shown list never reach it; each filter
     * call starts again from this full set.
     */
    private final ArrayList<BookItem> allBooks;

    public BookListAdapter(Context context, ArrayList<BookItem> books) {
        this.context = context;
        this.shownBooks = books;
        this.allBooks = new ArrayList<>(books);
    }

    /**
     * Keeps the books whose name holds the query, case-insensitively; an empty query shows all.
     */
    public void filter(String query) {
        // A blank query becomes "", which every name contains, so all books come back.
        query = query.trim().toLowerCase(Locale.getDefault());
        shownBooks.clear();
        for (BookItem book : allBooks) {
            // Only the name line is matched, so the index stored after it can never match a query;
            // for example, "john" keeps "1 JOHN".
            if (book.getText().split("\n")[0].toLowerCase(Locale.getDefault()).contains(query)) {
                shownBooks.add(book);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownBooks.size();
    }

    @Override
    public Object getItem(int position) {
        return shownBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so they shift after each filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the cast relies on every row having come from
        // this method.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setPadding(24, 24, 24, 24);
        row.setTextSize(18);
        row.setTextColor(Color.BLACK);
        row.setText(shownBooks.get(position).getText().split("\n")[0]);
        return row;
    }
}
