/*
 * Binds AuthItem entries to auth_item rows showing an icon, a title, a subtitle and a status label
 * whose text, style and trailing icon come from the item's status code. initView runs once per
 * inflated row and stores a ViewHolder in the view's tag. showView reads that tag on every bind,
 * including for recycled rows. The bank card item keeps the style and icon picked by the general
 * mapping but gets its own status text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.auth.AuthorizeViewContainer;
import com.valnolor.cashcredit.view.widget.comm.ListAdapter;

import java.util.ArrayList;

public class AuthorizeListAdapter extends ListAdapter<AuthorizeViewContainer.AuthItem> {

    public AuthorizeListAdapter(Context context, ArrayList<AuthorizeViewContainer.AuthItem> datas) {
        super(context, datas);
    }

    @Override
    public int layoutId() {
        return R.layout.auth_item;
    }

    @Override
    public void initView(View view) {
        // Kept in the view's tag so recycled rows skip the findViewById lookups.
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.auth_item_img);
        holder.title = (TextView) view.findViewById(R.id.auth_item_title);
        holder.tip = (TextView) view.findViewById(R.id.auth_item_tip);
        holder.statusIcon = (ImageView) view.findViewById(R.id.auth_item_status_img);
        holder.status = (TextView) view.findViewById(R.id.auth_item_status);
        holder.dividerLine = view.findViewById(R.id.auth_item_btm_line);
        view.setTag(holder);
    }

    /**
     * 设置列表数据源
     */
    public void setItems(ArrayList<AuthorizeViewContainer.AuthItem> datas) {
        // Replaces the list reference and redraws; the adapter then reads the caller's list
        // directly.
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * 列表视图
     */
    @Override
    public void showView(View convertView, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.icon.setImageResource(datas.get(position).iconRes);
        holder.title.setText(datas.get(position).title);
        holder.tip.setText(datas.get(position).subtitle);
        // 0-未认证，1-认证中，3-未完成，其他-认证完成
        if ("0".equals(datas.get(position).status)) {
            holder.status.setText("未认证");
            holder.status.setTextAppearance(context, R.style.font_red_49_14);
            holder.statusIcon.setImageResource(R.mipmap.right_arrow);
        } else if ("1".equals(datas.get(position).status)) {
            holder.status.setText("认证中");
            holder.status.setTextAppearance(context, R.style.font_red_49_14);
            holder.statusIcon.setImageResource(R.mipmap.right_arrow);
        } else if ("3".equals(datas.get(position).status)) {
            holder.status.setText("未完成");
            holder.status.setTextAppearance(context, R.style.font_red_49_14);
            holder.statusIcon.setImageResource(R.mipmap.right_arrow);
        } else {
            holder.status.setText("认证完成");
            holder.status.setTextAppearance(context, R.style.font_green_14);
            holder.statusIcon.setImageResource(R.mipmap.selected);
        }
        // 银行卡认证
        if (datas.get(position).iconRes == R.mipmap.bank_card_verify) {
            // 0-未开通，1-认证中，2-认证完成
            if ("2".equals(datas.get(position).status)) {
                holder.status.setText("认证完成");
            } else if ("0".equals(datas.get(position).status)) {
                holder.status.setText("未开通");
            } else if ("1".equals(datas.get(position).status)) {
                holder.status.setText("认证中");
            }
        }
        // Both branches set visibility because a recycled row may arrive with the divider hidden;
        // only the last row hides it.
        if (position == getCount() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView tip;
        public ImageView statusIcon;
        public TextView status;
        public View dividerLine;// 分割线

        /**
         * A private constructor of an inner class is still callable from the enclosing adapter.
         */
        private ViewHolder() {
        }
    }
}
