package app.chooser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zaltevex.sdk.resources.listeners.ChooserItem;
import zaltevex.sdk.resources.listeners.ItemSelectionListener;
import zaltevex.sdk.resources.ColorRes;
import zaltevex.sdk.resources.IdRes;
import zaltevex.sdk.resources.LayoutRes;
import zaltevex.sdk.resources.StyleRes;
import ui.DialogUtils;

import java.util.List;

/**
 * a dialog to display a list of items, each represented as a {@link ChooserItem}
 */
public class ChooserDialog extends Dialog implements Animation.AnimationListener {

    /**
     * Touch-down position, kept so that ACTION_UP can tell a tap from a drag.
     */
    private float downX, downY;

    /**
     * Pixels taken off the available screen height in onCreate.
     */
    private int heightOffset = 0;

    private Activity activity;

    /**
     * The most recently created dialog, until it stops. Item clicks in ChooserAdapter dismiss the
     * dialog that shows them.
     */
    private static ChooserDialog lastInstance;

    private ChooserDialog(Activity activity, int heightOffset) {
        super(activity, StyleRes.ChooserDialogTheme);
        this.activity = activity;
        this.heightOffset = heightOffset;
    }

    /**
     * Create a dialog to select from a list of {@link ChooserItem}
     *
     * @param activity           The activity which the dialog will be inflated in
     * @param selectionListener  The listener which will know the item that has been selected
     * @param title              The title which will appear at the top of the dialog
     * @param heightOffset        the height subtracted from the available screen height
     * @param chooserItemList    The list of items which will appear in the dialog
     * @return the dialog, or null when the list is null or empty
     */
    public static Dialog showChooserDialog(Activity activity, ItemSelectionListener selectionListener, String title, int heightOffset,
                                           List<? extends ChooserItem> chooserItemList) {
        // A null or empty list produces no dialog. Callers must handle the null return.
        if (chooserItemList == null || chooserItemList.size() <= 0)
            return null;
        View root = activity.getLayoutInflater().inflate(LayoutRes.chooser_list_dialog_layout, null);
        LinearLayout dialogHeaderLayout = (LinearLayout) root.findViewById(IdRes.dialog_header_layout);
        TextView header = (TextView) root.findViewById(IdRes.dialog_header_title);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(IdRes.chooser_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // With no title the whole header row is hidden, not just left with empty text.
        if (title != null) {
            header.setText(title);
        } else
            dialogHeaderLayout.setVisibility(View.GONE);
        // Goes through newInstance so that lastInstance points at this dialog.
        Dialog dialog = ChooserDialog.newInstance(activity, heightOffset);
        // The title feature must be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);

        // set the adapter
        recyclerView.setAdapter(new ChooserAdapter(activity, selectionListener, chooserItemList, dialog));
        return dialog;
    }

    /**
     * Every call replaces lastInstance, even if the dialog is never shown.
     */
    public static ChooserDialog newInstance(Activity activity, int heightOffset) {
        lastInstance = new ChooserDialog(activity, heightOffset);
        return lastInstance;
    }

    /**
     * A touch counts as a tap only if it moves at most 5 px on each axis. Down (10,10) and up
     * (14,13) is a tap; up at (16,10) is not.
     */
    private boolean isTap(float downX, float upX, float downY, float upY) {
        float diffX = Math.abs(downX - upX);
        float diffY = Math.abs(downY - upY);
        if (diffX > 5)
            return false;
        if (diffY > 5)
            return false;

        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lastInstance == this) lastInstance = null;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works on the window, so it has to run after super.onCreate has set the window up.
        getWindow().setBackgroundDrawableResource(ColorRes.dialog_background_color);

        int windowWidth = (int) DialogUtils.getScreenWidth(activity);
        // Example: with 1800 px available and an offset of 300, the window is 1500 px tall.
        int windowHeight = (int) (DialogUtils.getAvailableHeight(activity) - heightOffset);
        getWindow().setLayout(windowWidth, windowHeight);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        // The dialog sits at the bottom of the screen, and the activity behind it is not dimmed.
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(wmlp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // This only receives touches that the content views did not consume, such as touches
        // outside the list area.
        switch (event.getAction()) {
            case (MotionEvent.ACTION_DOWN): {
                downX = event.getX();
                downY = event.getY();
                // Returns false so that the event still reaches the default dialog handling.
                return false;
            }
            // ACTION_UP dismisses only when it ends close to the recorded down point. A drag
            // leaves the dialog open.
            case (MotionEvent.ACTION_UP): {
                float upX = event.getX();
                float upY = event.getY();
                boolean tap = isTap(downX, upX, downY, upY);
                if (tap)
                    this.dismiss();
            }
        }
        return false;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    private static class ChooserAdapter extends RecyclerView.Adapter<ChooserAdapter.ItemViewHolder> {

        Context context;
        List<? extends ChooserItem> items;
        private ItemSelectionListener listener;
        private Dialog dialog;

        public ChooserAdapter(Context context, ItemSelectionListener listener, List<? extends ChooserItem> items, Dialog dialog) {
            super();
            this.items = items;
            this.context = context;
            this.listener = listener;
            this.dialog = dialog;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * binds the item at the given position to the holder
         */
        @Override
        public void onBindViewHolder(ItemViewHolder itemHolder, int position) {
            ChooserItem item = getItem(position);
            // An icon id of 0 means no icon. INVISIBLE keeps the icon's space, so titles still
            // line up across rows.
            if (item.getIcon() == 0)
                itemHolder.icon.setVisibility(View.INVISIBLE);
            else {
                itemHolder.icon.setVisibility(View.VISIBLE);
                DialogUtils.setImageFromResource(context, itemHolder.icon, item.getIcon());
            }
            if (item.getTitle() != null) {
                itemHolder.title.setVisibility(View.VISIBLE);
                itemHolder.title.setText(item.getTitle());
            } else
                itemHolder.title.setVisibility(View.GONE);
            // The root's tag is what the listener receives. An item without a tag clears the one a
            // recycled row holds.
            itemHolder.root.setTag(item.getItem());

            itemHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null. The dialog is dismissed whether or not one is set.
                    if (listener != null)
                        listener.onItemSelected(v.getTag());
                    dialog.dismiss();
                }
            });
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.chooser_list_item, parent, false);
            return new ItemViewHolder(root);
        }

        public ChooserItem getItem(int position) {
            return items.get(position);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;
            public View root;

            public ItemViewHolder(View root) {
                super(root);
                this.icon = (ImageView) root.findViewById(IdRes.list_item_icon);
                this.title = (TextView) root.findViewById(IdRes.list_item_title);
                // Looked up but never kept.
                ImageView selectedIcon = (ImageView) root.findViewById(IdRes.selected_icon);
                this.root = root;
            }

        }

    }

}
