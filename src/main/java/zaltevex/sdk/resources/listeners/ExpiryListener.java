/*
 * No-argument callback signalling that the expiry date is complete.
 */
package zaltevex.sdk.resources.listeners;

public interface ExpiryListener {
    void onExpiryDateCompleted();
}
