/*
 * Checks under Robolectric that a second showLoading on the same Activity yields a different
 * Dialog, and that a single dismissLoading afterwards leaves neither dialog showing.
 */
package ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void aSecondLoadingDialogClosesTheFirstSoOneDismissLeavesNoneShowing() {
        Activity host = Screens.host();
        DialogUtils.showLoading(host);
        // getLatestDialog returns the dialog shown most recently, which is how each call's dialog
        // is captured.
        Dialog first = ShadowDialog.getLatestDialog();
        DialogUtils.showLoading(host);
        Dialog second = ShadowDialog.getLatestDialog();

        DialogUtils.dismissLoading();

        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }
}
