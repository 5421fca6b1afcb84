package app.checkout.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status fields plus the saved card that the backend returns under the key card; getCard returns
 * null if that key is absent.
 */
public class CardResponse extends BaseResponse{
    @SerializedName("card")
    private SavedCard card;

    public SavedCard getCard() {
        return card;
    }
}
