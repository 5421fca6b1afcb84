/*
 * Turns failures into user dialogs through DialogUtils. Server errors show the server-supplied
 * details with a single close button. Other throwables get a fixed title and message chosen by
 * their exception type, plus caller-supplied button labels and callbacks.
 */
package api;

import android.app.Activity;

import zaltevex.sdk.resources.ResourceIds;
import ui.DialogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class ErrorDialogs {

    public static void showServerError(Activity activity, ServerException e) {

        String title = activity.getString(ResourceIds.zaltevex_plugin_error_title);
        String details = e.getDetails();
        String positiveAction = activity.getString(ResourceIds.close_dilog_button);

        // There is no negative button and no callbacks here, and the details flag is true.
        DialogUtils.showDialog(activity, title, details, positiveAction, null, null, null, true);

    }

    public static void showError(final Activity activity, Throwable e, final Runnable runOnPositive, final Runnable runOnNegative, String positiveAction, String negativeAction) {


        String title = "Network Error";
        String details = "General Error, Contact your administrator ";
        // No branch below changes this, so showError always passes false for the details flag.
        boolean showDetails = false;

        // The four checked types share no subclass relation, so their order does not matter. A
        // null or unrecognised throwable gets "General Error" with the default message. Both
        // timeout types keep the "Network Error" title.
        if (e != null) {
            if (e instanceof ConnectException) {
                details = "Connection Exception, make sure that you are connecting to the internet";
                title = "Connection Error";
            } else if (e instanceof SocketTimeoutException) {
                details = "socket time out, seems that the server is busy or unreachable";
            } else if (e instanceof TimeoutException) {
                details = "time out exception, the server is unreachable";
            } else if (e instanceof UnknownHostException) {
                details = "unknown host exception, make sure that you have working internet connection";
                title = "Connection Error";
            } else {
                title = "General Error";
            }
        } else {
            title = "General Error";
        }


        DialogUtils.showDialog(activity, title, details, positiveAction, negativeAction, runOnPositive, runOnNegative, showDetails);
    }

}
