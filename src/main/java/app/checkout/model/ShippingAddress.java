package app.checkout.model;

import com.google.gson.annotations.SerializedName;

public class ShippingAddress {
    @SerializedName("address")
    String address;
    @SerializedName("receiverName")
    private String receiverName;

    /**
     * Only the name and the address are stored. The phone, zip code and city arguments are
     * dropped.
     */
    public ShippingAddress(String name, String addr, String phone, String zipCode, String city) {
        receiverName = name;
        address = addr;
    }

    public String getAddress() {
        return address;
    }

    public String getReceiverName() {
        return receiverName;
    }
}
