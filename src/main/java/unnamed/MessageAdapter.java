/*
 * List adapter for inbox messages, built on HolderListAdapter. initViewHolder stores a ViewHolder
 * as the row view's tag, and bindView reads it back to fill the title, content and creation date.
 * Read state is the string status field: "UN_READ" rows get the _3_ text styles and all other rows
 * get the _9_ styles. markAsRead changes the status and refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.message.MessageQueryRes;

import java.util.ArrayList;

public class MessageAdapter extends HolderListAdapter<MessageQueryRes.Message> {
    public MessageAdapter(Context context, ArrayList<MessageQueryRes.Message> objects) {
        super(context, objects);
    }

    @Override
    public void initViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.title = (TextView) view.findViewById(R.id.messageTitle);
        holder.date = (TextView) view.findViewById(R.id.date);
        view.setTag(holder);
    }

    @Override
    public int getItemLayout() {
        return R.layout.message_list_item;
    }

    @Override
    public void bindView(int index, View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Any status other than exactly "UN_READ", including null, is shown as read.
        if("UN_READ".equals(items.get(index).status)){
            holder.title.setTextAppearance(context, R.style.font_gray_3_16);
            holder.content.setTextAppearance(context, R.style.font_gray_3_14);
        }else{
            holder.title.setTextAppearance(context, R.style.font_gray_9_16);
            holder.content.setTextAppearance(context, R.style.font_gray_9_14);
        }
        holder.title.setText(items.get(index).title);
        holder.content.setText(items.get(index).content);
        holder.date.setText(DateFormatUtil.formatTimestamp(items.get(index).gmtCreate, "yyyy-MM-dd"));
    }

    public boolean isUnread(int index){
        return "UN_READ".equals(items.get(index).status);
    }

    public String getMessageId(int index){
        return items.get(index).id;
    }

    public void markAsRead(int index){
        // Changes only the local item. notifyDataSetChanged rebinds the list, so the row switches
        // to the read styles.
        items.get(index).status = "READED";
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView date;
    }
}
