/*
 * With AppFlags.debugMode on, checks that parseResponse still returns the parsed object and also
 * opens a dialog that shows the raw JSON.
 */
package api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.checkout.AppFlags;
import app.checkout.model.BaseResponse;
import app.checkout.model.ResponseWrapper;
import sdk.payment.plugin.core.R;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @After
    public void reset() {
        Screens.tearDown();
    }

    @Test
    public void inDebugModeTheResponseShowsInTheLabelledTestingDialogWhoseSearchHighlightsTheMatches() {
        AppFlags.debugMode = true;
        Activity activity = Screens.host();
        String json = "{\"statusCode\":200,\"statusDescription\":\"Status fine\"}";

        Object parsed = ResponseParser.parseResponse(activity, new ResponseWrapper(json), BaseResponse.class);

        // Parsing still happens in debug mode, and the dialog is only added on top.
        assertEquals(200, ((BaseResponse) parsed).getStatusCode());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.custom_dialog_message_id);
        assertEquals(json, message.getText().toString());
        // The OK button uses the platform's android.R.string.ok text.
        assertEquals(activity.getString(android.R.string.ok), ((TextView) dialog.findViewById(R.id.custom_dialog_okBtn_id)).getText().toString());
        ((EditText) dialog.findViewById(R.id.search_edit_text)).setText("STATUS");
        Spanned marked = (Spanned) message.getText();
        BackgroundColorSpan[] spans = marked.getSpans(0, marked.length(), BackgroundColorSpan.class);
        // "STATUS" matches "status" in statusCode and in statusDescription, and "Status" in the
        // value. Three spans therefore means the search ignores case.
        assertEquals(3, spans.length);
        // The first span starts at the lowercase "status" of statusCode, the earliest match in the
        // JSON.
        assertEquals(json.indexOf("status"), marked.getSpanStart(spans[0]));
        // The last span ends after "Status fine"'s six-letter word, at its index plus 6.
        assertEquals(json.indexOf("Status") + 6, marked.getSpanEnd(spans[2]));
    }
}
