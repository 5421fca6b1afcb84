/*
 * Mutable card data (account number, CVV, expiry month and year) sent as the cardDetails of a
 * BillSummary. It is built empty and filled through setters.
 */
package app.checkout.model;

import com.google.gson.annotations.SerializedName;

public class CardDetails {
    @SerializedName("accountNumber")
    String accountNumber;
    @SerializedName("cvv")
    String cvv;
    /**
     * The Java names drop the Date part of the wire keys expiryDateMonth and expiryDateYear.
     */
    @SerializedName("expiryDateMonth")
    String expiryMonth;
    @SerializedName("expiryDateYear")
    String expiryYear;

    /**
     * Leaves every field null until its setter is called.
     */
    public CardDetails() {
    }



    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }
}
