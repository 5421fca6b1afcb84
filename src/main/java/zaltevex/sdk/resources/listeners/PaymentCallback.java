/*
 * onSuccess gets the response as an Object, and onError gets an ApiException.
 */
package zaltevex.sdk.resources.listeners;

import api.ApiException;

public interface PaymentCallback {
    void onSuccess(Object response);

    void onError(ApiException error);
}
