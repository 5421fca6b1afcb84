/*
 * A saved card returned by the backend, holding the last four digits, a token and a creation time
 * stored as a long. It is Parcelable so it can move between Android components. The Parcel
 * constructor reads the token, creation date and then the last four digits, the exact order
 * writeToParcel writes them, so the two must change together.
 */
package app.checkout.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class SavedCard implements Parcelable {

    @SerializedName("lastFourDigits")
    String lastFourDigits;
    @SerializedName("token")
    String token;
    @SerializedName("creationDate")
    long creationDate;

    /**
     * The read order must match writeToParcel field for field, or values land in the wrong fields.
     */
    protected SavedCard(Parcel in) {
        token = in.readString();
        creationDate = in.readLong();
        lastFourDigits = in.readString();
    }

    public static final Creator<SavedCard> CREATOR = new Creator<SavedCard>() {
        @Override
        public SavedCard createFromParcel(Parcel in) {
            return new SavedCard(in);
        }

        @Override
        public SavedCard[] newArray(int size) {
            return new SavedCard[size];
        }
    };

    public long getCreationDate() {
        return creationDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(token);
        parcel.writeLong(creationDate);
        parcel.writeString(lastFourDigits);
    }
}
