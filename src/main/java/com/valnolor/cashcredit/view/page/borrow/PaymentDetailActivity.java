/*
 * Read-only breakdown of a repayment trial: onCreate takes the RepaymentTrialRes.Data serialized
 * under "repaymentTrial", and showDetail copies its fields into labels with unit suffixes and
 * passes its installment items to a CItemsList. If the extra is absent, the layout stays as
 * inflated.
 */
package com.valnolor.cashcredit.view.page.borrow;

import android.os.Bundle;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.widget.CItemsList;

public class PaymentDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_detail_activity);
        RepaymentTrialRes.Data repaymentTrial = (RepaymentTrialRes.Data) getIntent().getSerializableExtra("repaymentTrial");
        showDetail(repaymentTrial);
    }

    private void showDetail(RepaymentTrialRes.Data d) {
        if (d != null) {
            TextView textView = (TextView) findViewById(R.id.amount);
            textView.setText(d.principleAmount + "元");
            textView = (TextView) findViewById(R.id.profit);
            textView.setText(d.annuRate + "%");
            textView = (TextView) findViewById(R.id.duration);
            // DAY durations are shown in days, or divided by seven and labelled in weeks when the
            // is_week resource flag is set; YEAR and MONTH get their own suffixes, and any other
            // type leaves the label untouched.
            if("DAY".equals(d.durationType)) {
                if (getResources().getBoolean(R.bool.is_week)) {
                    textView.setText(d.duration / 7 + "周");
                }else
                    textView.setText(d.duration+"天");
            } else if("YEAR".equals(d.durationType)) {
                textView.setText(d.duration+"年");
            }else if("MONTH".equals(d.durationType)) {
                textView.setText(d.duration+"个月");
            }
            textView = (TextView) findViewById(R.id.interest);
            // The per-period interest label shows only the first item's profit, so items must hold
            // at least one entry.
            textView.setText(d.items.get(0).profit + "元");

            textView = (TextView) findViewById(R.id.interestTotal);
            textView.setText(d.interestAmount + "元");
            textView = (TextView) findViewById(R.id.principal);
            textView.setText(d.principleAmount + "元");
            textView = (TextView) findViewById(R.id.loanPoundage);
            textView.setText(d.platFormFee + "元");
            textView = (TextView) findViewById(R.id.borrowCost);
            textView.setText(d.borrowCost + "元");

            textView = (TextView) findViewById(R.id.comRealProfit);
            textView.setText(d.trueRate + "%");
            textView = (TextView) findViewById(R.id.graceDay);
            textView.setText(d.graceDay + "天");
            textView = (TextView) findViewById(R.id.dayOfLatePayRate);
            textView.setText(d.lateFeeRate + "%");

            CItemsList paymentList = (CItemsList) findViewById(R.id.payListGroup);
            // The full item list goes to the schedule widget, after all the summary labels are
            // filled.
            paymentList.setModel(d.items);
        }
    }
}
