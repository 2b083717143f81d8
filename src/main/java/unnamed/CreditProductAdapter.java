/*
 * Shows each credit product as a row of the platform's two-line list layout. The first line joins
 * product name and label with two spaces, and the second holds the description. The views are
 * looked up again on every bind, so no view holder state is kept.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnolor.cashcredit.mode.installment.CreditProductsRes;

import java.util.ArrayList;

/**
 * Rows of the recommended products: name and label above the description.
 */
public class CreditProductAdapter extends HolderListAdapter<CreditProductsRes.Data> {

    public CreditProductAdapter(Context context, ArrayList<CreditProductsRes.Data> items) {
        super(context, items);
    }

    public void updateItems(ArrayList<CreditProductsRes.Data> items) {
        // Only the list reference is swapped; later calls to bindView read from this list.
        this.items = items;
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
        CreditProductsRes.Data item = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.productName + "  " + item.productLabel);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.productDesc);
    }
}
