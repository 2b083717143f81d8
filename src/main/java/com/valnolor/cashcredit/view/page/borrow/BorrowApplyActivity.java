/*
 * Loan application screen: it collects amount, duration, purpose code and repayment-source text
 * plus an agreement tick, and exposes them to a LoanApplyPresenter through the LoanApplyView
 * getters. onCreate reads the product from the launching intent, attaches the presenter and asks
 * it for the product's rules and the dropdown options. The presenter answers through showRuleInfo
 * and showDropdown, which fill in hints, limits and the purpose list. Every input change funnels
 * into refreshApplyButton, which enables the apply button only when all five inputs are filled.
 * Applying needs a ready location fix, and the trial and contract actions open their results in
 * PaymentDetailActivity or the URL launcher.
 */
package com.valnolor.cashcredit.view.page.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.comm.WexButton;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;
import com.valnolor.cashcredit.mode.installment.CreditProductsRes;
import com.valnolor.cashcredit.mode.installment.RuleRes;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;
import com.valnolor.cashcredit.view.page.auth.userinfo.SeletableItem;

import unnamed.CategoryPickerDialog;
import unnamed.ConfirmDialog;
import unnamed.LoanApplyPresenter;
import unnamed.LoanApplyView;
import unnamed.MoneyUtil;
import unnamed.UrlLauncher;

public class BorrowApplyActivity extends BaseLocationActivity implements LoanApplyView {
    private WexButton applyButton;
    private SeletableItem purposeItem;
    private EditText amountEdit;
    private EditText durationEdit;
    private FeedBackEditView repaymentSourceView;
    private CheckBox agreementCheckBox;

    /**
     * Product passed in by the caller under "productData"; its productNo keys the rule, trial and
     * application requests, so it must be present when onCreate reaches the presenter calls.
     */
    private CreditProductsRes.Data productData;
    private String productCategory;

