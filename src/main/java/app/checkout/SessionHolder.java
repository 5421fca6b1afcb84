/*
 * Lazily created singleton that holds the current customer details. Checkout and shipping requests
 * attach them as the customer, and they stay null until setSession is called.
 */
package app.checkout;

import app.checkout.model.CustomerDetails;

public class SessionHolder {
    private static SessionHolder instance;
    private CustomerDetails session;
    public static SessionHolder getInstance() {
        if (instance == null)
            instance = new SessionHolder();
        return instance;
    }
    public CustomerDetails getSession() {
        return session;
    }
    public void setSession(CustomerDetails session) {
        this.session = session;
    }
}
