package zaltevex.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import api.ServerException;
import app.api.Marker;
import app.checkout.model.BillItem;
import sdk.payment.plugin.core.R;

@RunWith(RobolectricTestRunner.class)
public class ZaltevexSdkTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    static BillItem item(String sku, String description, String quantity, String price) {
        return new BillItem(sku, description, quantity, price, price, null, null, "1", null, new String[]{}, null);
    }

    private void initialize(List<BillItemInfo> items) throws ServerException {
        ZaltevexSdk.setStyle(ZaltevexSdk.UiStyle.STYLE1);
        ZaltevexSdk.initialize(host, "https://127.0.0.1:1", new Marker() {
        }, "OUTLET-MERCHANT", "Mona",
                items, ZaltevexSdk.Language.EN, 1234, null, UUID.randomUUID());
    }

    @After
    public void reset() {
        ZaltevexSdk.reset();
    }

    @Test
    public void initializeAcceptsAValidCartAndRejectsAnItemWithoutDescription() throws Exception {
        initialize(Arrays.<BillItemInfo>asList(item("A1", "Shirt", "2", "10"), item("B2", "Cap", "1", "5")));
        assertTrue(ZaltevexSdk.initialized);

        try {
            initialize(Arrays.<BillItemInfo>asList(item("A1", "", "2", "10"), item("B2", "Cap", "1", "5")));
            fail("an item without description was accepted");
        } catch (ServerException e) {
            assertEquals("item description can't be null or empty", e.getDetails());
        }
    }

    @Test
    public void launchStartsThePaymentActivityWithItsBaseLayout() throws Exception {
        initialize(Arrays.<BillItemInfo>asList(item("A1", "Shirt", "2", "10"), item("B2", "Cap", "1", "5")));

        ZaltevexSdk.launch(host);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ZaltevexPaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1234, started.requestCode);
        ZaltevexPaymentActivity screen = Robolectric.buildActivity(ZaltevexPaymentActivity.class, started.intent).setup().get();
        assertNotNull(screen.findViewById(R.id.frame_layout_container));
        assertTrue(screen.findViewById(R.id.toolbar) instanceof Toolbar);
    }
}
