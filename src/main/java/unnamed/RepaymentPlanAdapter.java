/*
 * Lists the instalments of a repayment plan as a vertical timeline. initViewHolder caches each
 * row's views in a RepaymentViewHolder stored as the row's tag. bindView reads it back to fill the
 * text, status badge, timeline connectors and row heights. A visible repayment button opens a
 * confirmation dialog, and confirming hands the bill id and amount to the RepaymentPlanPresenter
 * set through setListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.mode.order.RepaymentPlanRes;

import java.util.ArrayList;

public class RepaymentPlanAdapter extends HolderListAdapter<RepaymentPlanRes.Item> {

    /**
     * Receives requestToken on confirmation. It stays null until setListener is called.
     */
    private RepaymentPlanPresenter listener;

    /**
     * The item list goes to the base adapter, and bindView reaches it through items.
     */
    public RepaymentPlanAdapter(Context context, ArrayList<RepaymentPlanRes.Item> items) {
        super(context, items);
    }

    /**
     * Caches one row's views so bindView does not search the layout again each time the row is
     * reused.
     */
    public class RepaymentViewHolder {

        public RelativeLayout rightLayout;

        public ImageView statusTopImage;

        public ImageView statusCircleImage;

        public ImageView statusBottomImage;

        public TextView nameView;

        public TextView statusView;

        public TextView amountView;

        public TextView periodsView;

        public TextView dateView;

        public TextView repaymentButton;

        public View lineView;

    }

    @Override
    public void initViewHolder(View convertView) {
        RepaymentViewHolder holder = new RepaymentViewHolder();
        holder.statusTopImage = (ImageView) convertView.findViewById(R.id.statusTop);
        holder.statusBottomImage = (ImageView) convertView.findViewById(R.id.statusBottom);
        holder.statusCircleImage = (ImageView) convertView.findViewById(R.id.statusCircle);
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        holder.statusView = (TextView) convertView.findViewById(R.id.status);
        holder.amountView = (TextView) convertView.findViewById(R.id.amount);
        holder.periodsView = (TextView) convertView.findViewById(R.id.periods);
        holder.dateView = (TextView) convertView.findViewById(R.id.date);
        holder.repaymentButton = (TextView) convertView.findViewById(R.id.repaymentBtn);
        holder.lineView = convertView.findViewById(R.id.line);
        holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rightL);
        // bindView depends on this tag being the holder.
        convertView.setTag(holder);
    }

    @Override
    public int getItemLayout() {
        return R.layout.pay_plan_item;
    }

    @Override
    public void bindView(int position, View convertView) {

        RepaymentViewHolder holder = (RepaymentViewHolder) convertView.getTag();
        // The name, total count and paid-off count are read from item 0 for every row, while the
        // amount and date come from the row's own item.
        holder.nameView.setText(items.get(0).borrowUse);
        holder.amountView.setText(items.get(position).amount + "元");
        holder.dateView.setText(items.get(position).repaymentTime);
        holder.periodsView.setText("共" + items.get(0).totalCount + "期，已还" + items.get(0).payOffCount + "期");

        // Views are reset to the defaults first because rows are recycled. Without this, a row
        // would keep a hidden or disabled button from the item it showed before.
        holder.lineView.setVisibility(View.VISIBLE);
        holder.repaymentButton.setVisibility(View.VISIBLE);
        holder.repaymentButton.setEnabled(true);
        // The gray circle is the default. Overdue rows and unpaid rows near their due date switch
        // it to the red-marked variant.
        holder.statusCircleImage.setBackgroundResource(R.mipmap.progress_gray);
        holder.repaymentButton.setTextAppearance(context, R.style.font_red_13);
        int status = items.get(position).status;
        // Status codes, as the labels show: 0 repaid, 1 overdue, 2 unpaid, 3 repaid early, 4
        // merged. Any other value keeps the defaults set above.
        if (status == 0) {

            holder.lineView.setVisibility(View.GONE);
            holder.repaymentButton.setVisibility(View.GONE);

            holder.statusView.setText("已还款");
            holder.statusView.setBackgroundResource(R.mipmap.state_payed);
        } else if (status == 1) {
            holder.statusView.setText("逾期中");
            holder.statusCircleImage.setBackgroundResource(R.mipmap.progress_gray_red);
            holder.statusView.setBackgroundResource(R.mipmap.state_overdue);

        } else if (status == 2) {
            holder.statusView.setText("未还款");
            holder.statusView.setBackgroundResource(R.mipmap.state_unpay);

            //还款单对应的时间戳大于服务器当前时间大于3天不可点击
            if (items.get(position).repaymentTimeUnit - items.get(0).serverTime > 3 * 24 * 60 * 60 * 1000L) {
                holder.repaymentButton.setEnabled(false);
                holder.repaymentButton.setTextAppearance(context, R.style.font_gray_9_13);//不可点击时文字置灰
            } else {
                holder.repaymentButton.setEnabled(true);
                holder.statusCircleImage.setBackgroundResource(R.mipmap.progress_gray_red);
            }

        } else if (status == 3) {
            holder.statusView.setText("已提前还款");

            holder.lineView.setVisibility(View.GONE);
            holder.repaymentButton.setVisibility(View.GONE);
            holder.statusView.setBackgroundResource(R.mipmap.state_prepayment);
        } else if (status == 4) {
            holder.statusView.setText("已合并");

            holder.lineView.setVisibility(View.GONE);
            holder.repaymentButton.setVisibility(View.GONE);
            holder.statusView.setBackgroundResource(R.mipmap.state_merger);
        }
        // The position goes into the button's tag, so the click reads the row index at click time
        // from the view itself.
        holder.repaymentButton.setTag(Integer.valueOf(position));
        holder.repaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing through String.valueOf turns the Integer tag back into the row index.
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                showRepaymentDialog(position);
            }
        });
        // The connectors are hidden at the ends so the timeline starts at the first row and stops
        // at the last. INVISIBLE keeps their space.
        if (position == 0) {
            holder.statusTopImage.setVisibility(View.INVISIBLE);
        } else {
            holder.statusTopImage.setVisibility(View.VISIBLE);
        }

        // With one item, position 0 is both first and last, so both connectors are hidden.
        if (position == getCount() - 1) {
            holder.statusBottomImage.setVisibility(View.INVISIBLE);
        } else {
            holder.statusBottomImage.setVisibility(View.VISIBLE);
        }

        //如果显示还款button
        if (holder.repaymentButton.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = holder.statusBottomImage.getLayoutParams();
            // dpToPx turns these dp values into pixels for the device's density.
            params.height = App.getInstance().dpToPx(96f);
            holder.statusBottomImage.setLayoutParams(params);

            ViewGroup.LayoutParams params2 = holder.rightLayout.getLayoutParams();
            params2.height = App.getInstance().dpToPx(125f);
            holder.rightLayout.setLayoutParams(params2);

        } else {
            ViewGroup.LayoutParams params = holder.statusBottomImage.getLayoutParams();
            params.height = App.getInstance().dpToPx(56f);
            holder.statusBottomImage.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = holder.rightLayout.getLayoutParams();
            params2.height = App.getInstance().dpToPx(85f);
            holder.rightLayout.setLayoutParams(params2);

        }

    }

    /**
     * The dialog shows a base figure taken from amount and overdueFine via MoneyUtil.subtract.
     * The fine line appears only for overdue rows (status 1). The total is always the item's full
     * amount.
     */
    private void showRepaymentDialog(final int position) {
        // A new dialog is built on each click, with its message assembled from the item at that
        // position.
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);


        String newAmount = MoneyUtil.subtract(items.get(position).amount, items.get(position).overdueFine);
        StringBuffer sb = new StringBuffer("本期应还金额：" + newAmount + "元\n\n");
        if (items.get(position).status == 1) {
            sb.append("因逾期还款，需缴纳滞纳金：").append(items.get(position).overdueFine).append("元\n\n");
        }
        sb.append("总计：").append(items.get(position).amount).append("元");
        dialog.setMessage(sb.toString());
        dialog.setNegativeText("取消");
        dialog.setPositiveText("确认");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The chain starts with the token for the full amount, fine included. setListener
                // must have been called before the user confirms.
                listener.requestToken(items.get(position).billId, items.get(position).amount);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    public void setListener(RepaymentPlanPresenter listener) {
        this.listener = listener;
    }
}
