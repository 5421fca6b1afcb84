package app.checkout.model;

/**
 * Wraps the account-type flags that come back inside a payment methods response.
 */
public class FeatureFlags {
    public boolean isAvailable() {
        throw null;
    }

    /**
     * Both accessors throw a NullPointerException when called, because "throw null" throws one.
     */
    public boolean isEnabled() {
        throw null;
    }
}
