/*
 * Text watcher that reports every change through changeListener and calls lengthListener when the
 * text is exactly three characters long.
 */
package ui;

import android.text.Editable;
import android.text.TextWatcher;

import zaltevex.sdk.resources.listeners.ChangeListener;
import zaltevex.sdk.resources.listeners.CompleteListener;

public class LengthWatcher implements TextWatcher {

    private CompleteListener lengthListener;
    private ChangeListener changeListener;

    public LengthWatcher(CompleteListener lengthListener, ChangeListener changeListener) {
        this.lengthListener = lengthListener;
        this.changeListener = changeListener;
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

    @Override
    public void afterTextChanged(Editable s) {

        // Fires on each change that leaves exactly 3 characters, so deleting and retyping the
        // third character fires again, and longer text never fires.
        if (lengthListener != null && s.length() == 3) {
            lengthListener.onCardDateCompleted();
        }

    }
}
