package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.bank.BankList;

import java.util.ArrayList;

/**
 * One row a supported bank, showing its name.
 */
public class BankListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<BankList.Bank> banks;

    public BankListAdapter(Context context, ArrayList<BankList.Bank> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            convertView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.bank_list_item_height));
        }
        ((TextView) convertView).setText(banks.get(position).name);
        return convertView;
    }
}
