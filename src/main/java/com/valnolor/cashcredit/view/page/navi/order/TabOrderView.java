/*
 * Builds the order page from a string-array resource of tab keys, turning each key into a TabItem
 * shown by FinaTabView, while FinaViewPage pages between lists from TabPagerAdapter. Both widgets
 * register with one PageChangeHelper, which holds the current index. Taps on the bar arrive
 * through onTabSelected and swipes through PageChangeListener, and both only set that index on the
 * helper. The constructor sets the tab model and both listeners before it selects index 0.
 */
package com.valnolor.cashcredit.view.page.navi.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;
import com.valnolor.cashcredit.view.page.navi.TabBaseView;
import com.valnolor.cashcredit.view.page.navi.order.view.FinaTabView;
import com.valnolor.cashcredit.view.page.navi.order.view.FinaViewPage;

import java.util.ArrayList;

import unnamed.PageChangeHelper;
import unnamed.TabItem;
import unnamed.TabPagerAdapter;

/**
 * Holds the order tab bar and the list pager, and keeps them on the same index through
 * PageChangeHelper.
 */
public class TabOrderView extends TabBaseView implements FinaTabView.OnTabSelectedListener {

    private FinaTabView tabView;
    private PageChangeHelper syncHelper;
    private TabPagerAdapter pagerAdapter;
    private FinaViewPage viewPager;

    private ArrayList<TabItem> tabItems = new ArrayList<TabItem>();

    public TabOrderView(Context context) {
        super(context);
        // Inflated with no parent and then added, so the layout's root becomes a child of this
        // view.
        addView(LayoutInflater.from(context).inflate(R.layout.tab_order_view, null, false));
        loadTabItems();
        syncHelper = new PageChangeHelper();
        viewPager = (FinaViewPage) findViewById(R.id.listPager);
        syncHelper.addListener(viewPager);
        pagerAdapter = new TabPagerAdapter(getContext());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one attached, so switching between
        // nearby tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        tabView = (FinaTabView) findViewById(R.id.tabLayout);
        tabView.setModel(tabItems);
        tabView.setListener(this);
        syncHelper.addListener(tabView);
        syncHelper.setCurrentIndex(0);
        pagerAdapter.setSelectedPage(0);
    }

    private void loadTabItems() {
        String[] orderItems = App.getInstance().getResources().getStringArray(R.array.order_tab_items);
        for (int i = 0; i < orderItems.length; i++) {
            TabItem tabItem = new TabItem();
            tabItem.key = orderItems[i];
            // Only the keys toPay and all get a fixed title; any other key yields a TabItem whose
            // title is never set.
            if ("toPay".equals(orderItems[i])) {
                tabItem.title = "待还";
            } else if ("all".equals(orderItems[i])) {
                tabItem.title = "全部";
            }
            tabItems.add(tabItem);
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
        ((IndexActivity) getContext()).setTitleBar(getContext().getString(R.string.tab_order_title), false, false);
        // Tells the adapter again which page is selected, using whatever index the helper last
        // held, each time the order tab is shown.
        pagerAdapter.setSelectedPage(syncHelper.getCurrentIndex());
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onTabSelected(int index) {
        syncHelper.setCurrentIndex(index);
    }

    @Override
    public void setPageIndex(int i) {
        // When the pager already shows i, FinaViewPage.currentPageIndexChanged may skip it as unchanged, so the
        // adapter is told directly.
        boolean needUpdate = viewPager.getCurrentItem() == i;
        syncHelper.setCurrentIndex(i);
        if (needUpdate) {
            pagerAdapter.setSelectedPage(i);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // A swipe is routed through the helper like a tap, so the tab bar highlight follows
            // the pager.
            syncHelper.setCurrentIndex(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
