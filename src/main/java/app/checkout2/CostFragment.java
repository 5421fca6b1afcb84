/*
 * Builds the price breakdown table from CheckoutManager's Cart. The order amount, shipping fees
 * and fixed fees each appear only when present with a non-zero price, and the cart total always
 * follows. Cells are laid out two to a row: before each cell, findInsertIndex looks for a row
 * holding exactly one cell and reuses it, and otherwise obtainRow appends a new row. The total
 * gets top and bottom margins, and it spans both columns when it starts a fresh row. reload clears
 * the table and renders it again from the current costs.
 */
package app.checkout2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvetor.android.fawryplugin.views.cutomviews.CostItemView;

import java.util.Iterator;

import app.checkout.CheckoutManager;
import app.checkout.model.Cart;
import app.checkout.model.CartItem;
import zaltevex.sdk.resources.DimenRes;
import zaltevex.sdk.resources.IdRes;
import zaltevex.sdk.resources.LayoutRes;

public class CostFragment extends Fragment {
    private View rootView;
    /**
     * Set in bindTable from onViewCreated; reload and every row helper need it set first.
     */
    private TableLayout costTable;

    /**
     * When insert is true, a new row is appended. Otherwise the existing row at the given
     * index is reused.
     */
    private TableRow obtainRow(boolean insert, int index) {
        TableRow row;
        if (insert) {
            row = this.createRow();
            this.costTable.addView(row);
        } else {
            // The cast holds because findInsertIndex picks only children that are TableRows.
            row = (TableRow) this.costTable.getChildAt(index);
        }

        return row;
    }

    /**
     * A CartItem supplies its label, formatted price and price. A Cart supplies its total label,
     * formatted total and total, and isCart marks the view as the total.
     */
    private CostItemView createCostView(TableRow row, Object item) {
        double value = 0.0D;
        String name = null;
        String formatted = null;

        boolean isCart = item instanceof Cart;
        if (!isCart) {

            CartItem costItem = (CartItem) item;
            name = this.getString(costItem.getLabelId());
            formatted = costItem.getFormattedPrice();
            value = costItem.getPrice();
        } else {

            Cart cost = (Cart) item;
            name = this.getString(cost.getTotalLabelId());
            formatted = cost.getFormattedTotal();
            value = cost.getTotal();
        }

        CostItemView costTv = new CostItemView(this.getActivity(), name, formatted, value, isCart);
        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The total spans both columns only when it starts an empty row. Example: when the order
        // amount and shipping fees fill the first row, the total lands in a new row with span 2;
        // with a third fee it shares the second row with span 1.
        int span = isCart && row.getChildCount() == 0 ? 2 : 1;
        params.gravity = Gravity.CENTER;
        params.span = span;
        costTv.setLayoutParams(params);
        return costTv;
    }

    /**
     * Linear scan that returns the first item whose name equals name, or null when none matches or
     * the list is empty.
     */
    private CartItem findItem(String name, Cart costs) {
        Iterator<CartItem> iterator = costs.getItems().iterator();

        CartItem item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = iterator.next();
        } while (!item.getName().equals(name));

        return item;
    }

    /**
     * Replaces the row's layout params as a whole, so a later call drops margins set by an earlier
     * one.
     */
    private void applyRowMargins(TableRow paramRow, boolean topMargin, boolean bottomMargin) {
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (topMargin) {
            params.topMargin = (int) this.getResources().getDimension(DimenRes.margin_top_between_table_rows);
        }

        if (bottomMargin) {
            params.bottomMargin = (int) this.getResources().getDimension(DimenRes.margin_bottom_between_table_rows);
        }

        paramRow.setLayoutParams(params);
    }

    /**
     * The fixed order of these lookups sets the display order.
     */
    private void addFeeRows(Cart costs) {
        CartItem item = this.findItem("order_amount", costs);
        if (item != null && item.getPrice() != 0.0D) {
            this.addRow(item);
        }

        item = this.findItem("shipping_fees", costs);
        if (item != null && item.getPrice() != 0.0D) {
            this.addRow(item);
        }

        item = this.findItem("fixed_fees", costs);
        if (item != null && item.getPrice() != 0.0D) {
            this.addRow(item);
        }

        this.addRow(costs);
    }

    private void addRow(Object costItem) {
        Object[] rowInfo = this.findInsertIndex();
        Boolean insert = (Boolean) rowInfo[0];
        Integer index = (Integer) rowInfo[1];
        TableRow row = this.obtainRow(insert, index);
        CostItemView costTv = this.createCostView(row, costItem);
        // Margins are applied to whatever row the total lands in, including a reused row that
        // createRow set up with a top margin only.
        if (costItem instanceof Cart) {
            this.applyRowMargins(row, true, true);
        }

        row.addView(costTv);
    }

    private void renderCosts() {
        Cart costs = CheckoutManager.getInstance().getCosts();
        this.addFeeRows(costs);
    }

    private void bindTable() {
        this.costTable = (TableLayout) this.rootView.findViewById(IdRes.cost_table_view);
        this.renderCosts();
    }

    /**
     * Tags the row with the table's child count before the row is added, so the first row is
     * tagged 0 and the second 1.
     */
    private TableRow createRow() {
        TableRow row = new TableRow(this.getActivity());
        int childCount = this.costTable.getChildCount();
        row.setTag(String.valueOf(childCount));
        this.applyRowMargins(row, true, false);
        return row;
    }

    /**
     * Returns {insert, index}. The loop keeps the last row with a single cell, so each row fills
     * left, then right. insert stays true, with index 0 unused, when the table is empty or every
     * row already has two cells.
     */
    private Object[] findInsertIndex() {
        Object[] rowInfo = new Object[2];
        Integer index = Integer.valueOf(0);
        boolean insert = true;

        for (int i = 0; i < this.costTable.getChildCount(); ++i) {
            if (this.costTable.getChildAt(i) instanceof TableRow && ((TableRow) this.costTable.getChildAt(i)).getChildCount() == 1) {
                index = Integer.valueOf(i);
                insert = false;
            }
        }

        rowInfo[0] = Boolean.valueOf(insert);
        rowInfo[1] = index;
        return rowInfo;
    }

    /**
     * Clearing first is required: otherwise findInsertIndex would fill the old rows and every cost
     * would appear twice.
     */
    public void reload() {
        this.costTable.removeAllViews();
        this.renderCosts();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_cost, parent, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        this.bindTable();
    }
}
