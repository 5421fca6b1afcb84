/*
 * Base class for the checkout step fragments. It fills a stepper header with the subclass's title
 * and four step icons, and wires the back icon and cancel button in the host activity's root view.
 * setupStepper is the entry point; ConfirmationFragment calls it from onViewCreated, after
 * attachment. MerchantInfoManager.isMandatory decides whether the fourth step and its separator
 * show, which in turn shifts the icon that payment and confirmation highlight. Subclasses change
 * behaviour by overriding the public hooks for the title, back and cancel visibility, the cancel
 * label, and the back and exit runnables.
 */
package app.checkout2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.views.activities.BaseActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomTextView;

import app.checkout.MerchantInfoManager;
import zaltevex.sdk.resources.DrawableRes;
import zaltevex.sdk.resources.IdRes;
import zaltevex.sdk.resources.ResourceIds;
import ui.DialogUtils;

public class StepperFragment extends Fragment {
    private ImageView stepOneView;
    private ImageView stepTwoView;
    private ImageView stepThreeView;
    private ImageView stepFourView;
    private View separatorThree;
    /**
     * Set in onAttach; highlightStep draws with it, so the fragment must be attached before
     * setupStepper. onAttach(Context) sets it only for an AppCompatActivity.
     */
    private Activity hostActivity;
    /**
     * Read from MerchantInfoManager.isMandatory in setupStepper; it stays false until then.
     */
    private boolean fourStepFlow;
    private final int stepOneSelected = DrawableRes.step1_selected;
    private final int stepTwoSelected = DrawableRes.step2_selected;
    private final int stepThreeSelected = DrawableRes.step3_selected;
    private final int stepFourSelected = DrawableRes.step4_selected;

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the header. Each click calls backAction
     * anew and posts its runnable on the icon 100 ms later.
     */
    private void setupBackButton(final ImageView iconView) {
        if (this.isBackEnabled()) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    iconView.postDelayed(StepperFragment.this.backAction(), 100L);
                }
            });
            return;
        }

        iconView.setVisibility(View.INVISIBLE);
    }

    /**
     * The click shows a dialog with exit and cancel labels. exitAction's runnable, which finishes
     * the activity by default, is handed to the dialog along with them.
     */
    private void setupCancelButton(final ZaltevexPluginCustomButton button) {
        if (this.isCancelEnabled()) {
            button.setVisibility(View.VISIBLE);
            button.setText(getCancelLabel());
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogUtils.showDialog(StepperFragment.this.getActivity(), StepperFragment.this.getString(ResourceIds.sdk_name), StepperFragment.this.getString(ResourceIds.are_you_sure_you_want_to_exit), StepperFragment.this.getString(ResourceIds.exit_button), StepperFragment.this.getString(ResourceIds.cancel_button), StepperFragment.this.exitAction(), null, true);
                }
            });
        } else {
            button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The back icon and cancel button belong to the activity's root view, not this fragment's, so
     * the host must be a BaseActivity or the cast fails.
     */
    private void bindHeader() {
        View header = ((BaseActivity) getActivity()).getRootView();
        ZaltevexPluginCustomButton cancelButton = (ZaltevexPluginCustomButton) header.findViewById(IdRes.button_secondary_action);
        ImageView backImageView = (ImageView) header.findViewById(IdRes.action_back_imageView);
        this.setupCancelButton(cancelButton);
        this.setupBackButton(backImageView);
    }

    /**
     * Resets all four icons to their unselected drawables; highlightStep runs after this and
     * overwrites one of them.
     */
    private void bindSteps() {
        DialogUtils.setImageFromResource(this.getActivity(), this.stepOneView, DrawableRes.step1);
        DialogUtils.setImageFromResource(this.getActivity(), this.stepTwoView, DrawableRes.step2);
        DialogUtils.setImageFromResource(this.getActivity(), this.stepThreeView, DrawableRes.step3);
        DialogUtils.setImageFromResource(this.getActivity(), this.stepFourView, DrawableRes.step4);
    }

    private void highlightStep() {
        // Which icon is highlighted depends on the concrete subclass. When fourStepFlow is false,
        // payment marks step two and confirmation marks step three. When it is true, they mark
        // steps three and four. Any other subclass highlights nothing.
        if (this instanceof CustomerDataFragment) {
            DialogUtils.setImageFromResource(this.hostActivity, this.stepOneView, stepOneSelected);
        } else if (this instanceof ShippingFragment) {
            DialogUtils.setImageFromResource(this.hostActivity, this.stepTwoView, stepTwoSelected);
        } else if (this instanceof PaymentFragment) {
            if (!this.fourStepFlow) {
                DialogUtils.setImageFromResource(this.hostActivity, this.stepTwoView, stepTwoSelected);
            } else {
                DialogUtils.setImageFromResource(this.hostActivity, this.stepThreeView, stepThreeSelected);
            }
        } else {
            if (!(this instanceof ConfirmationFragment)) {
                return;
            }
            if (this.fourStepFlow) {
                DialogUtils.setImageFromResource(this.hostActivity, this.stepFourView, stepFourSelected);
            } else {
                DialogUtils.setImageFromResource(this.hostActivity, this.stepThreeView, stepThreeSelected);
            }
        }
    }

    public void setupStepper(final View parent) {
        TextView headerTextView = (ZaltevexPluginCustomTextView) parent.findViewById(IdRes.stepper_header_text_view);
        // A layout without the header text view skips the title and icons, but the back and cancel
        // buttons are still bound.
        if (headerTextView != null) {
            headerTextView.setText(this.getTitle());
            headerTextView.setVisibility(View.VISIBLE);
            this.stepOneView = (ImageView) parent.findViewById(IdRes.step_one_view);
            this.stepTwoView = (ImageView) parent.findViewById(IdRes.step_two_view);
            this.stepThreeView = (ImageView) parent.findViewById(IdRes.step_three_view);
            this.stepFourView = (ImageView) parent.findViewById(IdRes.step_four_view);
            this.separatorThree = parent.findViewById(IdRes.separator_three);
            this.fourStepFlow = MerchantInfoManager.getInstance().isMandatory();
            // In the three-step flow, step four and the separator before it are removed from the
            // layout with GONE.
            if (!this.fourStepFlow) {
                this.stepFourView.setVisibility(View.GONE);
                this.separatorThree.setVisibility(View.GONE);
            }

            this.bindSteps();
            this.highlightStep();
        }

        this.bindHeader();
    }

    /**
     * Default hooks: back, stepper and cancel stay on unless a subclass overrides them.
     */
    public boolean isBackEnabled() {
        return true;
    }

    public boolean isStepperEnabled() {
        return true;
    }

    public boolean isCancelEnabled() {
        return true;
    }

    /**
     * The default back action forwards to the activity's onBackPressed.
     */
    public Runnable backAction() {
        return new Runnable() {
            public void run() {
                StepperFragment.this.getActivity().onBackPressed();
            }
        };
    }

    public String getCancelLabel() {
        return this.getString(ResourceIds.app_bar_cancel_button);
    }

    /**
     * The default exit closes the whole host activity, not just this step.
     */
    public Runnable exitAction() {
        return new Runnable() {
            public void run() {
                StepperFragment.this.getActivity().finish();
            }
        };
    }

    public String getTitle() {
        return "";
    }

    /**
     * This Activity overload sets hostActivity for any activity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.hostActivity = (Activity) context;
        }

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
