/*
 * Main tabbed screen. A pager and a tab view are both registered on one PageChangeHelper, so tab
 * clicks, selectTab, selectPage and activity results all switch pages through one current index.
 * The pager adapter gets show and hide calls when the page changes and when the activity resumes
 * or pauses. Each resume checks the app version. Whether the update is taken or cancelled, the
 * unread count is then fetched if logged in and cleared otherwise.
 */
package com.valnolor.cashcredit.view.page.navi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.message.MessageActivity;
import com.valnolor.cashcredit.view.page.navi.tabview.TabView;
import com.valnolor.cashcredit.view.widget.MessageButton;
import com.valnolor.cashcredit.view.widget.NavigationViewPage;
import com.valnolor.cloudfinance.hostmanager.view.transactions.TransactionRecordsActivity;

import unnamed.AppVersionPresenter;
import unnamed.IndexPagerAdapter;
import unnamed.LoginNavigator;
import unnamed.PageChangeHelper;
import unnamed.PushHandler;
import unnamed.SessionHelper;
import unnamed.UnreadCountPresenter;
import unnamed.UnreadCountView;
import unnamed.UpdateDialog;

public class IndexActivity extends BaseActivity implements UnreadCountView, UpdateDialog.UpdateCallback {
    private PageChangeHelper tabController;
    private TabView tabView;
    private IndexPagerAdapter pagerAdapter;
    private MessageButton messageButton;

    private UnreadCountPresenter unreadCountPresenter;

    private CTitle titleBar;

    private AppVersionPresenter versionPresenter;

    private NavigationViewPage viewPager;

    /**
     * Holds the page last shown, so the next page change knows which page to hide. It is -1 only
     * until initViews reads the intent.
     */
    private int currentPage = -1;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);

        titleBar = (CTitle)findViewById(R.id.title);
        titleBar.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IndexActivity.this,TransactionRecordsActivity.class);
                startActivity(intent);

            }
        });

        // The listener is attached in onResume rather than here, just before each version check.
        versionPresenter = new AppVersionPresenter(this);

        unreadCountPresenter = new UnreadCountPresenter();
        unreadCountPresenter.attachView(this);

        messageButton = (MessageButton)findViewById(R.id.messageNote);

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        versionPresenter.setListener(this);
        versionPresenter.checkVersion();
        // This relies on initViews having created pagerAdapter and tabController in onCreate.
        pagerAdapter.onPageShow(tabController.getCurrentIndex());

    }

    @Override
    protected void onPause() {
        super.onPause();
        pagerAdapter.onPageHide(tabController.getCurrentIndex());
    }

    private void initViews() {

        tabController = new PageChangeHelper();

        viewPager = (NavigationViewPage) findViewById(R.id.pager);
        // Keeps up to two pages on each side alive, so tab pages are not rebuilt on every switch.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setScrollable(false);

        pagerAdapter = new IndexPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // The pager is registered before the tab view, so each index change reaches the pager
        // first.
        tabController.addListener(viewPager);

        tabView = (TabView) findViewById(R.id.navigation_tab_view);
        tabView.setListener(new TabView.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                tabController.setCurrentIndex(index);
            }
        });
        tabController.addListener(tabView);

        // currentPage is set before setCurrentIndex so that onPageSelected hides the right page on
        // the first change.
        currentPage = getIntent().getIntExtra("pageIndex",0);
        // The intent's "pageIndex" picks the starting tab, defaulting to 0.
        tabController.setCurrentIndex(currentPage);

    }

    @Override
    public void showUnreadCount(String unreadCount) {
        messageButton.setMessageNum(unreadCount);

        // Push messages are checked after every unread-count update, including the empty one for
        // logged-out users.
        PushHandler.checkPushMessage(this);

    }

    public void onMessageNote(View v) {
        if (SessionHelper.isLoggedIn(this)) {
            startActivity(new Intent(this,MessageActivity.class));
        }
        else {
            // Request code 2008 makes onActivityResult open the message list once login returns
            // RESULT_OK.
            LoginNavigator.jumpToLogin(this, 2008);
        }
    }

    public void selectTab(int index) {
        tabController.setCurrentIndex(index);
    }

    public void selectPage(int index,int pageIndex) {
        tabController.setCurrentIndex(index);
        // The tab switches first, then the adapter is told which inner page to show for that tab.
        pagerAdapter.setPageIndex(index,pageIndex);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int index) {
            // Uses tabController.getCurrentIndex rather than the index argument. currentPage still
            // holds the previous page for the hide call.
            pagerAdapter.onPageHide(currentPage);
            pagerAdapter.onPageShow(tabController.getCurrentIndex());
            currentPage = tabController.getCurrentIndex();

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public void onUpdate() {
        if (SessionHelper.isLoggedIn(this)) {
            unreadCountPresenter.fetchUnreadCount();
        }
        else {
            // An empty string stands for no count when logged out.
            showUnreadCount("");
        }
    }

    @Override
    public void onCancel() {
        if (SessionHelper.isLoggedIn(this)) {
            unreadCountPresenter.fetchUnreadCount();
        }
        else {
            showUnreadCount("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the adapter first, whatever its request code or result code.
        pagerAdapter.handleActivityResult(requestCode,resultCode,data);
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 1010){
                // 1010 switches to the tab tagged "mine" and 1011 to the tab tagged "order". These
                // only happen on RESULT_OK.
                tabController.setCurrentIndex(pagerAdapter.getPositionByTag("mine"));
            }
            else if (requestCode == 1011){
                tabController.setCurrentIndex(pagerAdapter.getPositionByTag("order"));
            }
            else if (requestCode == 2008){
                startActivity(new Intent(this,MessageActivity.class));
            }
        }
    }

    public void setTitleBar(String title,boolean showMessage,boolean showLeftBalance){
        titleBar.setTitle(title);
        // INVISIBLE keeps the hidden views' layout space, so the title does not shift.
        titleBar.setLeftTextVisiblity(showLeftBalance?View.VISIBLE:View.INVISIBLE);
        messageButton.setVisibility(showMessage?View.VISIBLE:View.INVISIBLE);
    }

}
