/*
 * Shows a pull-to-refresh list of credit products with an ad banner as its header row. The
 * products are loaded through a presenter, which calls back showCreditProducts or finishLoading.
 * Loading starts each time the tab is shown and again on every pull. Tapping a product remembers
 * it. For a logged-in user the tap then starts the auth check with request code 2007; otherwise it
 * opens the login screen with code 2005. The host passes results into handleActivityResult. There,
 * an auth result of -100 moves on to the remembered product, and a RESULT_OK for request 1004
 * switches the IndexActivity page.
 */
package com.valnolor.cashcredit.view.page.navi.recommed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CListView;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.installment.CreditProductsRes;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.auth.CheckAuthActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;
import com.valnolor.cashcredit.view.page.navi.TabBaseView;
import com.valnolor.cashcredit.view.page.navi.common.JumpRules;
import com.valnolor.cashcredit.view.widget.banner.AdBannerWindow;

import java.util.ArrayList;

import unnamed.CreditProductAdapter;
import unnamed.CreditProductsPresenter;
import unnamed.CreditProductsView;
import unnamed.LoginNavigator;
import unnamed.SessionHelper;

public class TabRecommedView extends TabBaseView implements CreditProductsView {

    private CListView listView;
    private CreditProductAdapter adapter;
    private AdBannerWindow bannerWindow;

    private CreditProductsPresenter presenter;

    /**
     * Holds the last list delivered by the presenter. Tap positions index into it once the header
     * offset is removed.
     */
    ArrayList<CreditProductsRes.Data> products;
    private CreditProductsRes.Data selectedProduct;


    public TabRecommedView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tab_recommed_view, this, true);

        listView = (CListView) findViewById(R.id.tab_recomm_listview);
        // Load-more is off, so only a pull triggers a reload. Each reload must be ended by
        // showCreditProducts or finishLoading, which stop the refresh indicator.
        listView.setMoreEnable(false);
        listView.setonRefreshListener(new CListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadCreditProducts();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // List positions count header rows first, the banner among them, so they are
                // shifted down. With one header, a tap at position 3 picks products.get(2). Taps
                // on a header row do nothing.
                int hCount = listView.getHeaderViewsCount();
                if (position >= hCount) {
                    position = position - hCount;
                    // Kept so handleActivityResult can open this product once the auth check
                    // returns, whatever the list holds by then.
                    selectedProduct = products.get(position);

                    gotoCheckAuth();
                }
            }
        });

        adapter = new CreditProductAdapter(getContext(), new ArrayList<CreditProductsRes.Data>());
        listView.setAdapter(adapter);

        bannerWindow = new AdBannerWindow(getContext());
        AbsListView.LayoutParams pv = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        bannerWindow.setLayoutParams(pv);
        // Because the banner is added as a header row, it scrolls with the list and shifts every
        // item position by the header count.
        listView.addHeaderView(bannerWindow);

        presenter = new CreditProductsPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onShow() {
        // The cast requires this view to live inside an IndexActivity.
        IndexActivity  baseActivity = (IndexActivity)getContext();
        baseActivity.setTitleBar(getContext().getString(R.string.tab_borrow_title),true,false);
        presenter.loadCreditProducts();
    }


    private void gotoCheckAuth() {
        // Logged-in users go straight to the auth check. Everyone else is sent to login, whose
        // 2005 result is absorbed without action below.
        if (SessionHelper.isLoggedIn(getBaseActivity())) {
            Intent intent = new Intent(getBaseActivity(),
                    CheckAuthActivity.class);
            intent.putExtra("needUpdateUserInfo", true);
            intent.putExtra("needCheckContacts", true);
            getBaseActivity().startActivityForResult(
                    intent,
                    2007);
        } else {
            LoginNavigator.jumpToLogin(getBaseActivity(), 2005);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2007) {
            // Only result code -100 from the auth check continues to the selected product.
            if (resultCode == -100) {
                JumpRules.gotoNext(getContext(), selectedProduct,"","");
            }
        }
        else if(requestCode == 2005 || requestCode == 2008)
        {

        }
        else if(requestCode == 1004)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                IndexActivity  baseActivity = (IndexActivity)getBaseActivity();
                baseActivity.selectPage(1, 1);
            }
        }
    }

    @Override
    public void showCreditProducts(ArrayList<CreditProductsRes.Data> data) {
        // Runs on every successful load, so each pull replaces the whole list rather than
        // appending to it.
        listView.stopRefresh();
        // This is the list that a tap picks selectedProduct from.
        products = data;
        adapter.updateItems(products);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoading() {
        listView.stopRefresh();
    }

    @Override
    public CommonActivity getBaseActivity() {
        // The view's context must be a BaseActivity, because the auth and login screens are
        // started from it.
        return (BaseActivity) getContext();
    }
}
