/*
 * Holds the SDK's whole configuration in public static fields that are shared across the process,
 * so a second initialization overwrites the first. The required order is setStyle, then initialize
 * (bill payment, flowType 1) or initializeCardTokenizer (card tokenization, flowType 2), then
 * launch. Each initializer stores its arguments, calls SdkValidator.validate, which throws on bad
 * input, and sets initialized only when validation passes. launch uses flowType and initialized to
 * build the matching activity intent and start it for result with requestCode. reset clears the
 * stored session but leaves the style.
 */
package zaltevex.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.selvetor.android.fawryplugin.views.activities.CardTokenizationActivity;
import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import api.ServerException;
import app.api.Marker;
import app.checkout.AppFlags;
import app.checkout.SessionHolder;
import app.checkout.model.CustomerDetails;
import zaltevex.sdk.resources.ResourceIds;
import ui.InputUtils;

import java.util.List;
import java.util.UUID;

public class ZaltevexSdk {

    /**
     * This is the only place that sets styleSet to true, and SdkValidator requires it. Neither
     * reset nor the initializers clear style or styleSet.
     */
    public static void setStyle(UiStyle style) {
        ZaltevexSdk.styleSet = true;
        ZaltevexSdk.style = style;
    }
    public static UiStyle style;
    public static boolean styleSet;
    public static Language language;

    /**
     * The code of the current language, "en" or "ar".
     */
    public static String getLanguage() {
        // Throws a NullPointerException when language is null, for example after reset or before
        // any initialization.
        return language.getCode();
    }

    public static UUID uuid;

    /**
     * 0 after reset or before any initialization, 1 for the bill-payment flow, 2 for card
     * tokenization. Both SdkValidator and launch branch on it.
     */
    public static int flowType;
    public static String merchantId;
    public static Context context;
    public static Marker zaltevexConfig;
    public static String serverUrl;
    public static String customerName;
    /**
     * Passed to startActivityForResult, so the host's onActivityResult receives this same number
     * back.
     */
    public static int requestCode;

    public static String mobileNumber;
    public static String customerEmail;
    public static String customerProfileId;

    /**
     * The caller's list is stored as is, so changes the host makes to it after initialize are what
     * launch passes on.
     */
    public static List<BillItemInfo> items;

    /**
     * true only after validate has passed in the current initialization. A failed or cut-short
     * initialize leaves it false.
     */
    public static boolean initialized;

    /**
     * Sets flowType 2 before validating, so SdkValidator checks the customer email, mobile number
     * and profile id instead of items. It does not touch items or customerName, so values from an
     * earlier initialize call stay in the fields. It returns 0 on success; on failure the
     * ServerException propagates and initialized stays false.
     */
    public static int initializeCardTokenizer(Context mHostActivityContext,
                                 String serverUrl, Marker zaltevexConfig, String merchantId, String customerProfileId, String mobileNumber,
                                 String customerEmail, Language language, int requestCode, Object callback, UUID uuid)
            throws ServerException {
        ZaltevexSdk.merchantId = merchantId;
        ZaltevexSdk.context = mHostActivityContext;
        ZaltevexSdk.serverUrl = serverUrl;
        ZaltevexSdk.zaltevexConfig = zaltevexConfig;
        ZaltevexSdk.language = language;
        ZaltevexSdk.requestCode = requestCode;
        ZaltevexSdk.uuid = uuid;
        flowType = 2;
        ZaltevexSdk.customerProfileId = customerProfileId;
        ZaltevexSdk.mobileNumber = mobileNumber;
        ZaltevexSdk.customerEmail = customerEmail;
        SdkValidator.validate();
        initialized = true;
        return 0;
    }

