/*
 * Pager adapter for the navigation tabs. The constructor reads the navigation_tab_items string
 * array and creates one tab view per recognised name, in array order, skipping unrecognised names.
 * Each view is created once and reused, so a page keeps its state when the pager removes it and
 * adds it back. Activity results and show, hide and page-index calls are relayed to the tab views
 * by position.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.navi.TabBaseView;
import com.valnolor.cashcredit.view.page.navi.borrow.TabBorrowView;
import com.valnolor.cashcredit.view.page.navi.cashcredit.TabCashCreditView;
import com.valnolor.cashcredit.view.page.navi.installment.TabInstallmentView;
import com.valnolor.cashcredit.view.page.navi.mine.TabMineView;
import com.valnolor.cashcredit.view.page.navi.order.TabOrderView;
import com.valnolor.cashcredit.view.page.navi.recommed.TabRecommedView;

import java.util.ArrayList;

public class IndexPagerAdapter extends BasePagerAdapter {
	private ArrayList<TabBaseView> tabs = new ArrayList<TabBaseView>();

	/**
	 * Holds the array index of "mine" or "order". It equals the pager position only if every
	 * earlier name was recognised, and it stays 0 if the name never appears.
	 */
	private int mineTabIndex;
	private int orderTabIndex;

	public IndexPagerAdapter(Context context) {
		String[] tabNames = context.getResources().getStringArray(R.array.navigation_tab_items);
        for(int i=0; i< tabNames.length; i++){
            // The first three names must match case exactly; the last three are compared ignoring
            // case.
            if("borrow".equals(tabNames[i])){
                tabs.add(new TabBorrowView(context));
            }else if("mine".equals(tabNames[i])){
                mineTabIndex = i;
                tabs.add(new TabMineView(context));
            }else if("order".equals(tabNames[i])){
                TabOrderView tabOrder = new TabOrderView(context);
                orderTabIndex = i;
                tabs.add(tabOrder);
            }
			else if("installment".equalsIgnoreCase(tabNames[i])){
				tabs.add(new TabInstallmentView(context));
			}
			else if("recommend".equalsIgnoreCase(tabNames[i])){
				tabs.add(new TabRecommedView(context));
			}else if("cashcredit".equalsIgnoreCase(tabNames[i])){
            tabs.add(new TabCashCreditView(context));
        }
        }
    }

	@Override
    public int getCount() {
        return tabs.size();
    }

	@Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the cached view instead of inflating a new one, and isViewFromObject then matches
        // by identity.
        container.addView(tabs.get(position));
        return tabs.get(position);
    }

	@Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in tabs for the next instantiateItem.
        container.removeView(tabs.get(position));
    }

    //在每一个tab中处理 handleActivityResult
    public void handleActivityResult(int requestCode, int resultCode, Intent result){
		if(tabs != null){
			for(int i=0; i< tabs.size(); i++){
				// Every tab receives every result, so each tab must check the request code itself.
				tabs.get(i).handleActivityResult(requestCode, resultCode, result);
			}
		}
	}

    /**
     *返回tab的index 用户跳转tab
     * @param tabname 匹配表对应的tab名称
     * @return 对应的tab下标
     */
    public int getPositionByTag(String tabname){
        // Matching ignores case, and any name other than mine or order returns -1.
        if("mine".equalsIgnoreCase(tabname)){
            return mineTabIndex;
		}else if("order".equalsIgnoreCase(tabname)){
			return orderTabIndex;
		}
        return -1;
    }

    /**
     * 当切换tab或退出等情况，调用那个type的tab的onHide
     */
    public void onPageHide(int type){
		if(tabs != null){
			// type is a pager position and must be in the range 0 to getCount()-1.
			tabs.get(type).onHide();
		}
    }

	/**
	 * 当切换tab或退回等情况，设置各tab到指定页面
     */
	public void setPageIndex(int type, int pageIndexId){
		tabs.get(type).setPageIndex(pageIndexId);
	}

	/**
	 * 当切换tab或退回等情况，调用那个type的tab的onShow
	 */
	public void onPageShow(int type){
		tabs.get(type).onShow();
	}
}
