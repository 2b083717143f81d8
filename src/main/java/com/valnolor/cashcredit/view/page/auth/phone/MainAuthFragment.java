/*
 * Shows the first step of phone-carrier authentication: the session user's masked phone number, a
 * password field, a button beside it that looks up the user's operator and shows how to contact
 * it, and a submit button. Work is handed to a JxlCertPresenter, attached in onCreate and detached
 * in onDestroy, which answers through the JxlCertView callbacks showOperator, showSalt and
 * showJxlCert. Submitting either passes the host's location to the presenter or first asks for a
 * salt, after which showSalt sends the typed password with it. Any result other than return code 5
 * goes to the result listener the host activity sets.
 */
package com.valnolor.cashcredit.view.page.auth.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.comm.WexButton;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.phone.JxlCert;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import unnamed.SessionHelper;
import unnamed.SimpleTextWatcher;
import unnamed.BaseFragment;
import unnamed.ConfirmDialog;
import unnamed.InputValidator;
import unnamed.JxlCertPresenter;
import unnamed.JxlCertView;
import unnamed.ToastUtil;

/**
 * 运营商认证的第一个界面
 */
public class MainAuthFragment extends BaseFragment implements JxlCertView {

	private CEditText pwdInput;
	private WexButton submitButton;

	private JxlCertPresenter presenter;

	/**
	 * The cast requires the fragment to be hosted by a BaseActivity; any other host throws
	 * ClassCastException here.
	 */
	@Override
	public CommonActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter exists before the view does, but showSalt and updateSubmitState read
		// pwdInput, so those callbacks need onCreateView to have run first.
		presenter = new JxlCertPresenter();
		presenter.attachView(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.phone_auth_fragment, container, false);

		CEditText phoneInput = (CEditText) ret.findViewById(R.id.phone_auth_phone);
		phoneInput.getEditText().setGravity(Gravity.RIGHT);
		// The session user name goes through maskPhoneNumber before display, in a right-aligned
		// field.
		phoneInput.setText(InputValidator.maskPhoneNumber(SessionHelper.getUserName(getActivity())));

		pwdInput = (CEditText) ret.findViewById(R.id.phone_auth_pwd);
		pwdInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable text) {
				// Re-evaluated after every edit, so clearing the field disables submit again.
				updateSubmitState();
			}
		});
		pwdInput.getRightBtn().setTextAppearance(getActivity(), R.style.font_blue_4a90e2_15);
		pwdInput.setOnRightBtnClicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the presenter for the operator type; the answer arrives in showOperator,
				// which picks the dialog to show.
				presenter.loadMobileOperator();
			}
		});

		submitButton = (WexButton) ret.findViewById(R.id.phone_auth_btn);
		submitButton.setListener(new WexButton.ClickListener() {
			@Override
			public void onThrottledClick() {
				submit();
			}
		});

		return ret;
	}

	/**
	 * Enabled as soon as the password has at least one character; whitespace counts, since nothing
	 * is trimmed.
	 */
	final void updateSubmitState() {
		if (pwdInput.getText().length() != 0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	private void showSmsDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setMessage("发送短信“CZMM”到10086，按照短信提示继续");
		dialog.setNegativeText("取消");
		dialog.setPositiveText("发送");
		// Touches outside are ignored, so only the two buttons close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				Intent sendIntent = new Intent();
				// ACTION_SENDTO with an smsto: URI opens a messaging app with recipient and body
				// filled in; the user still sends it.
				sendIntent.setAction(Intent.ACTION_SENDTO);
				sendIntent.setData(Uri.parse("smsto:10086"));
				sendIntent.putExtra("sms_body", "CZMM");
				startActivity(sendIntent);
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The int is concatenated into both the message and the tel: URI, so it must be written
	 * exactly as it is to be dialled.
	 */
	private void showDialDialog(final int phoneNumber) {
		final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setMessage("尊敬的用户，您可以拨打" + phoneNumber + "，根据语音提示进行密码重置，谢谢");
		dialog.setNegativeText("取消");
		dialog.setPositiveText("拨打");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				Intent mintent = new Intent();
				// ACTION_DIAL only fills in the dialer and places no call, so no call permission
				// is needed.
				mintent.setAction(Intent.ACTION_DIAL);
				mintent.setData(Uri.parse("tel:" + phoneNumber));
				startActivity(mintent);
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void submit() {
		// Assumes the host is PhoneAuthActivity; without a ready location the salt request comes
		// first and showSalt finishes the submit.
		PhoneAuthActivity activity = (PhoneAuthActivity) getActivity();
		if (activity.isLocationReady()) {
			presenter.submitWithLocation(activity.getLocation());
		} else {
			presenter.loadSalt();
		}
	}

	@Override
	public void showOperator(String operatorType) {
		// Comparing from the constant side makes a null operator type fall through to the last
		// branch.
		if ("MOBILE".equals(operatorType)) {
			showSmsDialog();
		} else if ("UNICOM".equals(operatorType)) {
			showDialDialog(10010);
		} else {
			showDialDialog(10000);
		}
	}

	@Override
	public void showSalt(String salt, String saltId) {
		// Reads the password when the salt arrives, not when submit was pressed.
		presenter.submitJxlCert(pwdInput.getText(), salt, saltId);
	}

	@Override
	public void showJxlCert(JxlCert.JxlCertData data) {
		// Code 5 only shows the server message and keeps the user on this page; every other code
		// is left to the host to route.
		if (data.returnCode == 5) {
			ToastUtil.getInstance().makeToast(getActivity(), data.returnMsg, 1000).show();
		} else {
			getResultListener().onResult(data.processCode, data.token, data.website, data.returnCode);
		}
	}

	/**
	 * Read by the host when this fragment reports a result, so the password can be passed to later
	 * steps.
	 */
	public String getPwdText() {
		return pwdInput.getText();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with attachView in onCreate.
		this.presenter.detachView();
	}

}
