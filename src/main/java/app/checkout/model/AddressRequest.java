package app.checkout.model;

/**
 * The constructor keeps none of its arguments, so an instance holds no address data.
 */
public class AddressRequest {

    public AddressRequest(String name, String mobileNumber, String address1, String address2, String city, String country, String email, String postalCode) {
    }
}
