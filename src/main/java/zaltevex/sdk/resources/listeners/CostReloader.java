/*
 * Callback asking its implementer to reload the costs.
 */
package zaltevex.sdk.resources.listeners;

public interface CostReloader {
    void reloadCosts();
}
