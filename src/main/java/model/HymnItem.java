/*
 * An immutable holder of three strings set once in the constructor; the getters return them
 * unchanged, and nothing here validates or parses them, including the hymn text carried in type.
 */
package model;

/**
 * One row of the hymn list: the title ("HYMN n"), the subtitle and the type field that carries
 * the hymn text.
 */
public class HymnItem {
    private final String title;
    private final String subtitle;
    private final String type;

    public HymnItem(String title, String subtitle, String type) {
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }
}
