/*
 * Binds OtherAuthirizeActivity.AuthItem entries to other_auth_item rows. Each row shows a label, a
 * verified or unverified icon and status text, an expired tag and a divider. It also shows a tip
 * block on the first radio item and a name label that is hidden for type 1 items. It uses the same
 * ListAdapter pattern: initView caches views in the tag once, and showView rebinds them on every
 * call. Every visibility is set in both branches because rows are recycled.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.auth.authorize.OtherAuthirizeActivity;
import com.valnolor.cashcredit.view.widget.comm.ListAdapter;

import java.util.ArrayList;

public class OtherAuthListAdapter extends ListAdapter<OtherAuthirizeActivity.AuthItem> {

    public OtherAuthListAdapter(Context context, ArrayList<OtherAuthirizeActivity.AuthItem> datas) {
        super(context, datas);
    }

    @Override
    public int layoutId() {
        return R.layout.other_auth_item;
    }

    @Override
    public void initView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) view.findViewById(R.id.other_auth_item_name);
        holder.status = (TextView) view.findViewById(R.id.other_auth_item_status);
        holder.logo = (ImageView) view.findViewById(R.id.other_auth_item_logo);
        holder.divider = view.findViewById(R.id.dividerLine);
        holder.expiredTag = (TextView) view.findViewById(R.id.other_auth_item_isExpired);
        holder.tipContainer = (LinearLayout) view.findViewById(R.id.other_auth_item_tip);
        holder.unmortgagedName = (TextView) view.findViewById(R.id.other_auth_item_unmontary_name);
        view.setTag(holder);
    }

    /**
     * 列表视图
     */
    @Override
    public void showView(View convertView, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.name.setText(datas.get(position).label);

        // Only "0" counts as unverified; any other value, including null, shows the verified icon
        // and text.
        if ("0".equals(datas.get(position).alreadyAuth)) {
            // 未认证
            holder.status.setText("未认证");
            holder.logo.setImageResource(datas.get(position).unverifiedIcon);
            holder.status.setTextAppearance(context, R.style.font_gray_9_14);
        } else {
            // 已认证
            holder.logo.setImageResource(datas.get(position).verifiedIcon);
            holder.status.setTextAppearance(context, R.style.font_gray_3_14);
            holder.status.setText("已认证");
        }

        // The tag is shown only for "1", compared case-insensitively; other values hide it.
        if ("1".equalsIgnoreCase(datas.get(position).expired)) {
            holder.expiredTag.setVisibility(View.VISIBLE);
            holder.expiredTag.setText(R.string.verify_is_expored);
        } else {
            holder.expiredTag.setVisibility(View.GONE);
        }


        // The divider is hidden on the last row and on the item flagged as the last mandatory one,
        // so no line is drawn below either.
        if (position != (getCount() - 1) && !datas.get(position).lastMandatoryItem) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // The tip block appears only on the row flagged as the first radio item.
        if (datas.get(position).firstRadioItem) {
            holder.tipContainer.setVisibility(View.VISIBLE);
        } else {
            holder.tipContainer.setVisibility(View.GONE);
        }

        // authItemType 1 hides the unmortgagedName label; every other type shows it.
        if (datas.get(position).authItemType == 1) {
            holder.unmortgagedName.setVisibility(View.GONE);
        } else {
            holder.unmortgagedName.setVisibility(View.VISIBLE);
        }

    }

    public class ViewHolder {
        public LinearLayout tipContainer;
        public TextView name;
        public TextView status;
        public ImageView logo;
        public View divider;
        public TextView unmortgagedName;
        public TextView expiredTag;//是否过期的额标示
    }
}
