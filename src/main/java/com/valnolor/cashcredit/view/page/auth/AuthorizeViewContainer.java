/*
 * Shows a four-step verification checklist and routes taps on it to the matching screen.
 * attachActivity wires the list view, an adapter over authItems and a presenter. Then showBody, or
 * the showAuthList callback, rebuilds authItems from an AuthList.Body. Each row carries a status
 * string of "0", "1" or "2", where buildAuthItems uses "2" when the body's flags mark the step
 * done. goToStep reads these statuses to block later steps, send unfinished ones to
 * CheckAuthActivity or open an edit screen. Screens started for a result come back through
 * handleResult, which asks the presenter to load the list again.
 */
package com.valnolor.cashcredit.view.page.auth;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valnolor.baselib.widget.CListView;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.auth.authorize.OtherAuthirizeActivity;
import com.valnolor.cashcredit.view.page.auth.identify.IdentifyActivity;
import com.valnolor.cashcredit.view.page.auth.userinfo.UserInfoAuthStepOneActivity;
import com.valnolor.cloudfinance.hostmanager.view.bank.BoundCardListActivity;

import java.util.ArrayList;

import unnamed.AuthListPresenter;
import unnamed.AuthListView;
import unnamed.AuthTypeConfig;
import unnamed.AuthorizeListAdapter;
import unnamed.ToastUtil;

public class AuthorizeViewContainer extends FrameLayout implements AuthListView {

    /**
     * One checklist row as the adapter shows it; buildAuthItems sets status to "0", "1" or "2",
     * and iconRes is a mipmap id.
     */
    public class AuthItem {
        public int iconRes;
        public String title;
        public String subtitle;
        public String status;

        protected AuthItem() {}
    }

    /**
     * One request code serves both screens started for a result; handleResult reloads only when
     * this code comes back.
     */
    private int requestCode = 10101;
    private AuthListPresenter presenter;
    private BaseActivity activity;
    private AuthorizeListAdapter adapter;
    private AuthList.Body body;

    private CListView listView;

    /**
     * Passed to the adapter in attachActivity, then cleared and refilled in place by
     * buildAuthItems rather than replaced.
     */
    private ArrayList<AuthItem> authItems = new ArrayList<AuthItem>();

