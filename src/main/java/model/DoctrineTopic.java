/*
 * An immutable pair of strings, title and subtitle, fixed at construction; nothing checks them, so
 * either may be null.
 */
package model;

/**
 * One doctrine topic of the list: its title and the question under it.
 */
public class DoctrineTopic {
    private final String title;
    private final String subtitle;

    public DoctrineTopic(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
