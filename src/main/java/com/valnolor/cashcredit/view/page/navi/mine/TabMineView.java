/*
 * Shows the account tab: avatar, masked phone, authorization list, balance with recharge and
 * withdraw, and rows for passwords, invites, disclosure and logout. MinePresenter and
 * AuthListPresenter are attached in the constructor, call back through the view interfaces this
 * class implements, and are detached when the view leaves the window. onShow reloads avatar, auth
 * list and balance each time the tab appears. Recharge and withdraw go through CheckAuthActivity
 * first; handleActivityResult then opens the money screen and reloads the balance once it
 * finishes.
 */
package com.valnolor.cashcredit.view.page.navi.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.baselib.widget.imageloader.AsyncImageView;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.auth.AuthorizeActivity;
import com.valnolor.cashcredit.view.page.auth.AuthorizeViewContainer;
import com.valnolor.cashcredit.view.page.auth.CheckAuthActivity;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;
import com.valnolor.cashcredit.view.page.navi.TabBaseView;
import com.valnolor.cashcredit.view.page.pwd.ModifyPwdActivity;
import com.valnolor.cashcredit.view.page.share.RecommendActivity;
import com.valnolor.cloudfinance.hostmanager.model.AccountBalance;
import com.valnolor.cloudfinance.hostmanager.view.RechargeActivity;
import com.valnolor.cloudfinance.hostmanager.view.WithDrawActivity;
import com.valnolor.cloudfinance.hostmanager.view.info.InvestNoteActivity;

import unnamed.AuthListPresenter;
import unnamed.AuthListView;
import unnamed.AuthTypeConfig;
import unnamed.ConfirmDialog;
import unnamed.ImageUtil;
import unnamed.MineView;
import unnamed.MinePresenter;
import unnamed.PayPwdView;
import unnamed.PhotoPicker;
import unnamed.ToastUtil;
import unnamed.UrlLauncher;

