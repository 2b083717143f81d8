/*
 * Takes a recharge amount, checks that it is at least 0.01, and sends the entered text to
 * DepositPresenter.requestToken. The DepositView callback showDepositResult then opens the web
 * payment page with the deposit's redirect content and trade number under rechargeRequestCode. The
 * payment page's result comes back in onActivityResult, which either records success for the back
 * button or closes the screen at once. The presenter is attached in onCreate and detached in
 * onDestroy, so its callbacks are expected only between the two.
 */
package com.valnolor.cloudfinance.hostmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.pay.PayResultDealType;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cloudfinance.hostmanager.R;
import com.valnolor.cloudfinance.hostmanager.model.Deposit;

import java.math.BigDecimal;

import unnamed.AmountTextWatcher;
import unnamed.DepositPresenter;
import unnamed.DepositView;
import unnamed.PageRouter;
import unnamed.RechargeResultHandler;
import unnamed.ToastUtil;

public class RechargeActivity extends CommonActivity implements DepositView {

    private CTitle title;
    private CEditText amountInput;
    private Button rechargeButton;
    private DepositPresenter rechargePresenter;
    /**
     * Matched in onActivityResult to pick out the payment page's result. WithDrawActivity uses the
     * same value, but each activity only receives results for requests it started itself.
     */
    private static int rechargeRequestCode = 11001;
    /**
     * Set when the payment page returns RESULT_OK. The title's back button then finishes with
     * RESULT_OK instead of a plain finish, so the caller still learns that the recharge went
     * through.
     */
    private boolean paySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);
        title = (CTitle)findViewById(R.id.title);
        title.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(paySuccess){
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                finish();
            }
        });
        initViews();
        rechargePresenter = new DepositPresenter();
        rechargePresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rechargePresenter.detachView();
    }

    private void initViews() {
        amountInput = (CEditText) findViewById(R.id.inputAmount);
        amountInput.getEditText().setGravity(Gravity.RIGHT);
        rechargeButton = (Button)findViewById(R.id.btnRecharge);
        // Unlike WithDrawActivity, the watcher gets an empty string where the available balance
        // would go.
        amountInput.addTextWatcher(new AmountTextWatcher(amountInput,rechargeButton,""));
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRecharge();
            }
        });
    }

    protected void submitRecharge() {
        // The field text is parsed as a BigDecimal, and empty or non-numeric text makes this
        // constructor throw NumberFormatException. For example, 0.009 is below 0.01 and only shows
        // the minimum-amount toast, while 0.01 passes on.
        BigDecimal inputAmount = new BigDecimal(amountInput.getText());
        if (inputAmount.doubleValue() < 0.01) {
            ToastUtil.getInstance().makeToast(amountInput.getContext(), getString(R.string.recharge_min_tip), 1000).show();
            return;
        }
        rechargePresenter.requestToken(amountInput.getText());
    }

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    public void showDepositResult(Object result) {
        // The result is cast to Deposit. The redirect content, trade number and result handler
        // class name go to the payment page, and the request code routes its outcome back to
        // onActivityResult.
        Deposit deposit = (Deposit) result;
        Bundle nextbundle = new Bundle();
        nextbundle.putString("redirectContent", deposit.body.data.redirectContent);
        nextbundle.putString("tradeNo",deposit.body.data.tradeNo);
        nextbundle.putString("payResDelegate",RechargeResultHandler.class.getName());
        PageRouter.build("http://core/webh5pay").withBundle(nextbundle)
                .withExtra("payResultType",PayResultDealType.JUMP_TO_RESULT).withRequestCode
                (rechargeRequestCode).navigate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == rechargeRequestCode){
            // RESULT_OK keeps this screen open but is reported on back; -2 closes it with
            // RESULT_OK at once.
            if(resultCode == RESULT_OK){
                paySuccess = true;
            }
            if(resultCode == -2){
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
