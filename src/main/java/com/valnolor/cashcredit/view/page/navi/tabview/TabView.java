/*
 * Builds one TabItemView per entry of a string-array resource, labels each by the entry's name,
 * and lays them out side by side at equal widths. It takes over every touch. When the finger
 * lifts, the x position is mapped to a tab index and passed to the OnTabClickListener. The mine
 * and order tabs first need a logged-in account; without one they open the login screen instead.
 * Highlighting is driven separately, through currentPageIndexChanged, not by the click.
 */
package com.valnolor.cashcredit.view.page.navi.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import java.util.ArrayList;

import unnamed.CookieManager;
import unnamed.LoginNavigator;
import unnamed.PageChangeHelper;

public class TabView extends ViewGroup implements PageChangeHelper.OnPageIndexChangedListener, View.OnTouchListener {

    ArrayList<TabItemView> tabItems = new ArrayList<TabItemView>();
    private int itemWidth;
    private OnTabClickListener listener;
    /**
     * These stay 0 when the array has no matching entry, and canOpenTab then checks tab 0.
     */
    private int mineIndex;
    private int orderIndex;

    public interface OnTabClickListener {
        void onTabClick(int pos);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] items = getContext().getResources()
                .getStringArray(R.array.navigation_tab_items);

        // A tab's index is its position in the array. Names that match no branch get a cell with
        // no label or icon.
        for (int i = 0; i < items.length; i++) {
            TabItemView view = new TabItemView(context);
            tabItems.add(view);
            this.addView(view);
            // Only "borrow" is matched case-sensitively. The installment, recommend and cashcredit
            // entries all reuse the borrow label and icon.
            if("borrow".equals(items[i]))
            {
                view.setTab(getResources().getString(R.string.nav_tab_borrow), R.drawable.tab_borrow);
            }
            else if("order".equals(items[i]))
            {
                orderIndex = i;
                view.setTab(getResources().getString(R.string.nav_tab_order), R.drawable.tab_order);
            }
            else if("mine".equals(items[i]))
            {
                mineIndex = i;
                view.setTab(getResources().getString(R.string.nav_tab_mine), R.drawable.tab_mine);
            }
            else if("installment".equalsIgnoreCase(items[i]))
            {
                view.setTab(getResources().getString(R.string.nav_tab_borrow), R.drawable.tab_borrow);
            }
            else if("recommend".equalsIgnoreCase(items[i]))
            {
                view.setTab(getResources().getString(R.string.nav_tab_borrow), R.drawable.tab_borrow);
            }
            else if("cashcredit".equalsIgnoreCase(items[i]))
            {
                view.setTab(getResources().getString(R.string.nav_tab_borrow), R.drawable.tab_borrow);
            }
        }

        this.setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The array must be non-empty, because the width is divided by the tab count. For example,
        // 1000 px across 3 tabs gives 333 px each at lefts 0, 333 and 666. The 1 px remainder is
        // left empty on the right.
        int itemWidth = (r - l) / tabItems.size();
        int height = b - t;
        this.itemWidth = itemWidth;
        for (int i = 0; i < tabItems.size(); i++) {
            View view = tabItems.get(i);
            int childLeft = i * itemWidth;
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth,
                    MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            view.layout(childLeft, 0, childLeft + itemWidth, height);
        }
    }

    @Override
    public void currentPageIndexChanged(int pageIndex) {
        // Exactly one tab is highlighted when pageIndex is in range. An out-of-range index clears
        // them all.
        for (int i = 0; i < tabItems.size(); i++) {
            if (i == pageIndex) {
                tabItems.get(i).setSelectStatus(true);
            } else {
                tabItems.get(i).setSelectStatus(false);
            }
        }
    }

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getRawX();
            // getRawX is a screen coordinate, so the tab index is correct when the bar starts at
            // the screen's left edge. For example, x = 700 with itemWidth 360 gives tab 1.
            // setListener must be called before the first tap.
            int pos = (int) (x / itemWidth);
            // The listener hears about the click only when canOpenTab allows it. Otherwise the
            // login screen has been opened and the click is dropped.
            if(canOpenTab(pos))
            listener.onTabClick(pos);
        }

        // Consuming every event, including ACTION_DOWN, is what makes the matching ACTION_UP
        // arrive here.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything keeps touches away from the child cells, so onTouch sees every
        // tap.
        return true;
    }

    // The order and mine tabs are only reachable when logged in
    private boolean canOpenTab(int pos)
    {
        // Tabs other than mine and order are always allowed.
        boolean isLogin = true;
        if(pos == mineIndex)
        {
            isLogin = ensureLogin(getContext(), 1010);
        }
        else if(pos == orderIndex)
        {
            isLogin = ensureLogin(getContext(), 1011);
        }

        return isLogin;
    }

    public boolean ensureLogin(Context context, int requestCode) {
        // An empty account string means logged out. The login screen is then opened with the
        // caller's request code, and the click is reported as refused.
        String userId = CookieManager.getInstance(context).getAccount();

        if (!userId.equals("")) {
            return true;
        } else {
            BaseActivity baseActivity = (BaseActivity) getContext();
            LoginNavigator.jumpToLogin(baseActivity, requestCode);
            return false;
        }
    }

}
