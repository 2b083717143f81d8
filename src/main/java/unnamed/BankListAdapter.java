/*
 * Shows supported banks as rows of the platform's single-text layout, one bank name per row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.bank.BankList;

import java.util.ArrayList;

/**
 * One row a supported bank, showing its name.
 */
public class BankListAdapter extends ListAdapterBase<BankList.Bank> {

    public BankListAdapter(Context context, ArrayList<BankList.Bank> banks) {
        super(context, banks);
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void initViews(View convertView) {
        // The minimum row height comes from a dimension resource, so row height is tuned there
        // rather than in the layout.
        convertView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.bank_list_item_height));
    }

    /**
     * The root of the platform layout is a TextView, which is why the row view is cast directly.
     */
    @Override
    public void bindData(View convertView, int position) {
        ((TextView) convertView).setText(items.get(position).name);
    }
}
