/*
 * Turns the outcome of a request into calls on a PaymentCallback. Both entry points first dismiss
 * the shared loading dialog from DialogUtils. onResult parses the wrapped response into
 * targetClass and routes it to onSuccess or onError. onError wraps the throwable and, when
 * retryable, also shows an error dialog.
 */
package network;

import android.app.Activity;

import api.ApiException;
import api.ErrorDialogs;
import api.ResponseParser;
import api.ServerException;
import app.checkout.model.ResponseWrapper;
import zaltevex.sdk.resources.listeners.PaymentCallback;
import ui.DialogUtils;
import ui.FinishActivityRunnable;

public class ApiResultHandler {

    private PaymentCallback callback;
    /**
     * Type that ResponseParser.parseResponse is asked to produce from the response.
     */
    private Class targetClass;
    private Activity activity;
    private boolean retryable;

    private boolean closeOnFail;

    /**
     * Leaves closeOnFail false, so a failure dialog offers cancel rather than close.
     */
    public ApiResultHandler(PaymentCallback callback, Activity activity, Class targetClass, boolean retryable) {
        this(callback, activity, targetClass, retryable, false);
    }

    public ApiResultHandler(PaymentCallback callback, Activity activity, Class targetClass, boolean retryable, boolean closeOnFail) {

        this.callback = callback;
        this.activity = activity;
        this.targetClass = targetClass;
        this.retryable = retryable;
        this.closeOnFail = closeOnFail;
    }

    public Runnable retryAction() {
        // No retry action is available; always throws.
        throw null;
    }

    public void onResult(ResponseWrapper result) {

        DialogUtils.dismissLoading();
        Object parsedResponse = ResponseParser.parseResponse(activity, result, targetClass);
        // Exceptions returned by the parser go to onError: ApiException types pass as they are,
        // and any other Exception is wrapped in a new ApiException. Any non-exception value counts
        // as success.
        if (parsedResponse instanceof ServerException)
            callback.onError((ApiException) parsedResponse);
        else if (parsedResponse instanceof ApiException)
            callback.onError((ApiException) parsedResponse);
        else if (parsedResponse instanceof Exception)
            callback.onError(new ApiException((Exception) parsedResponse));
        else callback.onSuccess(parsedResponse);


    }

    public void onError(Throwable error) {
        DialogUtils.dismissLoading();
        callback.onError(new ApiException(error));
        if (retryable)
            ErrorDialogs.showError(activity, error, retryAction(), (closeOnFail) ? new FinishActivityRunnable(activity) : null, "retry", closeOnFail ? "close" : "cancel");

    }
}
