/*
 * Plain value pair for one list row: a title and a drawable resource id.
 */
package it.quatatia.mirkodalmonte.quatatia;

public final class ListItem {
    String title;
    int imageResId;

    public ListItem(final String title, final int imageResId) {
        this.title = title;
        this.imageResId = imageResId;
    }
}
