/*
 * Shows each loan application as a two-line system list row, taking the item for each position
 * from the inherited items list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.nav.order.ApplyListRes;

import java.util.ArrayList;

/**
 * Rows of the order list: product (or use), amount, date and state of each application.
 */
public class OrderAdapter extends HolderListAdapter<ApplyListRes.Item> {

    public OrderAdapter(Context context, ArrayList<ApplyListRes.Item> items) {
        super(context, items);
    }

    public String getApplyId(int position) {
        return items.get(position).applyId;
    }

    @Override
    public int getItemLayout() {
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public void initViewHolder(View convertView) {
    }

    @Override
    public void bindView(int position, View convertView) {
        ApplyListRes.Item item = items.get(position);
        // The use_order_name resource picks the first line's label: true shows orderName and false
        // shows borrowUse. With amount 1000 the line reads "<label>  1000元".
        String name = context.getResources().getBoolean(R.bool.use_order_name) ? item.orderName : item.borrowUse;
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name + "  " + item.borrowAmount + "元");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.applyDate + "  " + item.statusDesc);
    }
}
