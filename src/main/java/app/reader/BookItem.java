/*
 * Turns a list entry into display text by replacing every "<:>" with a line break, so callers
 * split fields on "\n".
 */
package app.reader;

/**
 * One book of the list, built from "NAME<:>INDEX". getText() gives the name on the first line and
 * the index on the second.
 */
public class BookItem {
    private final String text;

    public BookItem(String entry) {
        this.text = entry.replace("<:>", "\n");
    }

    public String getText() {
        return text;
    }
}
