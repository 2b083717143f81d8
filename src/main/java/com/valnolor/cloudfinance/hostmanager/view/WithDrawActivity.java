/*
 * Lets the user withdraw up to a balance that the caller passes in as the "availableAmount" extra.
 * The amount is checked against a 0.01 minimum and against that balance before
 * WithdrawPresenter.requestToken is called with the entered text. The WithdrawView callback
 * showWithdrawResult then opens the web payment page under withDrawRequestCode, and a RESULT_OK
 * from that page closes this screen with RESULT_OK. onCreate must run initViews before
 * initBalance, because initBalance builds the text watcher from the input and button views.
 */
package com.valnolor.cloudfinance.hostmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.pay.PayResultDealType;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cloudfinance.hostmanager.R;
import com.valnolor.cloudfinance.hostmanager.model.WithDraw;

import java.math.BigDecimal;

import unnamed.AmountTextWatcher;
import unnamed.BaseTradeResultHandler;
import unnamed.PageRouter;
import unnamed.ToastUtil;
import unnamed.WithdrawPresenter;
import unnamed.WithdrawView;

public class WithDrawActivity extends CommonActivity implements WithdrawView {

    private WithdrawPresenter withDrawPresenter;
    private CEditText amountInput;
    /**
     * Holds the raw "availableAmount" extra. exceedsBalance parses it as a BigDecimal and
     * onAllWithDraw takes its length, so both rely on the caller supplying it.
     */
    private String availableAmount;
    private Button withDrawButton;
    private AmountTextWatcher amountTextWatcher;
    private static int withDrawRequestCode = 11001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.with_draw_activity);
        initViews();
        withDrawPresenter = new WithdrawPresenter();
        withDrawPresenter.attachView(this);
        initBalance();
    }

    private void initViews() {
        amountInput = (CEditText) findViewById(R.id.inputAmount);
        amountInput.getEditText().setGravity(Gravity.RIGHT);
        withDrawButton = (Button) findViewById(R.id.btnWithDraw);
        withDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitWithDraw();
            }
        });
    }

    protected void submitWithDraw() {
        BigDecimal inputAmount = new BigDecimal(amountInput.getText());
        // Same minimum as recharge: 0.009 is rejected with a toast, while 0.01 goes on to the
        // balance check.
        if (inputAmount.doubleValue() < 0.01) {
            ToastUtil.getInstance().makeToast(amountInput.getContext(), "单次提现金额不得低于0.01", 1000).show();
            return;
        }

        if (exceedsBalance(amountInput.getText(), availableAmount)) {
            ToastUtil.getInstance().makeToast(amountInput.getContext(), "可提现金额不足", 1000).show();
            return;
        }
        withDrawPresenter.requestToken(amountInput.getText());
    }

    /**
     * Returns true only when the amount minus the balance is positive, so withdrawing the whole
     * balance is allowed. With a balance of 100.50, an input of 100.5 gives 0.00 and passes, while
     * 100.51 gives 0.01 and is refused.
     */
    private boolean exceedsBalance(String inputWithDrawAmount, String availableAmount) {
        BigDecimal amount = new BigDecimal(inputWithDrawAmount);
        BigDecimal balance = new BigDecimal(availableAmount);
        if (amount.subtract(balance).doubleValue() > 0.0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        withDrawPresenter.detachView();
    }

    public void initBalance() {
        TextView txtBalance = (TextView) findViewById(R.id.balance);
        availableAmount = getIntent().getStringExtra("availableAmount");
        txtBalance.setText(availableAmount);
        // The watcher is created here rather than in initViews because it is given the balance,
        // which is only known once the extra has been read.
        amountTextWatcher = new AmountTextWatcher(amountInput,withDrawButton,availableAmount);
        amountInput.addTextWatcher(amountTextWatcher);
    }

    @Override
    public void showWithdrawResult(Object result) {
        WithDraw withDraw = (WithDraw) result;
        WithDraw.Data data = withDraw.body.data;
        // When the redirect content is an http or https URL, a toast asks the user to set a
        // payment password first. Navigation to the payment page happens either way.
        if (data.redirectContent.startsWith("https://") || data.redirectContent.startsWith("http://")) {
            ToastUtil.getInstance().makeToast(this, "请先设置支付密码继续提现", 3000).show();
        }
        Bundle nextbundle = new Bundle();
        nextbundle.putString("redirectContent", withDraw.body.data.redirectContent);
        nextbundle.putString("tradeNo", withDraw.body.data.tradeNo);
        nextbundle.putString("payResDelegate", BaseTradeResultHandler.class.getName());
        PageRouter.build("http://core/webh5pay").withBundle(nextbundle)
                .withExtra("payResultType", PayResultDealType.JUMP_TO_RESULT).withRequestCode
                (withDrawRequestCode).navigate(this);
    }

    public void onAllWithDraw(View v) {
        // Fills the field with the whole balance and puts the cursor after its last character, so
        // "250.00" sets the selection to 6.
        amountInput.setText(availableAmount);
        amountInput.setSelection(availableAmount.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == withDrawRequestCode) {
            // Unlike recharge, a plain RESULT_OK closes this screen and is passed back to the caller.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }
}
