/*
 * Static helpers for the Android UI: building and sizing custom dialogs, a single shared loading
 * spinner, fragment transactions on the platform fragment manager, keyboard hiding, input errors
 * and screen measurements. The error and result dialogs go through showDialog, passing a
 * FinishActivityRunnable when OK should close the activity. showLoading and dismissLoading share
 * the static loadingDialog, so only one spinner exists at a time across every caller.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selvetor.android.fawryplugin.views.activities.BaseActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomTextInputLayout;

import zaltevex.sdk.resources.DimenRes;
import zaltevex.sdk.resources.IdRes;
import zaltevex.sdk.resources.LayoutRes;
import zaltevex.sdk.resources.ResourceIds;
import api.ServerException;

public class DialogUtils {

    /**
     * Spinner set by showLoading and cleared by dismissLoading. It keeps a reference to the
     * activity it was built with until dismissed.
     */
    private static ProgressDialog loadingDialog;

    public static Fragment getCurrentFragment(Activity activity) {
        // Looks up the fragment held in the base activity's frame container, or null if none is
        // attached.
        return activity.getFragmentManager().findFragmentById(BaseActivity.FRAME_LAYOUT_CONTAINER);

    }

    public static void dismissLoading() {
        // Dismisses the dialog made by showLoading and lets go of it and its activity.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
    }

    public static void showResultDialog(Activity activity, ServerException serverException, boolean isFailure) {
        // The title falls back to "Exception" when the server gave no message. On a failure, OK
        // also finishes the activity. The dialog has no cancel button and cannot be dismissed by
        // back or outside touches.
        showDialog(activity, serverException.getErrorMessage() == null ? "Exception" : serverException.getErrorMessage(),
                serverException.getDetails(), "close",
                null, isFailure ? new FinishActivityRunnable(activity) : null, null, false);
    }

    public static void showErrorDialog(Activity activity, Exception exception) {
        // Shows the exception message with a single close button that finishes the activity.
        showDialog(activity, "Exception", exception.getMessage(), "close", null, new FinishActivityRunnable(activity), null, false);

    }

    /**
     * Debug dialog showing text in a message view, with a search box that highlights typed
     * keywords; OK only dismisses.
     */
    public static void showTestDialog(Activity activity, String text) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutRes.custom_dialog_layout_for_testing);
        setDialogWidth(activity, dialog);
        dialog.setCancelable(true);
        TextView titleTxtView = (TextView) dialog.findViewById(IdRes.custom_dialog_title_id);
        titleTxtView.setText("for testing");
        TextView messageTxtView = (TextView) dialog.findViewById(IdRes.custom_dialog_message_id);
        EditText editText = (EditText) dialog.findViewById(IdRes.search_edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Highlights each case-insensitive match of the typed keyword in the message with
                // a yellow background, searching on from one past each match. For text "abab" and
                // keyword "ab", the spans cover 0 to 2 and 2 to 4.
                if (editable == null || editable.toString().isEmpty()) return;
                String keyword = editable.toString().toLowerCase();
                // Starts index at 0 for any non-null text, so the loop condition passes on its
                // first test.
                int index = text.indexOf(text, 0);
                Spannable wordtoSpan = new SpannableString(text);
                for (int i = 0; i < messageTxtView.length() && index != -1; i = index + 1) {
                    index = text.toLowerCase().indexOf(keyword, i);
                    if (index == -1) {
                        break;
                    } else {
                        wordtoSpan.setSpan(new BackgroundColorSpan(Color.YELLOW), index, index
                                + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        messageTxtView.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
                    }

                }

            }
        });
        messageTxtView.setText(text);
        dialog.setCancelable(true);
        Button okBtn = (Button) dialog.findViewById(IdRes.custom_dialog_okBtn_id);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        okBtn.setAllCaps(true);

        dialog.show();
    }


    /**
     * Builds the custom dialog: OK runs onOkClicked and then dismisses, and cancel does the same
     * with onCancelClicked. Either callback may be null, in which case the button only dismisses.
     */
    public static void showDialog(Activity activity, String title, String message, String okTitle, String cancelTitle,
                                  final Runnable onOkClicked,
                                  final Runnable onCancelClicked, boolean cancelable) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutRes.custom_dialog_layout);
        setDialogWidth(activity, dialog);
        dialog.setCancelable(cancelable);
        TextView titleTxtView = (TextView) dialog.findViewById(IdRes.custom_dialog_title_id);
        titleTxtView.setText(title);
        TextView messageTxtView = (TextView) dialog.findViewById(IdRes.custom_dialog_message_id);
        messageTxtView.setText(message);

        Button okBtn = (Button) dialog.findViewById(IdRes.custom_dialog_okBtn_id);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOkClicked != null) onOkClicked.run();
                dialog.dismiss();
            }
        });


        // An empty or null OK title hides the OK button. A null cancel title hides the cancel
        // button, but an empty one still shows it with no text.
        if (okTitle == null || okTitle.equals("")) {
            okBtn.setVisibility(View.GONE);

        } else {
            okBtn.setText(okTitle);
            okBtn.setVisibility(View.VISIBLE);
        }

        Button cancelBtn = (Button) dialog.findViewById(IdRes.custom_dialog_cancelBtn_id);
        if (cancelTitle == null) {
            cancelBtn.setVisibility(View.GONE);

            // With only OK shown, its width is set to 150 pixels; the cast assumes the button sits
            // in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okBtn.getLayoutParams();
            params.width = 150;
            okBtn.setLayoutParams(params);
        } else cancelBtn.setText(cancelTitle);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCancelClicked != null) onCancelClicked.run();
                dialog.dismiss();
            }
        });

        okBtn.setAllCaps(true);
        cancelBtn.setAllCaps(true);
        dialog.show();

    }

    /**
     * Does nothing when the child fragment manager already holds a fragment with this tag, as it
     * does when the current fragment's view is rebuilt.
     */
    public static void addFragment(Fragment currentFragment, int containerId, Fragment fragment, boolean addToBackStack, String tag) {
        if (currentFragment.getChildFragmentManager().findFragmentByTag(tag) != null)
            return;
        FragmentTransaction transaction = currentFragment.getChildFragmentManager().beginTransaction();
        transaction.add(containerId, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack("");
        transaction.commit();

    }

    public static void setDialogWidth(Context context, Dialog dialog) {
        // For a 1080-pixel-wide screen this gives 972, and the height keeps whatever the window
        // attributes already hold.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9F); // 90% of screen width

        dialog.getWindow().setLayout(width, dialog.getWindow().getAttributes().height);
    }


    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed for the window identified by the view's token; flags 0 adds no
        // extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public static void setImageFromResource(Context context, ImageView imageView, int drawableRes) {
        // ContextCompat resolves the drawable with the context's theme across API levels.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        imageView.setImageDrawable(drawable);

    }

    public static void replaceFragment(AppCompatActivity activity, Fragment fragment, int viewId, boolean isAdd, boolean addToBackStack, String tag) {

        // With isAdd, the fragment is stacked on top of the container; otherwise every fragment in
        // viewId is removed first. When addToBackStack is set, back undoes the transaction, and
        // the entry is named by tag, which may be null.
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();

        if (isAdd)
            transaction.add(viewId, fragment, tag);
        else transaction.replace(viewId, fragment, tag);


        if (addToBackStack)
            transaction.addToBackStack(tag);

        // commit schedules the transaction rather than running it at once, and throws if the
        // activity has already saved its state.
        transaction.commit();

    }

    public static void showFragment(AppCompatActivity activity, Fragment fragment, boolean isAdd,
                                    boolean addToBackStack) {
        // Targets the base activity's frame container with no tag.
        replaceFragment(activity, fragment, BaseActivity.FRAME_LAYOUT_CONTAINER, isAdd, addToBackStack, null);

    }

    public static void showFragmentWithTag(AppCompatActivity activity, Fragment fragment, boolean isAdd,
                                           boolean addToBackStack, String tag) {
        replaceFragment(activity, fragment, BaseActivity.FRAME_LAYOUT_CONTAINER, isAdd, addToBackStack, tag);

    }

    public static void showInputError(ZaltevexPluginCustomTextInputLayout inputContainer, String message) {

        // A null container is ignored; otherwise error display is switched on before the message
        // is set.
        if (inputContainer != null) {
            inputContainer.setErrorEnabled(true);
            inputContainer.setError(message);
        }
    }


    public static float getHorizontalPadding(Activity activity) {
        // Twice the item padding dimension in pixels, for padding on both sides, so 16 px gives
        // 32.
        return activity.getResources().getDimensionPixelSize(DimenRes.horz_item_padding) * 2;
    }


    /**
     * Full display height minus getHorizontalPadding, so a 1920-pixel display with 32 pixels of
     * padding gives 1888.
     */
    public static float getAvailableHeight(Activity activity) {
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        float height = display.heightPixels;
        float allPaddings = getHorizontalPadding(activity);

        return height - allPaddings;
    }

    public static float getScreenWidth(Activity activity) {
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        return display.widthPixels;
    }

    public static void showLoading(Activity activity) {
        // A loading dialog still shown is dismissed first, so one dismissLoading closes all.
        dismissLoading();
        // The dialog uses the activity's loading text and a spinner style, and cannot be
        // cancelled, so it stays until dismissLoading runs.
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(activity.getString(ResourceIds.alert_loading_contents));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        loadingDialog.show();


    }

}
