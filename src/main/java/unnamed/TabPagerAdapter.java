/*
 * Builds one OrderView per key of R.array.order_tab_items in the constructor and keeps them all.
 * The pager therefore attaches and detaches the same view objects rather than creating new ones.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.navi.order.OrderView;

import java.util.ArrayList;

/**
 * The order tab's list pages, one OrderView per key of R.array.order_tab_items.
 */
public class TabPagerAdapter extends BasePagerAdapter {
    private ArrayList<OrderView> pages = new ArrayList<OrderView>();

    public TabPagerAdapter(Context context) {
        for (String key : context.getResources().getStringArray(R.array.order_tab_items)) {
            pages.add(new OrderView(context, false, key));
        }
    }

    /**
     * Shows page index, which reloads its list.
     */
    public void setSelectedPage(int index) {
        pages.get(index).onShow();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        // Returns the page view itself as the pager's key object, which is why isViewFromObject
        // compares by identity.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list and is added again when the pager next
        // instantiates this position.
        container.removeView(pages.get(position));
    }
}
