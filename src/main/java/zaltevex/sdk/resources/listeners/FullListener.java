/*
 * No-argument callback signalling that the card number is complete.
 */
package zaltevex.sdk.resources.listeners;

public interface FullListener {
    void onCardNumberCompleted();
}
