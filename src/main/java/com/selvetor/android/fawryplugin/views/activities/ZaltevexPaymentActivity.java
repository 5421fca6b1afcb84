/*
 * Runs the checkout flow for a cart passed in the intent. onCreate sets the resource locale from
 * the SDK language and converts each BillItemInfo into a BillItem. It stores the list in the
 * checkout manager and asks the merchant info manager to load merchant data. On success the
 * response is stored and the customer data step is shown. Cost reloads are routed to a cost
 * fragment nested in the payment fragment, and result 5642 is forwarded to a visible confirmation
 * fragment. Destroying the activity resets the three managers and the SDK.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import api.ApiException;
import app.checkout.CheckoutManager;
import app.checkout.MerchantInfoManager;
import app.checkout.ShippingManager;
import zaltevex.sdk.payment.BillItemInfo;
import zaltevex.sdk.payment.ZaltevexSdk;
import app.checkout.model.BillItem;
import app.checkout.model.PaymentMethodsResponse;
import ui.DialogUtils;
import app.checkout2.ConfirmationFragment;
import app.checkout2.CostFragment;
import app.checkout2.CustomerDataFragment;
import app.checkout2.PaymentFragment;
import app.checkout2.StepperFragment;
import zaltevex.sdk.resources.listeners.CostReloader;
import zaltevex.sdk.resources.listeners.PaymentCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZaltevexPaymentActivity extends BaseActivity implements CostReloader {

    public static Intent createIntent(Activity callingActivity, String merchantCode, List<BillItemInfo> billItemInfos, String language) {
        Intent intent = new Intent(callingActivity, ZaltevexPaymentActivity.class);
        intent.putExtra("merchant_id", merchantCode);
        // The cast requires the list passed in to be Serializable at runtime, such as an
        // ArrayList; otherwise it throws ClassCastException.
        intent.putExtra("cart_items", (Serializable) billItemInfos);
        intent.putExtra("language", language);
        return intent;
    }

    private static void resetManagers() {
        MerchantInfoManager.reset();
        ShippingManager.reset();
        CheckoutManager.reset();
    }

    private void resetSdk() {
        ZaltevexSdk.reset();
    }

    @Override
    public void reloadCosts() {
        // Reloads only when the payment fragment and the cost fragment inside its child fragment
        // manager are both added and visible; otherwise the call does nothing.
        PaymentFragment paymentFragment = (PaymentFragment) getFragmentManager().findFragmentByTag("payment_fragment_tag");
        if (paymentFragment != null && paymentFragment.isAdded() && paymentFragment.isVisible()) {
            CostFragment costFragment = (CostFragment) paymentFragment.getChildFragmentManager().findFragmentByTag("cost_fragment_tag");
            if (costFragment != null && costFragment.isAdded() && costFragment.isVisible()) {
                costFragment.reload();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes go no further than super; 5642 is passed on only if the current
        // fragment is a visible, added ConfirmationFragment.
        if (requestCode == 5642) {
            Fragment currentFragment = DialogUtils.getCurrentFragment(this);
            if (currentFragment != null && currentFragment instanceof ConfirmationFragment && currentFragment.isVisible() && currentFragment.isAdded()) {
                ((ConfirmationFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = DialogUtils.getCurrentFragment(this);
        if (currentFragment != null && currentFragment instanceof StepperFragment
                && currentFragment.isAdded() && currentFragment.isVisible()) {
            if (!((StepperFragment) currentFragment).isStepperEnabled()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(ZaltevexSdk.getLanguage()));
        res.updateConfiguration(conf, dm);
        super.onCreate(savedInstanceState);
        // The cart_items extra must be present, as createIntent puts it there.
        List<BillItemInfo> billItemInfos = (List<BillItemInfo>) getIntent().getSerializableExtra("cart_items");
        List<BillItem> billItems = new ArrayList<>();
        BillItem billItem;
        for (BillItemInfo info : billItemInfos) {
            // Copies each field one to one, keeping the cart order.
            billItem = new BillItem(info.getProductSku(), info.getDescription(), info.getQuantity(),
                    info.getPrice(), info.getOriginalPrice(), info.getWidth(), info.getHeight(), info.getWeight(),
                    info.getVariantCode(), info.getReservationCodes(), info.getEarningRuleId());
            billItems.add(billItem);
        }
        // Items are stored before the merchant load starts, so they are in place by the time the
        // customer data step appears.
        CheckoutManager.getInstance().setItems(billItems);
        MerchantInfoManager.getInstance().loadMerchantInfo(this, new PaymentCallback() {

            @Override
            public void onSuccess(Object o) {
                // The response is stored before the fragment is shown, so the new step can read it
                // from the manager.
                MerchantInfoManager.getInstance().setMerchantInfoResponse((PaymentMethodsResponse) o);
                DialogUtils.showFragment(ZaltevexPaymentActivity.this, new CustomerDataFragment(), false, false);
            }

            @Override
            public void onError(ApiException e) {}
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs when the system recreates the activity after a configuration change
        // it does not handle itself, so these resets happen then too.
        resetManagers();
        resetSdk();
    }
}
