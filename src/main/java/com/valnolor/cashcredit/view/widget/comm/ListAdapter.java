/*
 * Turns a list into rows by sending the base class's layout, view-setup and binding hooks to three
 * abstract methods. Count and item lookup read the datas list kept here.
 */
package com.valnolor.cashcredit.view.widget.comm;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import unnamed.ListAdapterBase;

/**
 * ListAdapterBase 的另一种写法：数据源为 datas，子类实现 layoutId、initView、showView
 */
public abstract class ListAdapter<T> extends ListAdapterBase<T> {

    protected ArrayList<T> datas;

    public ListAdapter(Context context, ArrayList<T> datas) {
        super(context, datas);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever asked of it.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public int getLayoutId() {
        return layoutId();
    }

    @Override
    public void initViews(View convertView) {
        initView(convertView);
    }

    @Override
    public void bindData(View convertView, int position) {
        showView(convertView, position);
    }

    public abstract int layoutId();

    public abstract void initView(View view);

    public abstract void showView(View convertView, int position);
}
