/*
 * Shows transaction records. A null entry hides its row. Any other entry fills in type, time,
 * amount and status, shows the status in red when the status field equals "失败" and grey otherwise,
 * and opens TransRecordDetailActivity on tap with the item and its order number.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.cloudfinance.hostmanager.R;
import com.valnolor.cloudfinance.hostmanager.model.TransactionRecordsResponse;
import com.valnolor.cloudfinance.hostmanager.view.transactions.TransRecordDetailActivity;

import java.util.ArrayList;

public class TransactionRecordsAdapter extends ListAdapterBase<TransactionRecordsResponse.TransactionRecordsItem> {

    public TransactionRecordsAdapter(Context context, ArrayList<TransactionRecordsResponse.TransactionRecordsItem> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.transaction_records_child_item;
    }

    @Override
    public void initViews(View contentView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.statusText = (TextView) contentView.findViewById(R.id.status);
        viewHolder.typeText = (TextView) contentView.findViewById(R.id.typeName);
        viewHolder.timeText = (TextView) contentView.findViewById(R.id.timeid);
        viewHolder.amountText = (TextView) contentView.findViewById(R.id.amountid);
        viewHolder.container = (LinearLayout) contentView.findViewById(R.id.transaction_records_id);
        viewHolder.lineImage = (ImageView) contentView.findViewById(R.id.line_id);
        viewHolder.tipText = (TextView) contentView.findViewById(R.id.transaction_records_tip);

        contentView.setTag(viewHolder);
    }

    @Override
    public void bindData(View contentView, int position) {
        final TransactionRecordsResponse.TransactionRecordsItem item = items.get(position);

        final ViewHolder viewHolder = (ViewHolder)contentView.getTag();

        if (item == null) {
            viewHolder.container.setVisibility(View.GONE);
        } else {
            // Made visible again because a view that showed a null entry before was left hidden.
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.typeText.setText(item.tradeTypeDesc);
            viewHolder.timeText.setText(item.createTime);
            viewHolder.amountText.setText(item.tradeAmount);
            viewHolder.statusText.setText(item.statusDesc);
            if ("失败".equals(item.status)) {
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.red_default));
            } else {
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
            }
            // The order number is kept in the tag and read back in onClick. A null tradeOrderNo
            // reaches the detail screen as the string "null".
            viewHolder.container.setTag(item.tradeOrderNo);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TransRecordDetailActivity.class);
                    // putExtra with the item requires the item type to be Serializable or
                    // Parcelable.
                    intent.putExtra("transRecordDetail", item);
                    intent.putExtra("tradeNo", String.valueOf(v.getTag()));
                    context.startActivity(intent);
                }
            });
        }

    }

    public class ViewHolder {

        public LinearLayout container;
        public TextView typeText, timeText, amountText, statusText, tipText;
        public ImageView lineImage;

    }

}
