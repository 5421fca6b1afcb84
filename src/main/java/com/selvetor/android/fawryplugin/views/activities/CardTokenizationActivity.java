/*
 * Hosts the card-saving flow. onCreate applies the SDK's language to the resources before the base
 * layout is inflated, then shows a CardSavingFragment. Back presses are ignored while the visible
 * stepper fragment has its stepper disabled, and destroying the activity resets the SDK.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import zaltevex.sdk.payment.ZaltevexSdk;
import ui.DialogUtils;
import app.checkout2.CardSavingFragment;
import app.checkout2.StepperFragment;

import java.util.Locale;

public class CardTokenizationActivity extends BaseActivity {

    /**
     * The intent carries no extras; the language is read from ZaltevexSdk in onCreate.
     */
    public static Intent createIntent(Activity callingActivity) {
        return new Intent(callingActivity, CardTokenizationActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back is blocked only when the current fragment is an added, visible StepperFragment
        // reporting its stepper as disabled; every other case takes the default back behaviour.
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
        // The locale update comes before super.onCreate so the layout inflated by BaseActivity
        // already uses strings for the SDK language.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(ZaltevexSdk.getLanguage()));
        res.updateConfiguration(conf, dm);
        super.onCreate(savedInstanceState);
        DialogUtils.showFragment(this, new CardSavingFragment(), true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls ZaltevexSdk.reset whenever this activity is destroyed.
        ZaltevexSdk.reset();
    }
}
