/*
 * Shows bank cards in a list. initViews finds each row's views once and keeps them in a ViewHolder
 * in the view's tag. bindData reads that holder back and fills in the bank name, the last four
 * account digits, the logo (loaded by Glide), a label for safe cards and the row background.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnolor.cloudfinance.hostmanager.R;
import com.valnolor.cloudfinance.hostmanager.model.GetBankList;

import java.util.ArrayList;

public class BankCardAdapter extends ListAdapterBase<GetBankList.BankCard> {

    private int[] cardBackgrounds = {R.drawable.mycard_green, R.drawable.mycard_red, R.drawable.mycard_blue, R.drawable.mycard_yellow};

    public BankCardAdapter(Context context, ArrayList<GetBankList.BankCard> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_listitem;
    }

    @Override
    public void initViews(View contentView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.background = (RelativeLayout) contentView.findViewById(R.id.card_item_bg);
        viewHolder.nameText = (TextView) contentView.findViewById(R.id.card_name);
        viewHolder.typeText = (TextView) contentView.findViewById(R.id.card_type);
        viewHolder.numText = (TextView) contentView.findViewById(R.id.card_num);
        viewHolder.logoImage = (ImageView) contentView.findViewById(R.id.card_logo);

        contentView.setTag(viewHolder);
    }

    @Override
    public void bindData(View contentView, int position) {
        final ViewHolder viewHolder = (ViewHolder)contentView.getTag();

        viewHolder.nameText.setText(items.get(position).bankName);
        int len = items.get(position).bankAccountNo.length();
        // Shows only the last four characters: "6222020200001234" becomes "1234". bankAccountNo
        // needs at least four characters, or substring throws.
        viewHolder.numText.setText(items.get(position).bankAccountNo.substring(len - 4, len));

        Glide.with(context).load(items.get(position).bankLogoUrl).into(viewHolder.logoImage);

        // The label is set only when isSafeCard is exactly "1".
        if ("1".equals(items.get(position).isSafeCard)) {
            viewHolder.typeText.setText("安全卡");
        }  else {
            // Clearing the label keeps a view that was bound to a safe card earlier from still
            // showing it.
            viewHolder.typeText.setText("");
        }
        // Every card gets the same background, the fourth entry of cardBackgrounds.
        viewHolder.background.setBackgroundResource(cardBackgrounds[3]);

    }

    /**
     * Holds the views found in initViews so that bindData does not look them up again.
     */
    public class ViewHolder {

        public RelativeLayout background;
        public TextView nameText, typeText, numText;
        public ImageView logoImage;

    }

}
