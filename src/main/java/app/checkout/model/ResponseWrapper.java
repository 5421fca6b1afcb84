/*
 * Wraps a message string; toString returns the message, or the text "response is null" when the
 * message is null.
 */
package app.checkout.model;

public class ResponseWrapper {
    public String message;

    public ResponseWrapper(String message)
    {
        this.message=message;
    }

    @Override
    public String toString() {
        return  null != message ? message : "response is null";
    }
}
