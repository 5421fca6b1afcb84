package ui;

import android.text.Editable;
import android.text.TextWatcher;

import zaltevex.sdk.resources.listeners.ChangeListener;
import zaltevex.sdk.resources.listeners.CompleteListener;
import zaltevex.sdk.resources.listeners.ExpiryListener;

public class ExpiryDateWatcher implements TextWatcher {

    private CompleteListener completeListener;
    private ChangeListener changeListener;
    private ExpiryListener expiryListener;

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
            if (i > 0 && i < input.length - 1 && (i + 1) % length == 0) {
                result.append(separator);
            }
        }
        return result.toString();
    }

    /**
     * The text passes when it is at most strLength long and every position (i + 1) divisible by
     * separatorIndex holds the separator, all others a digit. Example: "12/34" with 5, 3, '/'.
     */
    private boolean isFormatted(Editable editable, int strLength, int separatorIndex, char separator) {
        boolean valid = true;
        valid = valid && editable.length() <= strLength;
        for (int i = 0; i < editable.length(); i++) {
            if (i > 0 && (i + 1) % separatorIndex == 0) {
                valid = valid && (separator == editable.charAt(i));
            } else valid = valid && Character.isDigit(editable.charAt(i));

        }
        return valid;
    }

    /**
     * Takes the first total digits and drops everything else; unused slots stay zero.
     */
    private char[] extractDigits(Editable editable, int total) {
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
        if (changeListener != null) {
            changeListener.onCardDateChanged();
        }
    }

    /**
     * THIS FOR EXPIRY DATE WITH THIS PATTERN ##/##, TOTAL DIGITS = 4
     *
     * @param s EDITABLE TEXT
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Rewriting the text starts this watcher again, and that pass, finding it formatted, calls
        // the listeners.
        if (!isFormatted(s, 5, 3, '/')) {
            s.replace(0, s.length(), insertSeparators(extractDigits(s, 4), 2, '/'));
            return;
        }
        // Five characters means the full MM/YY form.
        if (completeListener != null && s.length() == 5) {
            completeListener.onCardDateCompleted();
        }
        if (expiryListener != null && s.length() == 5) {
            expiryListener.onExpiryDateCompleted();
        }

    }


    /**
     * Only the expiry listener is set, so the complete and change listeners always stay null.
     */
    public ExpiryDateWatcher(ExpiryListener expiryListener) {
        this.expiryListener = expiryListener;
    }
}
