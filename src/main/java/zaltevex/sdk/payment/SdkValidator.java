/*
 * Checks the configuration held in ZaltevexSdk's static fields before a flow may run, and throws a
 * ServerException for the first problem it finds. Every error carries the same code and "Invalid
 * params" title, and only the message differs. validate is the sole public entry point: it clears
 * ZaltevexSdk.initialized, runs the check chosen by flowType, then runs the common checks in a
 * fixed order. It reads the fields it checks but never writes them, so the initializers must store
 * every argument before calling validate and must set initialized themselves after it returns.
 */
package zaltevex.sdk.payment;

import android.app.Activity;

import api.ServerException;
import ui.InputUtils;

public final class SdkValidator {

    /**
     * Reads styleSet, which ZaltevexSdk.setStyle sets to true, so setStyle must run before
     * initialize or initializeCardTokenizer. reset does not clear styleSet, so one setStyle call
     * covers later initializations.
     */
    private static  void checkInitialized() throws ServerException {
        if (!ZaltevexSdk.styleSet) {
            throw new ServerException(927392, "Invalid params", "you must call ZaltevexSdk.init() first");
        }
    }

    private final static void checkSdk() throws ServerException {

        if (ZaltevexSdk.zaltevexConfig == null) {
            throw new ServerException(927392, "Invalid params","zaltevex sdk can't be null");
        }

    }

    /**
     * Stops at the first bad item and reports only that problem. Items are checked in list order
     * and fields in the order description, price, quantity, SKU.
     */
    private final static void checkItems() throws ServerException {


        if (ZaltevexSdk.items == null || ZaltevexSdk.items.isEmpty()) {
            throw new ServerException(927392, "Invalid params", "items can't be null or empty");
        }
        for (BillItemInfo item : ZaltevexSdk.items) {
            if (item.getDescription() == null|| item.getDescription().isEmpty()) {
                throw new ServerException(927392, "Invalid params", "item description can't be null or empty");
            }
            if (item.getPrice() == null || item.getPrice().isEmpty()) {
                throw new ServerException(927392, "Invalid params", "item price can't be null or empty");
            }else {
                // A negative price throws inside the try, and the catch turns it into the same
                // message. "abc" fails with a NumberFormatException in the same way, while "0" and
                // "12.50" pass.
                try {
                   if (Double.valueOf(item.getPrice()) < 0){
                       throw new ServerException(927392, "Invalid params", "invalid item price");
                   }
                }catch (Exception ex){
                    throw new ServerException(927392, "Invalid params", "invalid item price");

                }
            }
            if (item.getQuantity() == null || item.getQuantity().isEmpty()) {
                throw new ServerException(927392, "Invalid params", "item quantity can't be null or empty");
            }else {
             // The quantity only has to parse as a double. The parsed value is thrown away, so "2"
             // and "1.5" pass and "two" fails.
             try {
                 Double.valueOf(item.getQuantity());

             }catch (Exception ex){
                 throw new ServerException(927392, "Invalid params", "invalid item qty");

                }
            }
            if (item.getProductSku() == null || item.getProductSku().isEmpty()) {
                throw new ServerException(927392, "Invalid params", "item code can't be null or empty");
            }
        }

    }

    /**
     * The Activity requirement matters because ZaltevexSdk.launch casts the stored context to
     * Activity to start the next screen.
     */
    private final static void checkContext() throws ServerException {
        if (ZaltevexSdk.context == null) {
            throw new ServerException(927392, "Invalid params","Context can't be null");
        }
        if (!(ZaltevexSdk.context instanceof Activity)) {
            throw new ServerException(927392, "Invalid params", "Context must be of type activity");
        }

    }

    /**
     * Runs only in flow 2. Email is checked before mobile number, and the mobile number before the
     * profile id.
     */
    private static void checkCustomer() throws ServerException {
        if (ZaltevexSdk.customerEmail == null || ZaltevexSdk.customerEmail.isEmpty()) {
            throw new ServerException(927392, "Invalid params", "customer email can't be null or empty");
        }
        if (!ZaltevexSdk.customerEmail.matches(EMAIL_PATTERN)) {
            throw new ServerException(927392, "Invalid params", "invalid customer email, email must match the following pattern example@domain.com");
        }
        if (!InputUtils.isValidMobileNumber(ZaltevexSdk.mobileNumber)) {
            throw new ServerException(927392, "Invalid params", "Invalid mobile number\nValid Mobile Number Examples:\n 012xxxx , 002011xxxx , +2010xxxx, 2015xxxx");
        }
        if (ZaltevexSdk.customerProfileId == null || ZaltevexSdk.customerProfileId.isEmpty()) {
            throw new ServerException(927392, "Invalid params", "customer profile id can't be null or empty");
        }
    }

    private  final static void checkLanguage() throws ServerException {

        // language can only hold EN or AR, and their codes are exactly "en" and "ar", so in
        // practice this throws only when language is null.
        if (ZaltevexSdk.language == null || (!ZaltevexSdk.language.getCode().equals("en") && !ZaltevexSdk.language.getCode().equals("ar"))) {
            throw new ServerException(927392, "Invalid params", "can't recognize the language .. it must be en or ar");
        }

    }

    private final static void checkMerchantId() throws ServerException {
        if (ZaltevexSdk.merchantId == null || ZaltevexSdk.merchantId.isEmpty()) {
            throw new ServerException(927392, "Invalid params", "merchant id can't be null or empty");
        }
    }
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    public final static void validate() throws ServerException {

        // Clearing this first means a throwing validate leaves the SDK uninitialized even if an
        // earlier initialization succeeded, and launch then refuses to start.
        ZaltevexSdk.initialized = false;

        // Flow 1 checks the bill items and flow 2 the customer. Any other value, such as 0 after
        // reset, runs neither check. The flow-specific error is reported before the common ones:
        // for example, empty items are reported even when setStyle was never called.
        switch (ZaltevexSdk.flowType) {
            case 1:
                checkItems();
                break;
            case 2:
                checkCustomer();
            default:
                break;
        }
        checkInitialized();
        checkContext();
        checkServerUrl();
        checkSdk();
        checkMerchantId();
        checkLanguage();
        checkUuid();
    }

    private static void checkServerUrl() throws ServerException {
        if (ZaltevexSdk.serverUrl == null || ZaltevexSdk.serverUrl.isEmpty() || !ZaltevexSdk.serverUrl.startsWith("https")) {
            throw new ServerException(927392, "Invalid params", "invalid server url, it should starts with https://\nfor example: https://www.payments.example");
        }
    }

    /**
     * Only a missing uuid is rejected. Any UUID value passes.
     */
    private static void checkUuid() throws ServerException {
        if (ZaltevexSdk.uuid == null) {

            throw new ServerException(927392, "Invalid params", "uuid can't be null");
        }
    }
}
