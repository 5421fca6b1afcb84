/*
 * No-argument callback signalling that a card date changed.
 */
package zaltevex.sdk.resources.listeners;

public interface ChangeListener {
    void onCardDateChanged();
}
