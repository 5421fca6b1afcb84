/*
 * Parcelable carrier of an ApiException's status code and details, so an error can be passed
 * between Android components. writeToParcel writes the int code and then the message string, and
 * the Parcel constructor reads them back in that same order. Changing one order without the other
 * corrupts both values.
 */
package app.checkout.model;

import android.os.Parcel;
import android.os.Parcelable;
import api.ApiException;

public class ErrorInfo implements Parcelable {

    public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel in) {
            return new ErrorInfo(in);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };
    private int code;
    private String message;

    protected ErrorInfo(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    /**
     * A null exception leaves code at 0 and message null.
     */
    public ErrorInfo(ApiException error) {
        if (error != null) {
            code = error.getStatusCode();
            message = error.getDetails();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }
}
