/*
 * Shows one list of apply records, filtered by the given type, and hands fetching and paging to
 * ApplyListPresenter, which this view is attached to as its ApplyListView. The constructor
 * inflates the layout and creates the presenter with the status filter. It then ties the list's
 * pull-to-refresh and load-more gestures to the presenter's refresh and loadMore. The presenter
 * reports back through showApplyList, finishLoading, stopRefreshing and setMore. Tapping a row
 * opens OrderDetailActivity under request code 2010, and handleActivityResult decides from each
 * returned result whether to reload.
 */
package com.valnolor.cashcredit.view.page.navi.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.valnolor.baselib.widget.CListView;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.nav.order.ApplyListRes;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.navi.TabBaseView;
import com.valnolor.cashcredit.view.page.order.OrderDetailActivity;

import java.util.ArrayList;

import unnamed.ApplyListPresenter;
import unnamed.ApplyListView;
import unnamed.OrderAdapter;

public class OrderView extends TabBaseView implements ApplyListView {

    private CListView listView;
    private ApplyListPresenter presenter;
    private OrderAdapter adapter;
    ArrayList<ApplyListRes.Item> items = null;
    private String type;

    public OrderView(Context context, boolean needInit, String type) {
        super(context);
        this.type = type;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.order_view, this, true);
        // initData runs before the presenter exists, so nothing in it can reach the presenter.
        if (needInit) {
            initData();
        }
        presenter = new ApplyListPresenter();
        presenter.attachView(this);
        presenter.setStatusFilter(type);
        // initList must come after the presenter is created, because its listeners call the
        // presenter and the adapter is built from presenter.getItems().
        initList();
    }

    public void initData() {
    }

    @Override
    public void onShow() {
        getBaseActivity().showLoadingDialog();
        // Each time the tab is shown, the filter is applied again and the list reloads from the
        // start behind a loading dialog.
        presenter.setStatusFilter(type);
        presenter.refresh();
    }

    private void initList() {
        listView = (CListView) findViewById(R.id.orderList);
        listView.setMoreListener(new CListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        listView.setonRefreshListener(new CListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        adapter = new OrderAdapter(getContext(), presenter.getItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent(getBaseActivity(), OrderDetailActivity.class);
                // The click position counts the list's header views, so they are subtracted to get
                // the adapter index; with one header, a tap at position 3 asks for item 2.
                intent.putExtra("applyId", adapter.getApplyId(position - listView.getHeaderViewsCount()));
                // Started through the activity, so the result reaches it with request code 2010,
                // the code the last branch of handleActivityResult matches.
                getBaseActivity().startActivityForResult(intent, 2010);
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2005 || requestCode == 2008) {
            if (resultCode == Activity.RESULT_OK) {
                // For codes 2005 and 2008 with RESULT_OK, the old rows are cleared and the adapter
                // told before the refresh, so they vanish at once instead of staying until the
                // reload arrives.
                presenter.clearItems();
                adapter.notifyDataSetChanged();
                presenter.refresh();
            }
        } else if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.refresh();
            }
        } else if (requestCode == 2010) {
            // The detail screen asks for a reload by returning needRefresh true; a null result
            // intent leaves the list as it is.
            if (data != null && data.getBooleanExtra("needRefresh", false)) {
                presenter.refresh();
            }
        }
    }

    @Override
    public void finishLoading() {
        listView.stopLoadMore();
    }

    @Override
    public void stopRefreshing() {
        listView.stopRefresh();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }

    @Override
    public void showApplyList(ArrayList<ApplyListRes.Item> items, String action) {
        this.items=items;
        adapter.notifyDataSetChanged();
        // Only a refresh scrolls back to the top and ends the pull animation; a load-more result
        // keeps the current scroll position.
        if ("refresh".equals(action)) {
            listView.setSelection(0);
            listView.stopRefresh();
        }
        // The empty-state layout is shown when the returned list has no items and hidden
        // otherwise.
        if (items.size() <= 0) {
            findViewById(R.id.emptyNoteL).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.emptyNoteL).setVisibility(View.GONE);
        }
    }

    @Override
    public void setMore(boolean b) {
        listView.setMoreEnable(b);
    }

}