    private LoanApplyPresenter presenter;
    /**
     * Purpose options from the last non-null dropdown response; stays null until showDropdown
     * delivers data.
     */
    private DropdownList.DropdownListData purposeData;


    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.borrow_apply_activity);
        // Turns on location updates from the base class so that isLocationReady can become true
        // before the user applies.
        setLocationEnabled(true);


        productCategory = getIntent().getStringExtra("productCategory");
        productData = (CreditProductsRes.Data) getIntent().getSerializableExtra("productData");
        // A missing category falls back to a fixed default, which is later forwarded in the intent
        // to PaymentDetailActivity.
        if (productCategory == null) {
            productCategory = "XinYong";
        }

        // Views must exist before the presenter is attached, since its callbacks write into them.
        initViews();

        presenter = new LoanApplyPresenter();
        presenter.attachView(this);
        presenter.loadRuleList(productData.productNo);
        // The empty argument is passed as the dropdown selector; the response lands in
        // showDropdown.
        presenter.loadDropdown("");
    }

    private void initViews() {

        repaymentSourceView = (FeedBackEditView) findViewById(R.id.repayment_source);
        repaymentSourceView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshApplyButton();
            }
        });
        purposeItem = (SeletableItem) findViewById(R.id.borroww_apply_borrowpurpose);
        amountEdit = (EditText) findViewById(R.id.borrowAmount);
        durationEdit = (EditText) findViewById(R.id.borrowDuration);
        // One watcher class serves both fields because each instance re-reads both texts rather
        // than only the changed one.
        amountEdit.addTextChangedListener(new AmountTextWatcher());
        durationEdit.addTextChangedListener(new AmountTextWatcher());
        // Caps the duration at the number of characters given by the duration_leg integer
        // resource.
        durationEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.duration_leg))});
        agreementCheckBox = (CheckBox) findViewById(R.id.agreementCheckBox);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshApplyButton();
            }
        });

        applyButton = (WexButton) findViewById(R.id.applyBtn);
        // The throttled callback is used rather than a plain click listener, so rapid repeated
        // taps do not each start a verification.
        applyButton.setListener(new WexButton.ClickListener() {
            @Override
            public void onThrottledClick() {
                onApply();
            }
        });

    }


    public void onViewDetail(View v) {
        presenter.loadRepaymentTrial(productData.productNo);
    }

    public void onApply() {
            // Without a location fix no request is sent; the user instead sees a dialog that can
            // only be closed through its buttons.
            if (isLocationReady()) {
                presenter.checkVerified(getLocation());
            } else {
                showGpsDialog();
            }
    }

    public void onBorrowPurpose(View v) {
        // If the options have not arrived yet, the tap only re-requests them and shows no picker;
        // the user must tap again once showDropdown has stored the data.
        if (purposeData == null) {
            presenter.loadDropdown("");
        } else {
            CategoryPickerDialog dlg = new CategoryPickerDialog(this);
            dlg.setItems(purposeData.borrowUse);
            dlg.setListener(new CategoryPickerDialog.CategoryPickerListener() {
                @Override
                public void onSelect(int which) {
                    // -1 means no choice was made, so the current purpose and button state are
                    // kept.
                    if (which != -1) {
                        purposeItem.setText(purposeData.borrowUse.get(which).desc);
                        purposeItem.setSelectCode(purposeData.borrowUse.get(which).code);
                        refreshApplyButton();
                    }
                }
            });

            dlg.show();
        }
    }

    /**
     * 显示提示GPS错误的提示框
     */
    private void showGpsDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMessage("暂未获取到GPS信息，无法申请分期，请尝试在开阔地带进行操作");
        dialog.setPositiveText("确认");
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside touches are disabled, so only the listener's dismiss calls close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void onViewAgreement(View v) {
        presenter.loadContract();
    }

    public void onClearAmount(View v){
        amountEdit.setText("");
        // Hides the clear icon right away; the amount watcher also hides it whenever the field
        // becomes empty.
        findViewById(R.id.amountClear).setVisibility(View.GONE);
    }

    public void onClearDuration(View v){
        durationEdit.setText("");
        findViewById(R.id.durationClear).setVisibility(View.GONE);
    }

    @Override
    public void onLocationError(String errorMessage) {
        // Any location failure restarts location with the same flag, so acquisition keeps retrying
        // while the screen is open.
        startLocation(this, true);
    }

    @Override
    public void showRuleInfo(RuleRes.Data rule) {
        TextView endAmountView = (TextView) findViewById(R.id.highestAmount);
        // The is_integer flag chooses between MoneyUtil's formatted amount and the raw server
        // string.
        if(getResources().getBoolean(R.bool.is_integer)) {
            endAmountView.setText("（最高可借" + MoneyUtil.formatAmount(rule.endAmount) + "元,年利率6.8%）");
        }else{
            endAmountView.setText("（最高可借" + rule.endAmount + "元,年利率6.8%）");
        }

        // Cuts the minimum amount at its last dot for the hint, e.g. "1000.00" becomes "1000".
        amountEdit.setHint(rule.startAmount.substring(0,rule.startAmount.lastIndexOf(".")));

        TextView amountNoteView = (TextView) findViewById(R.id.amountNote);
        // Only the first entry in dueTimes drives the multiple note and the duration limit.
        String gradNumber = rule.dueTimes.get(0).grad;
        if(getResources().getBoolean(R.bool.is_integer)) {
            amountNoteView.setText("请按" + MoneyUtil.formatAmount(gradNumber) + "元的整数倍进行借款");
        }else{
            amountNoteView.setText("请按" + gradNumber + "元的整数倍进行借款");
        }

        TextView durationView = (TextView) findViewById(R.id.longestDuration);
        String[] duration = rule.dueTimes.get(0).debitTime;
        int len = duration.length;
        // The last debitTime entry is taken as the longest term, e.g. {"3","6","12"} gives 12; the
        // label is set only when the unit is MONTH.
        int maxDuration = Integer.valueOf(duration[len - 1]);
        String unit = rule.dueTimes.get(0).debitTimeType;
        if ("MONTH".equals(unit)) {
            durationView.setText("(最长可借" + maxDuration + "个月)");
        }

        TextView agreementView = (TextView) findViewById(R.id.agreementText);
        agreementView.setText(styleAgreementText("同意《借款协议》"));

    }

    /**
     * Colours the first two characters dark grey and the rest blue; for the eight-character
     * agreement label that is ranges 0 to 2 and 2 to 8.
     */
    private SpannableString styleAgreementText(String agreementText) {
        SpannableString styledText = new SpannableString(agreementText);
        int titleStart = 0;
        int titleEnd = 2;

        styledText.setSpan(new ForegroundColorSpan(0xFF333333), titleStart, titleEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(0xFF037AFF), titleEnd,
                agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    @Override
    public void showRepaymentTrial(RepaymentTrialRes.Data data) {
        // Carries the trial result and the product category to the detail screen, which reads
        // "repaymentTrial" back from its extras.
        Intent intent = new Intent(this, PaymentDetailActivity.class);
        intent.putExtra("repaymentTrial", data);
        intent.putExtra("productCategory", productCategory);
        startActivity(intent);
    }

    @Override
    public void showContract(String url) {
        UrlLauncher.getInstance().open(this, url, "借款协议");
    }


    @Override
    public String getBorrowPurpose() {
        return purposeItem.getSelectCode();
    }

    @Override
    public String getRepaymentSource() {
        return repaymentSourceView.getFeedBackText();
    }

    @Override
    public String getProductNo() {
        return productData.productNo;
    }

    @Override
    public String getProductType() {
        return productData.productType;
    }

    @Override
    public void showDropdown(DropdownList.DropdownListData data, String block) {
        // 贷款用途
        if (data != null) {
            purposeData = data;
        }
    }

    @Override
    public String getAmount() {
        // Trimmed, so whitespace-only input counts as empty in refreshApplyButton and in the
        // clear-icon checks.
        return amountEdit.getText().toString().trim();
    }

    @Override
    public String getDuration() {
        return durationEdit.getText().toString().trim();
    }


    @Override
    protected void onDestroy() {
        // Detaches before the base teardown, pairing the attachView call made in onCreate.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Watcher attached to both the amount and the duration field; all its work happens in
     * onTextChanged.
     */
    class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            TextView paymentView = (TextView) findViewById(R.id.payment);

            // The payment-detail link is enabled and styled blue only when both amount and
            // duration parse to values above zero; otherwise it is disabled and grey.
            if (MoneyUtil.parseDoubleSafe(getAmount()) > 0 && MoneyUtil.parseDoubleSafe(getDuration()) > 0) {
                paymentView.setEnabled(true);
                paymentView.setTextAppearance(BorrowApplyActivity.this, R.style.font_blue_3_16);
            } else {
                paymentView.setEnabled(false);
                paymentView.setTextAppearance(BorrowApplyActivity.this, R.style.font_gray_cc_16);
            }

            refreshApplyButton();

            // Each clear icon follows whether its field has trimmed text.
            if(getAmount().length() > 0){
                findViewById(R.id.amountClear).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.amountClear).setVisibility(View.GONE);
            }

            if(getDuration().length() > 0){
                findViewById(R.id.durationClear).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.durationClear).setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Looks up the apply button by id as a TextView and disables it if amount or duration is
     * empty, the agreement is unchecked, or the purpose code or repayment text equals the empty
     * string.
     */
    private void refreshApplyButton() {
        TextView applyView = (TextView) findViewById(R.id.applyBtn);

        if ("".equals(getAmount()) || "".equals(getDuration())  || !agreementCheckBox.isChecked() || "".equalsIgnoreCase(purposeItem.getSelectCode()) ||
            "".equalsIgnoreCase(repaymentSourceView.getFeedBackText())) {
            applyView.setEnabled(false);
        } else {
            applyView.setEnabled(true);
        }
    }
}
