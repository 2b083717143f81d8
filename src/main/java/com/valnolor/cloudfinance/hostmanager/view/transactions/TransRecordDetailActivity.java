/*
 * Displays one transaction record passed in the launching intent, showing its amount, type,
 * status, order number, creation time and summary. onCreate reads the record first, then initViews
 * looks up the views and calls bindData, so the record must be in place before anything is bound.
 */
package com.valnolor.cloudfinance.hostmanager.view.transactions;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.cloudfinance.hostmanager.R;
import com.valnolor.cloudfinance.hostmanager.model.TransactionRecordsResponse;

public class TransRecordDetailActivity extends CommonActivity {
	private TextView amountText;
	private TextView statusText;
	private TextView orderNoText;
	private TextView timeText;
	private TextView desText;
	private TextView couponLabelText;
	private TextView couponText;
	private TextView feeLabelText;
	private TextView feeText;
	private TextView transTypeText;
	private TextView summaryText;
	private TransactionRecordsResponse.TransactionRecordsItem transRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trans_detail_activity);
		// Callers must put the record under this key, because bindData dereferences it without a
		// null check.
		transRecord = (TransactionRecordsResponse.TransactionRecordsItem) getIntent().getSerializableExtra("transRecordDetail");
		initViews();
	}

	private void initViews() {
		amountText = (TextView) this.findViewById(R.id.amount);
		transTypeText = (TextView) this.findViewById(R.id.trans_type_value);
		couponLabelText = (TextView) this.findViewById(R.id.couponText);
		couponText = (TextView) this.findViewById(R.id.coupon);
		statusText = (TextView) this.findViewById(R.id.status);
		orderNoText = (TextView) this.findViewById(R.id.no);
		timeText = (TextView) this.findViewById(R.id.time);
		desText = (TextView) this.findViewById(R.id.des);
		feeLabelText = (TextView) this.findViewById(R.id.feeText);
		feeText = (TextView) this.findViewById(R.id.fee);
		// This is the same view looked up for desText, so the summary is what ends up shown there.
		summaryText = (TextView) this.findViewById(R.id.des);
		bindData();
	}

	public void bindData() {
		amountText.setText(buildAmountSpan(transRecord.tradeAmount + "元"));
		transTypeText.setText(transRecord.tradeTypeDesc);
		statusText.setText(transRecord.statusDesc);
		// The color is chosen by an exact match on the raw status field, while statusDesc is the
		// text the user actually reads.
		if ("未支付".equals(transRecord.status)) {
			statusText.setTextColor(0xffe3170d);
		} else {
			statusText.setTextColor(0xff333333);
		}
		orderNoText.setText(transRecord.tradeOrderNo);
		timeText.setText(transRecord.createTime);
		summaryText.setText(transRecord.summary);
	}

	private SpannableString buildAmountSpan(String amount) {
		// Every character but the last gets the font_black_36 style, and the last gets
		// font_black_21. For "100.00元" (7 chars), indexes 0-5 take the first style and index 6 the
		// second. The caller always appends the unit, so the string is never empty.
		int splitIdx = amount.length() - 1;
		SpannableString ss = new SpannableString(amount);
		ss.setSpan(new TextAppearanceSpan(this, R.style.font_black_36), 0, splitIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(this, R.style.font_black_21), splitIdx, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
