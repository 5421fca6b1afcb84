package app.checkout;

/**
 * Switches and customer data that the host app sets before ZaltevexSdk.initialize.
 */
public class AppFlags {

    /**
     * Logs the traffic and shows each response in a dialog.
     */
    public static boolean debugMode;

    public static boolean mockMode;

    /**
     * Skips the customer step; the customer is then taken from mobileNumber, email and note.
     */
    public static boolean skipCustomerInput;

    /**
     * The customer's mobile number used when skipCustomerInput is set; email and note go with it.
     */
    public static String mobileNumber;

    public static String email;

    public static String note;
}
