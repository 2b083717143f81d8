/*
 * Lists one order's repayment plan, loaded through a presenter as soon as the activity is created.
 * The presenter is also the adapter's listener for item actions and receives every activity
 * result. On leaving by the title button or the back key, the screen returns RESULT_OK, with
 * needRefresh set to whether the presenter recorded a payment.
 */
package com.valnolor.cashcredit.view.page.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.order.RepaymentPlanRes;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import java.util.ArrayList;

import unnamed.RepaymentPlanAdapter;
import unnamed.RepaymentPlanPresenter;
import unnamed.RepaymentPlanView;

public class PayPlanActivity extends BaseActivity implements RepaymentPlanView {

    private RepaymentPlanPresenter presenter;
    private RepaymentPlanAdapter planAdapter;
    private ListView planList;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_plan_activity);
        presenter = new RepaymentPlanPresenter();
        presenter.attachView(this);
        presenter.loadRepaymentPlan();
        initTitleBar();
    }

    private void initTitleBar() {
        // Also looks up planList, which showRepaymentPlan needs before it can set an adapter.
        planList = (ListView) findViewById(R.id.planList);
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Only isPaid() decides needRefresh, so the caller refreshes only after a payment
                // was made here.
                intent.putExtra("needRefresh", presenter.isPaid());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void showRepaymentPlan(ArrayList<RepaymentPlanRes.Item> plan) {
        // Each delivery builds a fresh adapter, and the presenter handles the actions of its
        // items.
        planAdapter = new RepaymentPlanAdapter(this, plan);
        planAdapter.setListener(presenter);
        planList.setAdapter(planAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from screens started by the presenter or the adapter are resolved by the
        // presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same needRefresh result as the title button.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("needRefresh", presenter.isPaid());
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
