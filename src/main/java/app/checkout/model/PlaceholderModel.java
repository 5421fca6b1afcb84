package app.checkout.model;

/**
 * Has no fields or methods.
 */
public class PlaceholderModel {
}
