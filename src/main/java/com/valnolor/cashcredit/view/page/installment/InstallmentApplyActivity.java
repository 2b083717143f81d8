/*
 * Builds an instalment application form whose choices are owned by InstallmentApplyPresenter. The
 * activity shows them, reads back the typed amount and referee details, and submits with the
 * current location. The product is preset when the passed product data has a category; otherwise
 * it can be picked. Choices reset in order: agent, then category, then duration. Changing the
 * amount also clears the duration, and apply is enabled only while a duration is selected and the
 * agreement is ticked. Repayment details and the contract open from presenter callbacks.
 */
package com.valnolor.cashcredit.view.page.installment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.comm.WexButton;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;
import com.valnolor.cashcredit.mode.installment.CreditProductsRes;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;
import com.valnolor.cashcredit.view.page.borrow.PaymentDetailActivity;

import java.util.ArrayList;

import unnamed.CategoryPickerDialog;
import unnamed.ConfirmDialog;
import unnamed.InstallmentApplyPresenter;
import unnamed.InstallmentApplyView;
import unnamed.UrlLauncher;

public class InstallmentApplyActivity extends BaseLocationActivity implements InstallmentApplyView {

    private InstallmentApplyPresenter presenter;
    private CEditText amountEdit;
    private CEditText refereePhoneEdit;
    private String productCategory;
    private CreditProductsRes.Data productData;
    private CEditText refereeNameEdit;
    private CheckBox agreementBox;
    private TextView typeText;
    private WexButton applyButton;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.installment_apply_activity);
        presenter = new InstallmentApplyPresenter();
        presenter.attachView(this);
        productData = (CreditProductsRes.Data) getIntent().getSerializableExtra("productData");
        // The "productData" extra is dereferenced at once, so it must be present.
        productCategory = productData.productCategory;
        typeText = (TextView) this.findViewById(R.id.type);
        // With a category, the product row is fixed to the given product and the presenter loads
        // products for it. Without one, the row stays tappable so onProduct can list products.
        if (productCategory != null) {
            typeText.setText(productData.productName);
            typeText.setTextAppearance(this, R.style.font_gray_3_16);
            findViewById(R.id.typeL).setEnabled(false);
            findViewById(R.id.typeArrow).setVisibility(View.GONE);
            presenter.loadProducts(productData.productCategory, productData.productNo);
        } else {
            findViewById(R.id.typeL).setEnabled(true);
            findViewById(R.id.typeArrow).setVisibility(View.VISIBLE);
        }
        bindViews();
        this.setLocationEnabled(true);
    }

    private void bindViews() {
        // The pay-amount row starts disabled. setAmountText enables it once a duration has been
        // chosen.
        findViewById(R.id.payAmountL).setEnabled(false);
        amountEdit = (CEditText) this.findViewById(R.id.instalmentAmount);
        amountEdit.addTextWatcher(new AmountTextWatcher());
        refereeNameEdit = (CEditText) this.findViewById(R.id.refereeName);
        refereeNameEdit.adjustLabelWidth("姓名", App.getInstance().dpToPx(4.0F));
        refereePhoneEdit = (CEditText) this.findViewById(R.id.refereePhone);
        agreementBox = (CheckBox) this.findViewById(R.id.agreementCheckBox);
        agreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same rule as after a dropdown pick: apply needs both a selected duration and
                // the ticked box.
                setApplyEnabled(presenter.hasDurationSelected() && agreementBox.isChecked());
            }
        });
        TextView agreementText = (TextView) this.findViewById(R.id.agreementText);
        agreementText.setText(buildAgreementText("同意《借款协议》"));
        applyButton = (WexButton) this.findViewById(R.id.applyBtn);
        applyButton.setListener(new WexButton.ClickListener() {

            @Override
            public void onThrottledClick() {
                onApply();
            }
        });
    }

    /**
     * str must have at least two characters. The first two get one colour and the rest, here the
     * agreement title, another.
     */
    private SpannableString buildAgreementText(String str) {
        SpannableString spanString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(0xff333333);
        spanString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span = new ForegroundColorSpan(0xff037AFF);
        spanString.setSpan(span, 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public void retryLocation(String key) {
        startLocation(this, true);
    }

    @Override
    public void showDropdown(ArrayList<DropdownList.DropdownItem> items, final String type) {
        // The type is handed back with the picked index, so one dialog serves every list the
        // presenter opens.
        final CategoryPickerDialog dialog = new CategoryPickerDialog(this);
        dialog.setItems(items);
        dialog.setListener(new CategoryPickerDialog.CategoryPickerListener() {

            @Override
            public void onSelect(int categoryIndex) {
                presenter.onItemSelected(type, categoryIndex);
                setApplyEnabled(presenter.hasDurationSelected() && agreementBox.isChecked());
            }

        });
        dialog.show();
    }

    public void onProduct(View v) {
        presenter.showProductList(productCategory, productData.productNo);
    }

    public void onMerchant(View v) {
        presenter.showAgentList();
    }

    public void onCategory(View v) {
        presenter.showClassifyList();
    }

    public void onDueTime(View v) {
        presenter.showDurationList();
    }

    public void onApply() {
        // Submitting needs a location. Without one, a dialog that only its own buttons can close
        // explains why, and nothing is sent.
        if (this.isLocationReady()) {
            presenter.submitApply(this.getLocation());
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
            dialog.setContentView(R.layout.custom_dialog);
            dialog.setMessage("暂未获取到GPS信息，无法申请分期，请尝试在开阔地带进行操作");
            dialog.setPositiveText("确认");
            dialog.setCanceledOnTouchOutside(false);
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
    }

    public void onPayAmount(View v) {
        presenter.loadRepaymentTrial();
    }

    public void onViewAgreement(View v) {
        presenter.loadContract();
    }

    @Override
    public String getAmount() {
        // Values are trimmed, so spaces alone count as empty.
        return amountEdit.getText().trim();
    }

    @Override
    public String getRecoName() {
        return refereeNameEdit.getText().trim();
    }

    @Override
    public String getRecoMobile() {
        return refereePhoneEdit.getText().trim();
    }

    @Override
    public void showContract(String url) {
        UrlLauncher.getInstance().open(this, url, "借款协议");
    }

    @Override
    public void showDuration(String duration, String amount) {
        // Both the duration text and the pay-amount row are updated from one presenter result.
        TextView view = (TextView) this.findViewById(R.id.dueTime);
        setSelectedText(view, duration);
        view = (TextView) this.findViewById(R.id.payAmount);
        setAmountText(view, amount);
    }

    @Override
    public void showRepaymentTrial(RepaymentTrialRes.Data data, String productCategory) {
        Intent intent = new Intent(this, PaymentDetailActivity.class);
        intent.putExtra("repaymentTrial", data);
        intent.putExtra("productCategory", productCategory);
        this.startActivity(intent);
    }

    @Override
    public void showProduct(String productName) {
        TextView view = (TextView) this.findViewById(R.id.type);
        this.setSelectedText(view, productName);
    }

    @Override
    public void showAgent(String agent, boolean visible) {
        TextView view = (TextView) this.findViewById(R.id.merchant);
        this.setSelectedText(view, agent);
        if (visible) {
            this.findViewById(R.id.categoryL).setVisibility(View.VISIBLE);
            this.findViewById(R.id.merchantLine).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.categoryL).setVisibility(View.GONE);
            this.findViewById(R.id.merchantLine).setVisibility(View.GONE);
        }
    }

    @Override
    public void showClassify(String classifyName) {
        TextView view = (TextView) this.findViewById(R.id.category);
        this.setSelectedText(view, classifyName);
    }

    private void setSelectedText(TextView view, String text) {
        view.setText(text);
        // The placeholder text gets the pale style, and any real choice gets the dark one.
        if (this.getString(R.string.select_please).equals(text)) {
            view.setTextAppearance(this, R.style.font_gray_cc_16);
        } else {
            view.setTextAppearance(this, R.style.font_gray_3_16);
        }
    }

    private void setAmountText(TextView view, String text) {
        // Trace: the placeholder maps to the label itself, so the row is disabled and pale. Any
        // real amount leaves the row enabled and blue. The label is then always shown in place of
        // the amount.
        if ("查看".equals(this.getString(R.string.select_please).equals(text) ? "查看" : text)) {
            findViewById(R.id.payAmountL).setEnabled(false);
            view.setTextAppearance(this, R.style.font_gray_cc_16);
        } else {
            findViewById(R.id.payAmountL).setEnabled(true);
            view.setTextAppearance(this, R.style.font_blue_3_16);
        }
        view.setText("查看");
    }

    @Override
    public void resetAgents() {
        // Resetting the agent also resets category and duration, so no later choice outlives the
        // earlier one it depended on.
        showAgent(this.getString(R.string.select_please), true);
        resetClassifies();
    }

    @Override
    public void resetClassifies() {
        showClassify(this.getString(R.string.select_please));
        resetDurations();
    }

    @Override
    public void resetDurations() {
        // Clearing the field also triggers AmountTextWatcher, which clears the duration again.
        amountEdit.setText("");
        showDuration(this.getString(R.string.select_please), this.getString(R.string.select_please));
        setApplyEnabled(false);
    }

    public void setApplyEnabled(boolean enabled) {
        findViewById(R.id.applyBtn).setEnabled(enabled);
    }

    class AmountTextWatcher implements TextWatcher {

        /**
         * Text before the edit, restored when the new text is rejected.
         */
        private StringBuilder previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable text) {
            final String txt = text.toString();
            // Rejected text is replaced by the previous text, with the cursor at the end. That
            // setText fires this watcher again with valid text.
            if (!"".equals(txt) && (endsWithExtraDot(txt) || hasTooManyDecimals(txt) || isLoneDot(txt) || hasLeadingZeros(txt))) {
                amountEdit.setText(previousText.toString());
                amountEdit.setSelection(amountEdit.getText().length());
            }
            // Any amount change, even a rejected one, drops the chosen duration, and apply stays
            // disabled until a duration is picked again.
            presenter.clearDuration();
            showDuration(getString(R.string.select_please), getString(R.string.select_please));
            setApplyEnabled(false);
        }

        // a second dot typed at the end of the text
        private boolean endsWithExtraDot(final String txt) {
            // Trace: in "1.2." the first dot is at 1 and the last at 3, the end, so this is true.
            // In "1." both are at 1, so it is false.
            return txt.indexOf(".") != txt.length() - 1 && txt.lastIndexOf(".") == txt.length() - 1;
        }

        private boolean hasTooManyDecimals(final String txt) {
            // True when more than two digits follow the first dot. For "1.234" the dot at 1 is
            // below 5 - 3 = 2. For "1.23" it is not.
            return !(txt.indexOf(".") == -1) && txt.indexOf(".") < txt.length() - 3;
        }

        private boolean isLoneDot(final String txt) {
            return ".".equals(txt);
        }

        /**
         * True only when the first two characters are both '0'. "00" is rejected; "0.5" and "05"
         * pass.
         */
        private boolean hasLeadingZeros(final String txt) {
            int c = 0;
            if (txt.length() > 1) {
                if (txt.charAt(0) == '0') {
                    c++;
                }
                if (txt.charAt(1) == '0') {
                    c++;
                }
            }
            return !(c <= 1);
        }

    }

}
