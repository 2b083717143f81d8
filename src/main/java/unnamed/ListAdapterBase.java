/*
 * Base adapter for list views over a public item list; a null list counts as empty. Subclasses
 * supply a layout id, view setup and data binding. getView inflates and prepares a row only when
 * no recycled view is passed in, then binds data on every call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 一个基础的ListView数据适配器 封装了一些Adapter相关的方法 不需要去考虑View的复用问题
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {

	public Context context;
	public ArrayList<T> items;

	public ListAdapterBase(Context context, ArrayList<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// initViews and setupItem run once per inflated row, with the position that first
			// created it. bindData must therefore set everything that changes from one position to
			// another.
			convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
			initViews(convertView);
			setupItem(convertView, position);
		}
		bindData(convertView, position);
		return convertView;
	}

	/**
	 * 提供子类一个设置Item相关参数的时机 此方法将在create ListItem view 之后立即执行
	 */
	public void setupItem(View convertView, int position) {
	}

	/**
	 * 返回Item's layout id
	 */
	public abstract int getLayoutId();

	/**
	 * 初始化ListItem view
	 */
	public abstract void initViews(View convertView);

	/**
	 * 绑定数据到ListItem views
	 */
	public abstract void bindData(View convertView, int position);
}
