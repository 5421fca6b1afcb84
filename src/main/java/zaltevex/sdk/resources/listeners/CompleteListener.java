/*
 * No-argument callback signalling that a card date is complete.
 */
package zaltevex.sdk.resources.listeners;

public interface CompleteListener {
    void onCardDateCompleted();
}