    /**
     * Returns 0 on every path that returns, including the toast paths where initialization fails.
     * Callers therefore cannot use the return value to tell success from failure. Invalid
     * arguments raise a ServerException from validate instead.
     */
    public static int initialize(Context mHostActivityContext,
                                              String serverUrl, Marker zaltevexConfig, String merchantId, String customerName,
                                              List<BillItemInfo> items, Language language, int requestCode, Object callback,
                                              UUID uuid) throws ServerException {

        ZaltevexSdk.items = items;
        ZaltevexSdk.merchantId = merchantId;
        ZaltevexSdk.customerName = customerName;
        ZaltevexSdk.context = mHostActivityContext;
        ZaltevexSdk.zaltevexConfig = zaltevexConfig;
        ZaltevexSdk.language = language;
        ZaltevexSdk.requestCode = requestCode;
        ZaltevexSdk.uuid = uuid;
        ZaltevexSdk.serverUrl = serverUrl;
        flowType = 1;
        SdkValidator.validate();
        // When the customer data comes from AppFlags, four checks run in order: mobile present,
        // email present, mobile valid, email matches the pattern. The first failure shows a toast
        // and returns early. validate has already cleared initialized, so initialized stays false,
        // and a later launch only shows its "not initialized" toast.
        if (AppFlags.skipCustomerInput) {
            if (AppFlags.mobileNumber == null || AppFlags.mobileNumber.isEmpty()) {
                Toast.makeText(
                        mHostActivityContext,
                        "SDK is not initialized correctly,You must enter username in case you set skipCustomerInput == true by set \"ZaltevexPluginAppClass.username = {username}  \"",
                        Toast.LENGTH_SHORT).show();
                return 0;
            } else if (AppFlags.email == null || AppFlags.email.isEmpty()) {
                Toast.makeText(
                        mHostActivityContext,
                        "SDK is not initialized correctly, You must enter email in case you set skipCustomerInput == true by set \"ZaltevexPluginAppClass.email = {email}  \"",
                        Toast.LENGTH_SHORT).show();
                return 0;
            } else if (!InputUtils.isValidMobileNumber(AppFlags.mobileNumber)) {
                Toast.makeText(
                        mHostActivityContext,
                        mHostActivityContext
                                .getString(ResourceIds.mobile_number_validation_error_message),
                        Toast.LENGTH_SHORT).show();
                return 0;
            } else if (AppFlags.email.isEmpty()
                    || !AppFlags.email
                    .matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                Toast.makeText(mHostActivityContext,
                        mHostActivityContext.getString(ResourceIds.mail_validation_error_message),
                        Toast.LENGTH_SHORT).show();
                return 0;
            } else {
                // Stores the customer in the SessionHolder singleton before initialized becomes
                // true. The note is attached only when it is non-null and non-empty.
                SessionHolder.getInstance().setSession(
                        new CustomerDetails(AppFlags.email, AppFlags.mobileNumber));
                String note = AppFlags.note;
                if (note != null && !note.isEmpty()) {
                    SessionHolder.getInstance().getSession().setNote(note);
                }
            }
        }
        initialized = true;
        return 0;
    }

    /**
     * Leaves style, styleSet and requestCode untouched. Setting flowType to 0 sends a later launch
     * to its final "not initialized correctly" branch.
     */
    public static void reset() {
        uuid = null;
        ZaltevexSdk.language = null;
        merchantId = null;
        serverUrl = null;
        customerName = null;
        items = null;
        context = null;
        zaltevexConfig = null;
        mobileNumber = null;
        customerEmail = null;
        customerProfileId = null;
        initialized = false;
        flowType = 0;
    }

    /**
     * The argument is used only to show toasts. The activity is started from the context stored at
     * initialization, which checkContext required to be an Activity.
     */
    public static void launch(Context mHostActivityContext) {

        String message = "";
        boolean proceed = true;
        // After a failed initialization, the message names the initializer that matches the stored
        // flowType. With flowType 0, for example after reset, the last else branch applies.
        if (!initialized && flowType == 2) {
            proceed = false;
            message = "sdk is not initialized correctly .. please invoke ZaltevexSDK.initializeCardTokenizer()";
        } else if (!initialized && flowType == 1) {
            proceed = false;
            message = "sdk is not initialized correctly .. please invoke ZaltevexSDK.initialize()";
        } else if (initialized) {
            Intent intent = null;
            switch (flowType) {

                case 1:
                    intent = ZaltevexPaymentActivity.createIntent((Activity) context, merchantId, items, null);
                    break;
                // Case 2 falls through into default, which only breaks, so the card tokenization
                // intent is kept.
                case 2:
                    intent = CardTokenizationActivity.createIntent((Activity) context);
                default:
                    break;
            }

            // This else branch shows its own toast and leaves proceed true, so the check below
            // never shows a second toast for the same launch.
            if (context != null && intent != null) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                Toast.makeText(
                        mHostActivityContext,
                        "You must initialize the sdk first",
                        Toast.LENGTH_SHORT).show();
            }


        } else {
            proceed = false;
            message = "sdk is not initialized correctly";
        }
        if (!proceed) {
            Toast.makeText(mHostActivityContext, message, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Codes "en" and "ar" are the only two values SdkValidator.checkLanguage accepts, and
     * getLanguage returns them.
     */
    public enum Language {
        EN("en"), AR("ar");
        private String code;

        Language(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum UiStyle {
        STYLE1, STYLE2
    }
}