    public AuthorizeViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout with this frame as parent, so the list view exists when
        // attachActivity looks it up.
        LayoutInflater.from(context).inflate(
                R.layout.auth_activity, this, true);
    }

    /**
     * Must run before showBody, because it creates the adapter that showBody fills and the
     * presenter that handleResult and onDetachedFromWindow use.
     */
    public void attachActivity(BaseActivity activity) {
        this.activity = activity;

        listView = (CListView) findViewById(R.id.user_auth_listview);
        listView.setRefreshEnable(false);
        adapter = new AuthorizeListAdapter(activity, authItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the adapter position into a 1-based step. With one header, position 1
                // gives 1 - 1 + 1 = step 1; with no header, position 0 gives step 1.
                goToStep(position - listView.getHeaderViewsCount() + 1);
            }
        });

        presenter = new AuthListPresenter();
        presenter.attachView(this);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Keeps the body for the extras that later intents need, then rebuilds the rows and gives the
     * adapter the refreshed list.
     */
    public void showBody(AuthList.Body body) {
        this.body = body;
        buildAuthItems(this.body);
        adapter.setItems(authItems);
    }

    /**
     * Step 1 can always be opened. Steps 2 to 4 first check the earlier rows, then either send an
     * unfinished step to CheckAuthActivity or open that step's edit screen.
     */
    private void goToStep(int step) {
        switch (step) {
            case 1:
                // An identity row at "0" goes through CheckAuthActivity; any other status opens
                // IdentifyActivity in edit mode with the stored name and certificate number.
                if ("0".equals(authItems.get(0).status)) {
                    startCheckAuth();
                } else {
                    Intent identifyIntent = new Intent(activity, IdentifyActivity.class);
                    identifyIntent.putExtra("name", body.data.name);
                    identifyIntent.putExtra("certNo", body.data.certNo);
                    identifyIntent.putExtra("editMode", true);
                    activity.startActivity(identifyIntent);
                }
                return;
        }

        // 前面的步骤未完成时先提示
        for (int i = 0; i < step - 1; i++) {
            // Checks only the rows before the tapped one, in order, and stops at the first
            // blocker. Identity and user info block only at "0", while the bank row blocks at
            // anything but "2". For example, tapping step 4 with statuses 2, 2, 1 shows the bank
            // prompt.
            if (i == 0 && "0".equals(authItems.get(i).status)) {
                ToastUtil.getInstance().makeToast(activity, "请先填写身份认证", 1000).show();
                return;
            }
            if (i == 1 && "0".equals(authItems.get(i).status)) {
                ToastUtil.getInstance().makeToast(activity, "请先填写真实信息认证", 1000).show();
                return;
            }
            if (i == 2 && !"2".equals(authItems.get(i).status)) {
                ToastUtil.getInstance().makeToast(activity, "请先开通银行存管", 1000).show();
                return;
            }
        }

        // The earlier steps are met but this one is not complete, so it goes to CheckAuthActivity
        // instead of an edit screen. For example, step 2 with statuses 2, 0 ends here.
        if (!"2".equals(authItems.get(step - 1).status)) {
            startCheckAuth();
            return;
        }

        // Only completed steps reach these branches; of these, only step 4 is started for a
        // result, so returning from it triggers a reload.
        if (step == 2) {
            Intent userinfoIntent = new Intent(activity, UserInfoAuthStepOneActivity.class);
            userinfoIntent.putExtra("editMode", true);
            activity.startActivity(userinfoIntent);
        } else if (step == 3) {
            Intent bankIntent = new Intent(activity, BoundCardListActivity.class);
            bankIntent.putExtra("name", body.data.name);
            bankIntent.putExtra("certNo", body.data.certNo);
            activity.startActivity(bankIntent);
        } else if (step == 4) {
            Intent otherauthIntent = new Intent(activity, OtherAuthirizeActivity.class);
            otherauthIntent.putExtra("thridPartAuths", body.data.thirdPartAuths);
            otherauthIntent.putExtra("username", body.data.name);
            otherauthIntent.putExtra("usercert", body.data.certNo);
            otherauthIntent.putExtra("userphone", body.data.phoneNo);
            activity.startActivityForResult(otherauthIntent, requestCode);
        }
    }

    /**
     * Passes the current body with needShowDialog set to false, and uses requestCode so that its
     * return reloads the list.
     */
    private void startCheckAuth() {
        Intent checkAuthIntent = new Intent(activity, CheckAuthActivity.class);
        checkAuthIntent.putExtra("authlist", body);
        checkAuthIntent.putExtra("needShowDialog", false);
        activity.startActivityForResult(checkAuthIntent, requestCode);
    }

    /**
     * Builds rows from the body's flags, where "1" marks a flag as set; the rows are cleared first
     * so repeated calls do not add duplicates.
     */
    void buildAuthItems(AuthList.Body body) {
        authItems.clear();
        AuthItem item;

        // 身份认证
        item = new AuthItem();
        item.iconRes = R.mipmap.identity_verify;
        item.title = "第一步：身份认证";
        item.subtitle = "真实身份认证";
        // A verified identity replaces the generic subtitle with the name and certificate number.
        if ("1".equals(body.data.identity)) {
            item.status = "2";
            item.subtitle = "姓名:" + body.data.name + "\n\n身份证号: " + body.data.certNo;
        } else {
            item.status = "0";
        }
        authItems.add(item);

        // 真实信息认证
        item = new AuthItem();
        item.iconRes = R.mipmap.user_info_verify;
        item.title = "第二步：真实信息认证";
        item.subtitle = "更全面的评估";
        if ("1".equals(body.data.borrowerInfo)) {
            item.status = "2";
        } else {
            item.status = "0";
        }
        authItems.add(item);

        //开通银行存管
        item = new AuthItem();
        item.iconRes = R.mipmap.bank_card_verify;
        item.title = "第三步：开通银行存管";
        // The row is complete only with a bound card and a pay password set. bindCard "0" gives
        // status "0"; otherwise a pay-password flag of "0" gives "1"; if no branch matches, status
        // and subtitle stay null.
        if ("1".equals(body.data.bindCard) &&
                "1".equalsIgnoreCase(body.data.setPayPwdFlag)) {
            item.status = "2";
            item.subtitle = "开户行:" + body.data.bankName
                    + "\n\n银行卡号: " + formatCardNumber(body.data.bankAccountNo);
        } else if ("0".equals(body.data.bindCard)) {
            item.status = "0";
            item.subtitle = "提高审核的通过率";
        } else if ("0".equalsIgnoreCase(body.data.setPayPwdFlag)) {
            item.status = "1";
            item.subtitle = "提高审核的通过率";
        }
        authItems.add(item);

        // 账户授权
        item = new AuthItem();
        item.iconRes = R.mipmap.auth_verify;

        int size = body.data.thirdPartAuths.size();
        // With no third-party auths the method returns here before adding the fourth row, so only
        // three rows exist.
        if (size == 0) return;
        // Starts true when any radio auth types are configured, and a single authorized radio item
        // clears it; so the whole radio group counts as at most one pending item.
        boolean hasRadio = AuthTypeConfig.getInstance().getRadioAuthTypes().length != 0;
        int pendingCount = 0;
        int doneCount = 0;
        for (int i = 0; i < size; i++) {
            AuthList.ThirdPartAuth tpa = body.data.thirdPartAuths.get(i);
            if (tpa.authItemType == AuthList.MandatoryType) {
                if ("1".equals(tpa.alreadyAuth)) {
                    ++doneCount;
                } else {
                    ++pendingCount;
                }
            } else if (tpa.authItemType == AuthList.RadioType) {
                if ("1".equalsIgnoreCase(tpa.alreadyAuth)) {
                    hasRadio = false;
                }
            }
        }
        if (hasRadio) ++pendingCount;
        item.title = "第四步：授权认证";
        item.subtitle = "提高审核的通过率和借款额度";
        // No items done and none pending gives "2", and none done gives "0". All mandatory items
        // done gives "2" only with userScoreAuth, else "1", and a mix gives "1". For example, two
        // mandatory items with one done and no radio pending gives doneCount 1, pendingCount 1 and
        // status "1".
        if (doneCount == 0 && pendingCount == 0) {
            item.status = "2";
        } else if (doneCount == 0) {
            item.status = "0";
        } else if (pendingCount == 0) {
            if (body.data.userScoreAuth) {
                item.status = "2";
            } else {
                item.status = "1";
            }
        } else {
            item.status = "1";
        }
        authItems.add(item);
    }

    /**
     * Puts a space after every four characters. Offsets 4, 9, 14, 19 and 24 are five apart because
     * each insert shifts later characters by one, and the loop rereads the growing length. So
     * "1234567812345678" becomes "1234 5678 1234 5678", and no space is added past offset 24.
     */
    private String formatCardNumber(String cardNo) {
        StringBuffer scardNo = new StringBuffer(cardNo);
        for (int i = 0; i < scardNo.length(); i++) {
            if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {
                scardNo.insert(i, ' ');
            }
        }
        return scardNo.toString();
    }

    @Override
    public void showAuthList(AuthList authList) {
        // Replaces the body so later intents use fresh data, rebuilds authItems in place, then
        // only notifies the adapter.
        body = authList.body;
        buildAuthItems(body);
        adapter.notifyDataSetChanged();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return activity;
    }

    /**
     * Reloads for any result code once the request code matches; other request codes are ignored.
     */
    protected void handleResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == this.requestCode) {
            presenter.loadAuthList();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the attachView call in attachActivity.
        presenter.detachView();
    }
}
