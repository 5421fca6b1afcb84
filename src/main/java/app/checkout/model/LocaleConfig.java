/*
 * A locale settings type whose constructor accepts a default locale tag and keeps no state.
 */
package app.checkout.model;

public class LocaleConfig {
    public LocaleConfig(String resourceDefaultLocaleTag) {
    }
}
