/*
 * Keeps a card-number field in groups of four digits separated by spaces as the user types.
 * afterTextChanged checks the text against that layout and, if it does not fit, takes up to 16
 * digits and writes them back spaced. It then reports the detected card type, and reports
 * completion at 19 characters. Any of the three listeners may be null.
 */
package ui;

import android.text.Editable;
import android.text.TextWatcher;

import zaltevex.sdk.resources.listeners.CardListener;
import zaltevex.sdk.resources.listeners.FullListener;
import zaltevex.sdk.resources.listeners.TextChangeListener;

public class CardNumberWatcher implements TextWatcher {

    private CardListener cardListener;
    private FullListener fullListener;
    private TextChangeListener textChangeListener;

    public CardNumberWatcher(CardListener cardListener, FullListener fullListener, TextChangeListener textChangeListener) {
        this.cardListener = cardListener;
        this.fullListener = fullListener;
        this.textChangeListener = textChangeListener;
    }

    /**
     * SHOULD GIVE LENGTH AND SEPARATOR EXCEPT FOR FIRST INDEX
     * WILL BE SEPARATOR AFTER EACH (LENGTH) CHARACTERS
     *
     * @param length    NUMBER OF CHARACTERS BETWEEN EACH SEPARATOR
     * @param separator CHARACTER AS SEPARATOR
     * @return RAW STRING WITH FORMATTING
     */
    private String insertSeparators(final char[] input, int length, char separator) {
        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length; i++) {
            if (input[i] == 0) continue;
            result.append(input[i]);
            // A separator follows each filled slot whose 1-based position is a multiple of length,
            // except the last slot. With 16 slots and length 4 that is after slots 3, 7 and 11, so
            // "123456" becomes "1234 56" and four digits give "1234 " with a trailing space.
            if (i > 0 && i < input.length - 1 && (i + 1) % length == 0) {
                result.append(separator);
            }
        }
        return result.toString();
    }

    private boolean isFormatted(Editable editable, int strLength, int separatorIndex, char separator) {
        boolean valid = true;
        valid = valid && editable.length() <= strLength;
        for (int i = 0; i < editable.length(); i++) {
            // For separatorIndex 5, positions 4, 9 and 14 must hold the separator and all others
            // digits. Deleting a space from "1234 5" therefore fails the check and the text is
            // regrouped.
            if (i > 0 && (i + 1) % separatorIndex == 0) {
                valid = valid && (separator == editable.charAt(i));
            } else valid = valid && Character.isDigit(editable.charAt(i));

        }
        return valid;
    }

    private char[] extractDigits(Editable editable, int total) {
        // Unfilled slots stay at the char value 0, which insertSeparators skips.
        char[] digits = new char[total];
        int index = 0;
        for (int i = 0; i < editable.length() && index < total; i++) {
            char c = editable.charAt(i);
            if (Character.isDigit(c)) {
                digits[index] = c;
                index++;
            }
        }
        return digits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textChangeListener != null) {
            textChangeListener.onCardNumberChanged();
        }
    }

    /**
     * THIS FOR CREDIT CARD NUMBER WITH THIS PATTERN #### #### #### ####, TOTAL DIGITS = 16
     *
     * @param s EDITABLE TEXT
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (!isFormatted(s, 19, 5, ' '))
            s.replace(0, s.length(), insertSeparators(extractDigits(s, 16), 4, ' '));
        if (cardListener != null)
            cardListener.onFinancialServiceTypeChanged(InputUtils.detectCardType(s.toString().replace(" ", "").trim()));
        if (fullListener != null && s.length() == 19) {
            fullListener.onCardNumberCompleted();
        }
    }
}
