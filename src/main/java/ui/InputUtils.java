/*
 * Static input helpers: stripping phone-number punctuation, checking mobile numbers by length and
 * prefix, detecting a card type from its leading digits, sizing dialogs and blocking copy/paste
 * menus on text fields. isValidMobileNumber strips formatting before its checks.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class InputUtils {

    public static String stripFormatting(String number) {

        // A null number throws here, since StringBuffer needs a string. Each listed character is
        // removed wherever it appears, so "(010) 123-4567" becomes "0101234567".
        StringBuffer finalString = new StringBuffer(number);

        String[] filterChars = {"-", " ", "(", ")"};

        for (int i = 0; i < filterChars.length; i++) {

            int index;
            while ((index = finalString.toString().indexOf(filterChars[i])) != -1) {

                finalString.deleteCharAt(index);
            }
        }

        return finalString.toString();
    }

    public static void setDialogWidth(Context context, Dialog dialog) {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9F); // 90% of screen width

        dialog.getWindow().setLayout(width, dialog.getWindow().getAttributes().height);
    }

    public static void disableSelectionMenu(EditText input) {
        input.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        input.setLongClickable(false);
    }

    public static CardType detectCardType(String cardNumber) {
        if (cardNumber == null) return CardType.UNDEFINED;
        // The whole string must match: 5, then 1 to 5, then at least five digits, so "5123456" is
        // MASTER_CARD. 4 followed by at least six digits is VISA. Spaces or shorter input give
        // UNDEFINED.
        if (cardNumber.matches("^5[1-5][0-9]{5,}$"))
            return CardType.MASTER_CARD;
        if (cardNumber.matches("^4[0-9]{6,}$"))
            return CardType.VISA;
        return CardType.UNDEFINED;
    }

    public enum CardType {MASTER_CARD, VISA, UNDEFINED}

    private static boolean isEgyptianMobilePrefix(String mobileNumber) {
        // Only the first three characters are compared.
        return mobileNumber.startsWith("010") || mobileNumber.startsWith("012") || mobileNumber.startsWith("011") || mobileNumber.startsWith("015");
    }

    public static boolean isValidMobileNumber(String mobileNumber) {
        boolean validated = false;

        if (mobileNumber != null) mobileNumber = stripFormatting(mobileNumber);
        // After stripping, only lengths 11 to 14 pass, and the length picks which prefix may come
        // before the three-digit check. For example, "+201001234567" is 13 long, drops "+2" and
        // starts with 010.
        if (!(mobileNumber == null || mobileNumber.trim().isEmpty() || mobileNumber.length() < 11 || mobileNumber.length() >= 15)) {
            if (mobileNumber.length() == 11) validated = isEgyptianMobilePrefix(mobileNumber);
            else if (mobileNumber.length() == 12)
                validated = mobileNumber.startsWith("2") && isEgyptianMobilePrefix(mobileNumber.substring(1));
            else if (mobileNumber.length() == 13)
                validated = mobileNumber.startsWith("+2") && isEgyptianMobilePrefix(mobileNumber.substring(2));
            else if (mobileNumber.length() == 14 && mobileNumber.startsWith("002"))
                validated = isEgyptianMobilePrefix(mobileNumber.substring(3));
        }
        return validated;
    }


}
