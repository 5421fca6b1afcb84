/*
 * Runnable that finishes the activity it holds, used as a dialog button action.
 */
package ui;

import android.app.Activity;

public class FinishActivityRunnable implements Runnable {

    Activity activity;

    public FinishActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
