/*
 * Receives the selection as a plain Object, which implementers must cast.
 */
package zaltevex.sdk.resources.listeners;

public interface ItemSelectionListener {
    void onItemSelected(Object item);
}
