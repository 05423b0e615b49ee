/*
 * An immutable wrapper around one prayer string; separating the title from the body is left to
 * callers.
 */
package model;

/**
 * One prayer record: its title line, then its body after the first "\r\n".
 */
public class PrayerItem {
    private final String text;

    public PrayerItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
