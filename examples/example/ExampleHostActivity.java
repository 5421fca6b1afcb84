/*
 * Sets the UI style, initializes the SDK and launches it inside one try block, in that order. A
 * ServerException thrown anywhere in the block therefore skips the launch, and only its details
 * are printed. onActivityResult later prints the request code, the result code and any reference
 * the checkout returned.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.UUID;

import api.ServerException;
import app.api.Marker;
import app.checkout.model.BillItem;
import zaltevex.sdk.payment.BillItemInfo;
import zaltevex.sdk.payment.ZaltevexSdk;

/**
 * The host app's part: it sets the SDK up with a small cart, launches the checkout and prints what
 * comes back. The payment server's URL comes in the "server_url" extra.
 */
public class ExampleHostActivity extends Activity {

    /**
     * The request code passed to initialize.
     */
    static final int CHECKOUT = 42;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ZaltevexSdk.setStyle(ZaltevexSdk.UiStyle.STYLE1);
            // getStringExtra returns null when the launching Intent has no "server_url", and that
            // null is passed to initialize as is. Each onCreate draws a fresh random UUID, so a
            // recreated activity initializes with a new one.
            ZaltevexSdk.initialize(this, getIntent().getStringExtra("server_url"), new Marker() {
                    }, "OUTLET-MERCHANT", "Mona Adel",
                    Arrays.<BillItemInfo>asList(
                            new BillItem("SH-1", "Shirt", "2", "100", "120", null, null, "1", null, new String[]{}, null),
                            new BillItem("CP-2", "Cap", "1", "50", "50", null, null, "0.5", null, new String[]{}, null)),
                    ZaltevexSdk.Language.EN, CHECKOUT, null, UUID.randomUUID());
            // Runs only after initialize has returned without throwing.
            ZaltevexSdk.launch(this);
        } catch (ServerException e) {
            System.out.println("host: the SDK refused its setup: " + e.getDetails());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the finished activity set no result Intent, and the reference part is
        // then left out.
        System.out.println("host: request " + requestCode + " ended with result " + resultCode
                + (data != null ? ", reference " + data.getStringExtra("reference_number") : ""));
    }
}
