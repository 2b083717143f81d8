/*
 * Second step of linking a bank card: the user picks a bank and enters a card number and phone
 * number, and the details go to the presenter. The OK button is enabled only when both fields are
 * non-empty and a bank has been picked. Tapping "choose bank" loads the list, which opens the
 * chooser, and its answer sets selectedIndex. On OK, input is validated, then either the location
 * is uploaded or a salt is requested. The salt callback binds the card, and the returned token
 * opens the SMS step, whose result closes this screen.
 */
package com.valnolor.cashcredit.view.page.auth.bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.baselib.widget.imageloader.AsyncImageView;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.bank.BankList.Bank;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;

import java.util.ArrayList;

import unnamed.BankLogoRegistry;
import unnamed.BindCardPresenter;
import unnamed.BindCardView;
import unnamed.InputValidator;
import unnamed.RequestCodes;
import unnamed.ToastUtil;
import unnamed.SimpleTextWatcher;

public class BankCardVerifyActivity extends BaseLocationActivity implements BindCardView,
		OnClickListener {
	/**
	 * Local logo resources keyed by logo URL, checked before any remote image load in
	 * showSelectedBank.
	 */
	private BankLogoRegistry logoCache = new BankLogoRegistry();
	private TextView okButton;
	/**
	 * List shown in the chooser; its position answer indexes this same list, so it is kept across
	 * recreation.
	 */
	private ArrayList<Bank> banks;
	private CEditText cardIdEdit;
	private CEditText phoneEdit;
	private AsyncImageView bankLogo;
	private TextView bankName;
	/**
	 * -1 means no bank chosen yet; updateOkButton keeps the button disabled while it holds.
	 */
	private int selectedIndex = -1;
	private BindCardPresenter presenter;

	@Override
	public CommonActivity getBaseActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_verify_activity);
		initViews();
		// Restored after initViews so a chooser answer arriving on a recreated screen can still
		// look up banks by position.
		if (savedInstanceState != null) {
			banks = (ArrayList<Bank>) savedInstanceState.getSerializable("bankList");
		}

		presenter = new BindCardPresenter();
		presenter.attachView(this);
	}

	private void initViews() {
		okButton = (TextView) findViewById(R.id.ok_button);
		okButton.setEnabled(false);

		okButton.setOnClickListener(this);
		cardIdEdit = (CEditText) findViewById(R.id.bank_card_verify_id);
		cardIdEdit.getEditText().setGravity(Gravity.RIGHT);
		phoneEdit = (CEditText) findViewById(R.id.bank_card_verify_phone);
		phoneEdit.getEditText().setGravity(Gravity.RIGHT);
		bankLogo = (AsyncImageView) findViewById(R.id.choose_bank_logo);
		bankName = (TextView) findViewById(R.id.choose_bank_name);
		addListeners();
	}

	private void addListeners() {
		cardIdEdit.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				updateOkButton();
			}
		});
		phoneEdit.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				updateOkButton();
			}
		});

		// Card number formatting is attached after the watchers, so formatting edits also reach
		// updateOkButton.
		InputValidator.addBankCardSpacing(cardIdEdit.getEditText());
	}

	/**
	 * Called on every text change and after a bank is picked, so the button state always follows
	 * the latest input.
	 */
	final void updateOkButton() {
		if (phoneEdit.getText().length() != 0 && cardIdEdit.getText().length() != 0
				&& selectedIndex != -1) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	/**
	 * Checks run in order and stop at the first failure: a bad card length shows only the card
	 * toast, even if the phone is also wrong.
	 */
	private boolean validateInput() {
		boolean isVerified = false;
		if (!InputValidator.isBankCardLengthValid(cardIdEdit.getText())) {
			ToastUtil.getInstance()
					.makeToast(this, R.string.bank_cardid_verify_error, 1000).show();
		} else if (!InputValidator.isMobileNumber(phoneEdit.getText())) {
			ToastUtil.getInstance()
					.makeToast(this, R.string.phone_verify_error, 1000).show();
		} else {
			isVerified = true;
		}
		
		return isVerified;
	}


	/**
	 * Starts the fetch only; the chooser opens later when showBankList is called back with the
	 * result.
	 */
	public void onChooseBank(View v) {
		presenter.loadBankList();
	}

	@Override
	public void showBankList(ArrayList<Bank> bankList) {
		this.banks = bankList;
		Intent intent = new Intent(this, ChooseBankActivity.class);
		intent.putExtra("bankList", banks);
		// 10001 is this screen's chooser request code, matched in onActivityResult.
		startActivityForResult(intent, 10001);
	}

	/**
	 * Reached after loadSalt; selectedIndex is set here because OK stays disabled until a bank is
	 * chosen.
	 */
	@Override
	public void showSalt(String salt, String saltId) {
		Bank bank = banks.get(selectedIndex);
		presenter.bindCard(cardIdEdit.getText(), bank.code, phoneEdit.getText(),
				salt, saltId);
	}

	@Override
	public void showCardId(String token) {
		Intent intent = new Intent(this, BankCardVerifySmsActivity.class);
		// The extra key must match the one read by the SMS screen character for character.
		intent.putExtra("hasOpenWithHoding", getIntent().getBooleanExtra("hasOpenWithHoding", false));
		intent.putExtra("phone", phoneEdit.getText());
		intent.putExtra("token", token);
		startActivityForResult(intent, RequestCodes.REQUEST_CODE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_button) {
			if (validateInput()) {
				// When a location is ready, it is uploaded instead of requesting a salt directly.
				if (isLocationReady()) {
					presenter.uploadLocation(getLocation());
				} else {
					presenter.loadSalt();
				}
			}
		}
	}

	@Override
	public void onLocationError(String errorCode) {
		stopLocation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -99 is returned by BankCardVerifySmsActivity when its flow is aborted
		if (requestCode == RequestCodes.REQUEST_CODE
				&& resultCode == -99) {
			finish();
		} else if (requestCode == 10001
				&& resultCode == RESULT_OK) {
			// Defaults to 0 if the extra is missing, which would select the first bank.
			int position = data.getIntExtra("position", 0);
			bankName.setText(banks.get(position).name);
			bankName.setTextAppearance(this, R.style.font_black_3_16);
			showSelectedBank(position);
		} else if (requestCode == RequestCodes.REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// The SMS step's data is passed through unchanged to whoever started this screen.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * A bundled logo wins over loading the URL; either way the selection is recorded and the
	 * button state recomputed.
	 */
	private void showSelectedBank(final int position) {
		bankLogo.setVisibility(View.VISIBLE);
		
		if (logoCache.getLogoMap().containsKey(banks.get(position).logoUrl)) {
			bankLogo.setImageResource(logoCache.getLogoMap().get(banks.get(position).logoUrl));
		} else {
			bankLogo.loadCachedImage(banks.get(position).logoUrl);
		}
		
		selectedIndex = position;
		updateOkButton();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// kept for the chooser's answer, which may come back to a recreated screen
		outState.putSerializable("bankList", banks);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

}
