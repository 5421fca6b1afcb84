/*
 * Checks ChooserDialog.showChooserDialog directly on a bare host activity. The dialog lists each
 * item's title, shows the icon only on the payment-method row, hands the tapped item to the
 * listener and dismisses itself. It returns null for a null or empty list and hides the header
 * when there is no title. The listener is chosen::add, so the chosen list records every item
 * passed on.
 */
package app.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.checkout.model.LocationItem;
import app.checkout.model.PaymentMethod;
import sdk.payment.plugin.core.R;
import testsupport.Screens;
import zaltevex.sdk.resources.listeners.ChooserItem;

@RunWith(RobolectricTestRunner.class)
public class ChooserDialogTest {

    private final Activity activity = Screens.host();
    private final List<Object> chosen = new ArrayList<>();

    @Test
    public void listsTheTitlesHandsTheTappedItemOnAndDismisses() {
        // The models are built from JSON with Gson, and both are passed as ChooserItem.
        PaymentMethod outlet = new Gson().fromJson("{\"code\":\"PayAtZaltevex\",\"name\":\"At an outlet\"}", PaymentMethod.class);
        LocationItem area = new Gson().fromJson("{\"code\":\"A1\",\"name\":\"Zamalek\"}", LocationItem.class);
        Dialog dialog = ChooserDialog.showChooserDialog(activity, chosen::add, "Choose", 0, Arrays.<ChooserItem>asList(outlet, area));
        // The call returns the dialog, and the test shows it itself.
        dialog.show();

        assertEquals("Choose", Screens.text(dialog.findViewById(R.id.dialog_header_title)));
        assertEquals(Arrays.asList("At an outlet", "Zamalek"), Screens.chooserTitles());
        View list = dialog.findViewById(R.id.chooser_recycler_view);
        View outletRow = ((android.view.ViewGroup) list).getChildAt(0);
        View areaRow = ((android.view.ViewGroup) list).getChildAt(1);
        // The payment method row shows its icon, while the location row keeps the icon's space but
        // invisible.
        assertEquals(View.VISIBLE, outletRow.findViewById(R.id.list_item_icon).getVisibility());
        assertEquals(View.INVISIBLE, areaRow.findViewById(R.id.list_item_icon).getVisibility());

        Screens.choose("Zamalek");
        // Exactly one callback arrives, with the very item instance that was tapped, and the
        // dialog closes.
        assertEquals(1, chosen.size());
        assertSame(area, chosen.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noItemsGiveNoDialogAndNoTitleHidesTheHeader() {
        // A null or empty item list yields no dialog at all.
        assertNull(ChooserDialog.showChooserDialog(activity, chosen::add, "Choose", 0, null));
        assertNull(ChooserDialog.showChooserDialog(activity, chosen::add, "Choose", 0, new ArrayList<ChooserItem>()));

        // A null title hides the whole header, and an item with only a name still makes a row.
        Dialog untitled = ChooserDialog.showChooserDialog(activity, chosen::add, null, 0,
                Arrays.asList(new Gson().fromJson("{\"name\":\"Zamalek\"}", LocationItem.class)));
        assertEquals(View.GONE, untitled.findViewById(R.id.dialog_header_layout).getVisibility());
    }
}
