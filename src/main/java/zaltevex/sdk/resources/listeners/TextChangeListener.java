/*
 * No-argument callback signalling that the card number text changed.
 */
package zaltevex.sdk.resources.listeners;

public interface TextChangeListener {
    void onCardNumberChanged();
}
