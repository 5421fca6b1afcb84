package app.checkout.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Wraps the account-type flags that come back inside a payment methods response, with the 3-D
 * Secure settings of each card type.
 */
public class FeatureFlags {
    @SerializedName("visa")
    CardConfig visaConfig;
    @SerializedName("masterCard")
    CardConfig masterCardConfig;

    public CardConfig getVisaConfig() {
        return visaConfig;
    }

    public CardConfig getMasterCardConfig() {
        return masterCardConfig;
    }

    /**
     * A card type's 3-D Secure settings: the authentication page, the URL the page returns to, and
     * the fields posted to the page.
     */
    public static class CardConfig {
        @SerializedName("requestUrl")
        String requestUrl;
        @SerializedName("returnUrl")
        String returnUrl;
        @SerializedName("requestFields")
        HashMap<String, String> requestFields;

        public String getRequestUrl() {
            return requestUrl;
        }

        public String getReturnUrl() {
            return returnUrl;
        }

        public HashMap<String, String> getRequestFields() {
            return requestFields;
        }
    }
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
