package payment.plugin.sdk.core.checkout;

import android.app.Activity;

import app.checkout.ApiClient;
import app.checkout.model.AddressRequest;
import app.checkout.model.CardResponse;
import network.ApiResultHandler;
import ui.DialogUtils;
import zaltevex.sdk.resources.listeners.PaymentCallback;

/**
 * Saves a card for the tokenization flow; the backend answers with the card's token.
 */
public class CardSaver {

    /**
     * The card-token service, at this path of the server URL instead of the checkout's base path.
     */
    public static final String CARD_TOKEN_PATH = "/ECommerceWeb/api/cards/cardToken/";

    /**
     * Created on first use by getInstance and shared afterwards.
     */
    private static CardSaver instance;

    public static CardSaver getInstance() {
        if (instance == null) {
            instance = new CardSaver();
        }

        return instance;
    }

    /**
     * Retry sends the same request again.
     */
    public void saveCard(final Activity activity, final AddressRequest request, final PaymentCallback callback) {

        // Shown before the request goes out.
        DialogUtils.showLoading(activity);

        // CARD_TOKEN_PATH sends the request to the card-token service; the answer is parsed as
        // CardResponse.
        ApiClient.getInstance().sendRequest(request, new ApiResultHandler(callback, activity, CardResponse.class, true) {
            @Override
            public Runnable retryAction() {
                return new Runnable() {
                    @Override
                    public void run() {
                        // Each retry goes through saveCard again, so it shows the loading
                        // indicator again and builds a fresh handler.
                        saveCard(activity, request, callback);
                    }
                };
            }

        }, CARD_TOKEN_PATH);
    }
}