public class TabMineView extends TabBaseView implements AuthListView, MineView,
		PayPwdView, View.OnClickListener {

	/**
	 * Request code for the pay-password H5 page opened by showResetPayPwdResult; a RESULT_OK back
	 * under it shows a success toast.
	 */
	private final int modifyPayPwdRequestCode = 11001;
	/**
	 * Request code for RechargeActivity. It equals rechargeAuthRequestCode (11002), so
	 * handleActivityResult tells the auth step from the recharge screen only by result code: -100
	 * opens RechargeActivity, while RESULT_OK reloads the balance.
	 */
	private final int rechargeRequestCode = 11002;
	/**
	 * Request code for WithDrawActivity. It equals withDrawAuthRequestCode (11003), so -100 opens
	 * the withdraw screen and RESULT_OK reloads the balance.
	 */
	private final int withDrawRequestCode = 11003;

	private AuthListPresenter authListPresenter;
	private MinePresenter minePresenter;

	/**
	 * Created on the first camera or album choice and kept, because handleActivityResult reads the
	 * picked bitmap through it.
	 */
	private PhotoPicker photoPicker;
	/**
	 * Last balance passed to showBalance; the withdraw screen takes availableAmount from it.
	 */
	private AccountBalance accountBalance;
	/**
	 * Circular avatar from the last pick, shown only when onAvatarUploaded reports the upload
	 * done.
	 */
	private Bitmap portraitBitmap;
	private Button withDrawButton;
	private AuthorizeViewContainer authContainer;
	/** Set by the info row, so only that tap opens AuthorizeActivity in password mode. */
	private boolean openAuthList;
	/**
	 * Same value as rechargeRequestCode; the two are told apart by result code.
	 */
	private final int rechargeAuthRequestCode = 11002;
	private final int withDrawAuthRequestCode = 11003;

	public TabMineView(Context context) {
		super(context);

		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.tab_mine_view, this, true);
		// Header and footer layouts go into the auth container's ListView, so they scroll together
		// with the auth rows.
		authContainer = (AuthorizeViewContainer) findViewById(R.id.auth_view_container);
		authContainer.attachActivity(getBaseActivity());
		ListView listView = authContainer.getListView();
		listView.addHeaderView(LayoutInflater.from(getBaseActivity()).inflate(
				R.layout.tab_mine_header_view, null, false));
		listView.addFooterView(LayoutInflater.from(getBaseActivity()).inflate(
				R.layout.tab_mine_foot_view, null, false));

		minePresenter = new MinePresenter();
		minePresenter.attachView(this);

		authListPresenter = new AuthListPresenter();
		authListPresenter.attachView(this);

		initViews();
	}

	@Override
	public void onShow() {
		((IndexActivity) getContext()).setTitleBar(
				getContext().getString(R.string.tab_mine_title), true, true);
		this.minePresenter.loadAvatar();
		this.authListPresenter.loadAuthList();
		this.minePresenter.loadBalance();
	}

	private void initViews() {
		// In login-and-register mode the login-password row is hidden and the pay-password row
		// gets the click handler; otherwise only the login-password row is wired.
		if (AuthTypeConfig.getInstance().isLoginAndRegister()) {
			findViewById(R.id.modifyPwdL).setVisibility(View.GONE);
			findViewById(R.id.modifyPayPwdL).setOnClickListener(this);
		} else {
			findViewById(R.id.modifyPwdL).setOnClickListener(this);
		}

		findViewById(R.id.portrait).setOnClickListener(this);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
		findViewById(R.id.takePhotoBtn).setOnClickListener(this);
		findViewById(R.id.albumBtn).setOnClickListener(this);
		findViewById(R.id.getPicturesL).setOnClickListener(this);
		findViewById(R.id.prefectInfoL).setOnClickListener(this);
		// The invite row appears only in invite-friend mode.
		if (!AuthTypeConfig.getInstance().isInviteFriendMode()) {
			findViewById(R.id.friendL).setVisibility(View.GONE);
		} else {
			findViewById(R.id.friendL).setOnClickListener(this);
		}
		findViewById(R.id.exitL).setOnClickListener(this);
		findViewById(R.id.showInfoL).setOnClickListener(this);
		findViewById(R.id.borrowWarningL).setOnClickListener(this);
		Button btnRecharge = (Button) findViewById(R.id.btnRecharge);
		withDrawButton = (Button) findViewById(R.id.btnWithDraw);
		btnRecharge.setOnClickListener(this);
		withDrawButton.setOnClickListener(this);
		// Withdraw hands on the balance, so it stays off until showBalance has one.
		withDrawButton.setEnabled(false);
		withDrawButton.setTextColor(0xff999999);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The portrait opens the getPicturesL panel. The camera and album buttons start the picker
		// and close the panel, and cancel or a tap on the panel itself only closes it.
		if (id == R.id.portrait) {
			findViewById(R.id.getPicturesL).setVisibility(View.VISIBLE);
		} else if (id == R.id.cancelBtn) {
			findViewById(R.id.getPicturesL).setVisibility(View.GONE);
		} else if (id == R.id.takePhotoBtn) {
			openImageSource("camera");
			findViewById(R.id.getPicturesL).setVisibility(View.GONE);
		} else if (id == R.id.albumBtn) {
			openImageSource("album");
			findViewById(R.id.getPicturesL).setVisibility(View.GONE);
		} else if (id == R.id.getPicturesL) {
			findViewById(R.id.getPicturesL).setVisibility(View.GONE);
		} else if (id == R.id.prefectInfoL) {
			openAuthList = true;
			// This load uses the same AuthListPresenter call as onShow; only the flag makes
			// showAuthList open the screen.
			authListPresenter.loadAuthList();
		} else if (id == R.id.friendL) {
			Intent intent = new Intent(getBaseActivity(),
					RecommendActivity.class);
			getBaseActivity().startActivity(intent);
		} else if (id == R.id.modifyPwdL) {
			Intent intent = new Intent(getBaseActivity(),
					ModifyPwdActivity.class);
			getBaseActivity().startActivity(intent);
		} else if (id == R.id.exitL) {
			showLogoutDialog();
		} else if (id == R.id.modifyPayPwdL) {
			// 点击修改支付密码时不做处理
		} else if (id == R.id.btnWithDraw) {
			// Withdraw and recharge both pass through CheckAuthActivity first, with recharge also
			// setting needSetPayPwdFlag to false. A -100 result then opens the money screen in
			// handleActivityResult.
			Intent intent = new Intent(getBaseActivity(),
					CheckAuthActivity.class);
			intent.putExtra("needDoThirdParty", false);
			getBaseActivity()
					.startActivityForResult(intent, withDrawAuthRequestCode);
		} else if (id == R.id.btnRecharge) {
			Intent intent = new Intent(getBaseActivity(),
					CheckAuthActivity.class);
			intent.putExtra("needDoThirdParty", false);
			intent.putExtra("needSetPayPwdFlag", false);
			getBaseActivity()
					.startActivityForResult(intent, rechargeAuthRequestCode);
		} else if (id == R.id.showInfoL) {
			UrlLauncher.getInstance().open(getBaseActivity(),
					"https://m.finance.example/pythia/p2p_wcf.html","信息披露专栏");
		} else if (id == R.id.borrowWarningL) {
			Intent intent = new Intent(getBaseActivity(),
					InvestNoteActivity.class);
			getBaseActivity().startActivity(intent);
		}
	}

	/**
	 * Touching outside does not dismiss the dialog. Logout runs from onCancel while onConfirm does
	 * nothing; the exit label is set as the negative text and cancel as the positive text.
	 */
	private void showLogoutDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),
				R.style.dialog);
		confirmDialog.setContentView(R.layout.custom_dialog);
		confirmDialog.setMessage("确认退出账号？");
		confirmDialog.setNegativeText("退出");
		confirmDialog.setPositiveText("取消");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
			}

			@Override
			public void onCancel() {
				minePresenter.logout();
			}
		});
		confirmDialog.show();
	}

	@Override
	public void showBalance(AccountBalance accountBalance) {
		this.accountBalance = accountBalance;
		((TextView) findViewById(R.id.account_balance))
				.setText(accountBalance.body.data.totalAmount + "元");
		// For example, 12.50 gives 12.5 and enables withdraw, while 0.00, a negative value or
		// unparsable text keeps it disabled in grey.
		if (parseAmount(accountBalance.body.data.totalAmount) <= 0) {
			withDrawButton.setEnabled(false);
			withDrawButton.setTextColor(0xff999999);
		} else {
			withDrawButton.setEnabled(true);
			withDrawButton.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Returns 0 when the string is null or not a number, since any exception from parseDouble is
	 * swallowed.
	 */
	private double parseAmount(String amountStr) {
		double amount = 0;
		try {
			amount = Double.parseDouble(amountStr);
		} catch (Exception e) {
		}
		return amount;
	}

	private void openImageSource(String imageSource) {
		// One PhotoPicker is made lazily and reused; any source other than album takes a photo.
		if (photoPicker == null) {
			photoPicker = new PhotoPicker(getContext());
		}
		if ("album".equals(imageSource)) {
			photoPicker.pickFromAlbum();
		} else {
			photoPicker.takePhoto();
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.handleActivityResult(requestCode, resultCode, data);
		// A successful 10001 result carries the picked image. It is cut to a circle, JPEG-encoded,
		// Base64-encoded and uploaded behind the loading dialog, and the same circular bitmap is
		// kept for onAvatarUploaded.
		if (requestCode == 10001
				&& resultCode == Activity.RESULT_OK) {
			getBaseActivity().showLoadingDialog();
			minePresenter.uploadAvatar(ImageUtil
					.toBase64String(ImageUtil.toJpegBytes(PhotoPicker
							.toCircle(photoPicker.getPickedBitmap(data)))));
			portraitBitmap = PhotoPicker.toCircle(photoPicker
					.getPickedBitmap(data));
		} else if (requestCode == 2005
				|| requestCode == 2008) {
			// After a successful login under 2005 or 2008 the avatar and auth list reload; the
			// balance is not reloaded here.
			if (resultCode == Activity.RESULT_OK) {
				this.minePresenter.loadAvatar();
				this.authListPresenter.loadAuthList();
			}
		} else if (requestCode == modifyPayPwdRequestCode
				&& resultCode == Activity.RESULT_OK) {
			ToastUtil.getInstance()
					.makeToast(
							getBaseActivity(),
							getBaseActivity().getString(
									R.string.modify_pay_pwd_success),
							Toast.LENGTH_LONG).show();
		} else if (requestCode == rechargeAuthRequestCode
				&& resultCode == -100) {
			// Reached only with -100 from CheckAuthActivity; a RESULT_OK under the same code 11002
			// falls through to the balance reload below.
			Intent intent = new Intent(getBaseActivity(), RechargeActivity.class);
			getBaseActivity().startActivityForResult(intent,
					rechargeRequestCode);
		} else if (requestCode == withDrawAuthRequestCode
				&& resultCode == -100) {
			Intent intent = new Intent(getBaseActivity(),
					WithDrawActivity.class);
			// Uses accountBalance from the last showBalance call; the button is off until then.
			intent.putExtra("availableAmount",
					accountBalance.body.data.availableAmount);
			getBaseActivity().startActivityForResult(intent, withDrawRequestCode);
		} else if ((requestCode == rechargeRequestCode || requestCode == withDrawRequestCode)
				&& resultCode == Activity.RESULT_OK) {
			// 充值或提现成功后，重新查询余额。
			this.minePresenter.loadBalance();
		}
	}

	@Override
	public void onAvatarUploaded() {
		// If no image was picked in this view's lifetime nothing changes, leaving whatever
		// showAvatar loaded.
		if (portraitBitmap != null) {
			((AsyncImageView) findViewById(R.id.portrait))
					.setImageBitmap(portraitBitmap);
		}
	}

	@Override
	public void showAvatar(String url) {
		AsyncImageView avatar = (AsyncImageView) findViewById(R.id.portrait);
		avatar.setCircular(true);
		avatar.loadImage(url);
	}

	public void setPhone(String phoneNumber) {
		TextView phone = (TextView) findViewById(R.id.phone);
		phone.setText(phoneNumber);
	}

	@Override
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getContext();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaches both presenters attached in the constructor before the superclass runs.
		this.authListPresenter.detachView();
		this.minePresenter.detachView();
		super.onDetachedFromWindow();
	}

	@Override
	public void showAuthList(AuthList authList) {
		String phoneNo = authList.body.data.phoneNo;
		// Masks the middle of the phone number: 12345678901 becomes 123*****901. The number needs
		// at least eight characters, or substring throws StringIndexOutOfBoundsException.
		setPhone(phoneNo.substring(0, 3) + "*****" + phoneNo.substring(8));
		// In login-and-register mode the list is shown inline; otherwise AuthorizeActivity is
		// opened with the list body, only when the info row asked for it.
		if (AuthTypeConfig.getInstance().isLoginAndRegister()) {
			this.authContainer.showBody(authList.body);
		} else if (openAuthList) {
			// Cleared before starting, so later loads from onShow or after login do not reopen the
			// screen.
			openAuthList = false;
			Intent intent = new Intent(getContext(), AuthorizeActivity.class);
			intent.putExtra("authlist", authList.body);
			getContext().startActivity(intent);
		}
	}

	@Override
	public void showResetPayPwdResult(String result) {
		// 跳转到外部H5页
		Intent intent = new Intent(getBaseActivity(), WebViewH5Pay.class);
		// The result string goes to WebViewH5Pay as redirectContent; that page's result comes back
		// under modifyPayPwdRequestCode.
		intent.putExtra("redirectContent", result);
		getBaseActivity().startActivityForResult(intent, modifyPayPwdRequestCode);
	}

	@Override
	public void showPwdSetStatus(boolean bSetPwd) {
		if (bSetPwd)
			findViewById(R.id.modifyPayPwdL).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.modifyPayPwdL).setVisibility(View.GONE);
	}
}
