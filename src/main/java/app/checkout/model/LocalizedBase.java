package app.checkout.model;

import zaltevex.sdk.payment.ZaltevexSdk;

public class LocalizedBase {
    public LocalizedBase(String resourceDefaultLocaleTag, String merchantSelectedLocaleTag) {
        // The LocaleConfig instance is not kept, and merchantSelectedLocaleTag is never read.
        new LocaleConfig(resourceDefaultLocaleTag);
        // The result of the language check is not used.
        ZaltevexSdk.getLanguage().equals("en");
    }

    /**
     * Both message hooks do nothing here.
     */
    public void showMessage(String message) {
    }
    public void showError(String error) {
    }

}
