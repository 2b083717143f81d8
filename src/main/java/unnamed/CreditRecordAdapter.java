/*
 * Shows each string item in a CreditItemImage. The item's close listener clears the image and
 * removes the entry from the shared StringListModel by position. The model's listeners are
 * notified of the change, but this adapter's own list changes only when setItems passes in a new
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valnolor.cloudfinance.hostmanager.R;
import com.valnolor.cloudfinance.hostmanager.view.creditreport.CreditItemImage;

import java.util.ArrayList;

public class CreditRecordAdapter extends ListAdapterBase<String> {

    private StringListModel listModel;

    public CreditRecordAdapter(Context context, ArrayList<String> list, StringListModel model) {
        super(context, list);
        listModel = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.credit_records_child_item;
    }

    @Override
    public void initViews(View contentView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemImage = (CreditItemImage) contentView.findViewById(R.id.credit_record_item_img);

        contentView.setTag(viewHolder);
    }

    @Override
    public void bindData(View contentView, final int position) {

        final ViewHolder holder = (ViewHolder) contentView.getTag();

        holder.itemImage.setModel(items.get(position));
        // The view keeps its current position so that onClose removes the entry the view is bound
        // to now.
        holder.itemImage.setPosition(position);
        holder.itemImage.setListener(new CreditItemImage.CloseListener() {
            @Override
            public void onClose() {
                holder.itemImage.clearImage();
                // This edits the model, not items. The rows stay stale until setItems is called
                // with the new list.
                listModel.removeItem(holder.itemImage.getPosition());
            }
        });
    }

    /**
     * Replaces the list reference itself and does not copy it.
     */
    public void setItems(ArrayList<String> list) {
        items = list;
        super.notifyDataSetChanged();
    }

    public class ViewHolder {
        public CreditItemImage itemImage;
    }
}
