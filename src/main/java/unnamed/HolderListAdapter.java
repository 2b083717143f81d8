/*
 * BaseAdapter that inflates a row from getItemLayout only when the ListView offers no recycled
 * view. initViewHolder runs once per inflated row so the subclass can cache its child views, and
 * bindView runs on every getView. A null items list counts as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 封装了ListView的getView 完成缓存处理
 */
public abstract class HolderListAdapter<T> extends BaseAdapter {
    public ArrayList<T> items;
    public Context context;

    public HolderListAdapter(Context context, ArrayList<T> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list returns null; an out-of-range position throws from ArrayList.get.
        return null != items ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(getItemLayout(), null, false);
            initViewHolder(convertView);// 缓存起来
        }
        // Runs for both new and recycled rows, so bindView must set every field it uses.
        bindView(position, convertView);// 关联值
        return convertView;
    }

    /**
     * 返回ListView 行View的ID
     */
    public abstract int getItemLayout();

    /**
     * 初始化ListView缓存
     */
    public abstract void initViewHolder(View view);

    /**
     * 关联缓存和数据
     */
    public abstract void bindView(int position, View convertView);
}
