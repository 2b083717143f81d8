/*
 * Shows trade types with exactly one of them selected, tracked both by selectedPosition and by
 * each item's selected flag. bindData draws the selected row with orange text on white and the
 * other rows grey. The getters read the item at selectedPosition, so the list must not be empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.cloudfinance.hostmanager.R;
import com.valnolor.cloudfinance.hostmanager.model.TransactionTradeTypeResponse;

import java.util.ArrayList;

public class TradeTypeAdapter extends ListAdapterBase<TransactionTradeTypeResponse.TradeType> {

    /**
     * Index of the single selected item; setSelectedIndex keeps each item's selected flag in step
     * with it.
     */
    private int selectedPosition = 0;
    /**
     * Set while binding the row whose selected flag is on. It holds the description of the last
     * such row drawn.
     */
    private String selectedDesc;

    public TradeTypeAdapter(Context context, ArrayList<TransactionTradeTypeResponse.TradeType> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_menu_itme;
    }

    @Override
    public void initViews(View contentView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.container = (RelativeLayout) contentView.findViewById(R.id.item);
        viewHolder.typeName = (TextView) contentView.findViewById(R.id.typeName);

        contentView.setTag(viewHolder);
    }

    @Override
    public void bindData(View contentView, int position) {
        final ViewHolder viewHolder = (ViewHolder)contentView.getTag();
        viewHolder.typeName.setText(items.get(position).tradeTypeDesc);
        if (items.get(position).selected) {
            selectedDesc = items.get(position).tradeTypeDesc;
            viewHolder.typeName.setTextColor(0xFFE9A622);
            viewHolder.container.setBackgroundColor(Color.WHITE);
        } else {
            viewHolder.typeName.setTextColor(0xFF333333);
            viewHolder.container.setBackgroundColor(0xFFF2F2F2);
        }
    }

    public String getSelectedTradeType() {
        return items.get(selectedPosition).tradeType;
    }

    public int getListHeight() {
        // Uses 48 per row times the number of rows: five rows pass 240 to dpToPx.
        return AppContext.getInstance().dpToPx(48 * getCount());
    }

    public void setSelectedIndex(int position) {
        // The old flag is cleared before the new one is set, so selecting the current index again
        // leaves it selected. Going from 0 to 2 turns off item 0 and turns on item 2.
        items.get(selectedPosition).selected = false;
        items.get(position).selected = true;
        selectedPosition = position;
        // Redraws the rows so the colours follow the new selection.
        notifyDataSetChanged();
    }

    public String getSelectedTypeName() {
        return items.get(selectedPosition).tradeTypeDesc;
    }

    public class ViewHolder {
        public RelativeLayout container;
        public TextView typeName;
    }

}
