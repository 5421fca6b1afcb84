/*
 * Chooser entry: the underlying object, its title and an int icon.
 */
package zaltevex.sdk.resources.listeners;

public interface ChooserItem {
    Object getItem();

    String getTitle();

    int getIcon();
}
