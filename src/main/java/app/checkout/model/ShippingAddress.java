/*
 * Delivery address sent under a customer's selectedShippingAddress, holding the receiver name, a
 * free-text address, and the governorate, city and area codes chosen from the location lists.
 */
package app.checkout.model;

import com.google.gson.annotations.SerializedName;

public class ShippingAddress {
    @SerializedName("address")
    String address;
    @SerializedName("receiverName")
    private String receiverName;
    @SerializedName("governorateCode")
    private String governorateCode;
    @SerializedName("cityCode")
    private String cityCode;
    @SerializedName("areaCode")
    private String areaCode;

    /**
     * The argument order is receiver name, address text, then the governorate, city and area
     * codes. The codes have no getters and are read only when serialized.
     */
    public ShippingAddress(String name, String addr, String governorateCode, String cityCode, String areaCode) {
        receiverName = name;
        address = addr;
        this.governorateCode = governorateCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
    }

    public String getAddress() {
        return address;
    }

    public String getReceiverName() {
        return receiverName;
    }
}
