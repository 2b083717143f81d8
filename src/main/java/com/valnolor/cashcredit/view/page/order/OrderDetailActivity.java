/*
 * Shows one loan order, reloaded through a presenter on every resume, and adapts the screen to the
 * order's status. While the order is under review, it re-requests the detail after a delay a few
 * times. Buttons open the contract, the pay plan (request 2009), a repayment trial, or a
 * prepayment trial. The prepayment trial shows a confirm dialog, and confirming asks the presenter
 * for a token for the total. Activity results go to the presenter. Leaving by the back key or the
 * title button returns RESULT_OK with needRefresh from the presenter.
 */
package com.valnolor.cashcredit.view.page.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;
import com.valnolor.cashcredit.mode.nav.order.ApplyListRes;
import com.valnolor.cashcredit.mode.order.OrderDetailRes;
import com.valnolor.cashcredit.mode.order.PrepaymentTrialRes;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.borrow.PaymentDetailActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import unnamed.ConfirmDialog;
import unnamed.InputValidator;
import unnamed.MoneyUtil;
import unnamed.OrderDetailPresenter;
import unnamed.RepaymentOrderView;

public class OrderDetailActivity extends BaseActivity implements RepaymentOrderView {

    private OrderDetailPresenter presenter;
    private String durationType;
    private String productCategory;
    /**
     * Counts the review polls that have already fired. It is checked when a poll is posted and
     * bumped when the poll runs.
     */
    private int pollCount = 0;
    /**
     * Created at field initialisation, so it posts onto the thread that builds the activity.
     */
    private RefreshHandler uiHandler = new RefreshHandler();

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        presenter = new OrderDetailPresenter();
        presenter.attachView(this);
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the screen after returning
        // from the pay plan or payment screens.
        presenter.loadOrderDetail();
    }

    private void initTitleBar() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Tells the caller whether the presenter saw a change that needs a list refresh.
                // The back key below sends the same result.
                intent.putExtra("needRefresh", presenter.needsRefresh());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    public void onContract(View view) {
        presenter.openContract();
    }

    public void onPayPlan(View view) {
        Intent intent = new Intent(this, PayPlanActivity.class);
        intent.putExtra("applyId", getIntent().getStringExtra("applyId"));
        // The result comes back through onActivityResult, which hands it to the presenter.
        startActivityForResult(intent, 2009);
    }

    public void onSubmit(View view) {
        // The button's own text decides the action. Only the prepayment label set for a disbursed
        // loan asks for a prepayment trial; any other label returns to IndexActivity, with
        // CLEAR_TOP removing the screens above it.
        String operType = ((TextView) view).getText().toString();
        if ("提前还款".equals(operType)) {
            presenter.requestPrepaymentTrial();
        } else {
            Intent intent = new Intent(this, IndexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void showOrderDetail(OrderDetailRes.Data detail) {
        // Stored for later use: durationType is sent by onInfo, and productCategory is passed on
        // by showRepaymentTrial.
        durationType = detail.durationType;
        productCategory = detail.productCategory;

        TextView amountTxt = (TextView) findViewById(R.id.amount);
        amountTxt.setText(detail.borrowAmount + "元");

        TextView payAmountTxt = (TextView) findViewById(R.id.payAmount);
        payAmountTxt.setText(InputValidator.withDefaultAmount(detail.repaymentAmount) + " 元");

        TextView dueTxt = (TextView) findViewById(R.id.duration);
        if ("DAY".equals(detail.durationType)) {
            if(getResources().getBoolean(R.bool.is_week)) {
                // Week mode uses integer division: dueTime 14 shows 2 weeks, and dueTime 10 shows
                // 1. A duration type that matches no branch leaves the text unchanged.
                dueTxt.setText(detail.dueTime / 7 + "周");
            }
            else {
                dueTxt.setText(detail.dueTime + "天");
            }
        } else if ("YEAR".equals(detail.durationType)) {
            dueTxt.setText(detail.dueTime + "年");
        } else if ("MONTH".equals(detail.durationType)) {
            dueTxt.setText(detail.dueTime + "个月");
        }

        TextView note = (TextView) findViewById(R.id.note);
        ImageView noteImg = (ImageView) findViewById(R.id.statusFlg);
        TextView submitBtn = (TextView) findViewById(R.id.submitBtn);
        if (ApplyListRes.STATUS_SUCC.equals(detail.status)) {
            noteImg.setImageResource(R.mipmap.order_status_succ);
            note.setText("恭喜您的申请已经审核通过，我们将尽快打款");
        } else if (ApplyListRes.STATUS_IN.equals(detail.status)) {
            noteImg.setImageResource(R.mipmap.order_status_wait);
            note.setText("您的借款申请正在审核中");
            // Poll the order status a limited number of times while under review
            if(pollCount < 3) {
                // Each in-review response posts one delayed reload while fewer than three have
                // fired. Responses that arrive before a poll runs can post more than one.
                // onDestroy removes any that are still pending.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadOrderDetail();
                        pollCount++;
                    }
                }, 20000);
            }
        } else if (ApplyListRes.STATUS_LOAN_SUCC.equals(detail.status)) {
            noteImg.setImageResource(R.mipmap.order_status_cash_succ);
            findViewById(R.id.contractL).setVisibility(View.VISIBLE);
            note.setVisibility(View.GONE);
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setText("提前还款");
            findViewById(R.id.payPlanL).setVisibility(View.VISIBLE);
            TextView payStatus = (TextView) findViewById(R.id.payStatus);
            StringBuffer sb = new StringBuffer();
            // Built from the counts as they are. For example, total 12 and paid 3 give
            // "共12期，已还3期". A positive overdue count adds a red overdue part after a gray comma.
            sb.append("共").append(detail.repaymentPlan.totalCount).append("期，")
                    .append("已还").append(detail.repaymentPlan.payOffCount).append("期");
            if(MoneyUtil.parseDoubleSafe(detail.repaymentPlan.overdueCount) > 0) {
                payStatus.setText(buildStatusText(sb.toString() + "，", "逾期" + detail.repaymentPlan.overdueCount + "期"));
            }
            else {
                payStatus.setText(sb.toString());
            }

            // The counts are compared as strings. The button is disabled when every period is paid
            // or the order disallows prepayment.
            if(detail.repaymentPlan.payOffCount.equals(detail.repaymentPlan.totalCount) ||
                    detail.prepaymentFlag == 0) {
                submitBtn.setEnabled(false);
            }
        } else if (ApplyListRes.STATUS_LOAN_FAIL.equals(detail.status)) {
            noteImg.setImageResource(R.mipmap.order_status_cash_fail);
            note.setText("很遗憾放款失败，如有问题请联系平台客服");
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setText("重新申请");
        } else {
            noteImg.setImageResource(R.mipmap.order_status_fail);
            note.setText("您的借款申请审核失败，建议过段时间(1个月)再尝试");
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setText("重新申请");
        }
    }

    @Override
    public void showPrepaymentTrial(final PrepaymentTrialRes.Data prepaymentTrial) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.dialog);
        confirmDialog.setContentView(R.layout.custom_dialog);
        // The bill amount shown is the sum of principal, interest, benefit interest and fee, to
        // two decimals. The total line comes straight from the response and is what confirming
        // sends.
        double payAmount = prepaymentTrial.principleAmount + prepaymentTrial.interestAmount +
                prepaymentTrial.benefitInterestAmount + prepaymentTrial.feeAmount;
        StringBuffer sb = new StringBuffer();
        sb.append("需提前支付的账单金额：").
                append(MoneyUtil.formatTwoDecimals(payAmount)).append("元\n").
                append("提前偿还账期：").append(prepaymentTrial.repaymentCount).append("期\n").
                append("因提前还款，需缴纳手续费：").append(prepaymentTrial.penaltyAmount).append("元\n");
        // The null check comes before parsing, so a missing overdue count simply omits the
        // late-fee line.
        if(prepaymentTrial.overdueCount != null &&
                MoneyUtil.parseDoubleSafe(prepaymentTrial.overdueCount) > 0) {
            sb.append("因存在逾期，需缴纳滞纳金：").append(prepaymentTrial.overdueFineAmount).append("元\n");
        }
        sb.append("总计：").append(prepaymentTrial.totalAmount).append("元");
        confirmDialog.setMessage(sb.toString());
        confirmDialog.setNegativeText("取消");
        confirmDialog.setPositiveText("确认");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.requestToken(prepaymentTrial.totalAmount);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    private SpannableString buildStatusText(String desc, String status) {
        // The desc part gets the gray style, and the rest, from desc.length() to the end, gets the
        // red style.
        SpannableString ss = new SpannableString(desc + status);
        TextAppearanceSpan grayFont = new TextAppearanceSpan(this, R.style.font_gray_3_14);
        TextAppearanceSpan redFont = new TextAppearanceSpan(this, R.style.font_red_14);
        ss.setSpan(grayFont, 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(redFont, desc.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void onInfo(View view) {
        // Uses the durationType of the last loaded detail, which is null before the first load
        // returns.
        presenter.requestRepaymentTrial(durationType);
    }

    @Override
    public void showRepaymentTrial(RepaymentTrialRes.Data trial) {
        Intent intent = new Intent(this, PaymentDetailActivity.class);
        intent.putExtra("repaymentTrial", trial);
        intent.putExtra("productCategory", productCategory);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including the pay plan's under 2009, is handed to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the title's back button, so needRefresh reaches the caller
        // either way.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("needRefresh", presenter.needsRefresh());
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending poll runnables, which hold the activity and would otherwise call the
        // presenter after destroy.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Used only for postDelayed. Being static, it keeps no reference to the activity itself.
     */
    static class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
