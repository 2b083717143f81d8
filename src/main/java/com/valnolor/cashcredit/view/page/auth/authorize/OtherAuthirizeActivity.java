/*
 * Lists the third-party verification channels passed as the "thridPartAuths" extra, turning each
 * into an AuthItem whose label and icons depend on its channelType. Tapping a row starts that
 * channel's verification screen for a result, and a RESULT_OK marks the matching item verified,
 * refreshes the list and recomputes the submit button. Submit is enabled only when
 * needsAuthorization() is false and the protocol box is checked. Submitting either stores the
 * submitted flag in CookieManager and returns RESULT_OK right away, or first asks the presenter
 * for a credit score and does the same in onCreditScoreLoaded. Back and the title's left button
 * ask for confirmation while submit is enabled and getUserScoreAuth() is false.
 */
package com.valnolor.cashcredit.view.page.auth.authorize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CListView;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.mode.auth.AuthList.ThirdPartAuth;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.auth.phone.PhoneAuthActivity;
import com.valnolor.cashcredit.view.page.liveface.LiveFaceActivity;

import java.util.ArrayList;

import unnamed.AuthTypeConfig;
import unnamed.ConfirmDialog;
import unnamed.ContractPresenter;
import unnamed.ContractView;
import unnamed.OtherAuthListAdapter;
import unnamed.CookieManager;
import unnamed.UrlLauncher;

/**
 * 其他认证授权页面
 */
public class OtherAuthirizeActivity extends BaseActivity implements
		ContractView, OnClickListener {
	/**
	 * Each channel has its own request code, and onActivityResult maps the code back to that
	 * channel's type.
	 */
	private static int REQUEST_OPERATOR = 10001;
	private static int REQUEST_FACE_VERIFY = 10002;
	private static int REQUEST_ACCUMULATION_FUND = 10003;
	private static int REQUEST_SOCIAL_SECURITY = 10004;
	private static int REQUEST_SESAME = 10005;
	private CListView authListView;
	private OtherAuthListAdapter authAdapter;

	private Button submitButton;
	/**
	 * Kept in the same order as thirdPartAuths; the adapter and the click handler both index into
	 * it.
	 */
	private ArrayList<AuthItem> authItems = new ArrayList<AuthItem>();

	private ArrayList<ThirdPartAuth> thirdPartAuths;

	private ContractPresenter authPresenter;
	private CheckBox protocolCheckBox;

	/**
	 * Hands this activity to the presenter side as the CommonActivity the view interface asks for.
	 */
	@Override
	public CommonActivity getBaseActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_authorize_activity);
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CookieManager m = CookieManager.getInstance(OtherAuthirizeActivity.this);
				// Same rule as onBackPressed: the exit dialog appears only when submit is enabled
				// and getUserScoreAuth() is false, otherwise the page just closes.
				if (submitButton.isEnabled() && !m.getUserScoreAuth()) {
					showExitDialog();
				} else {
					finish();
				}

			}
		});
		authListView = (CListView) findViewById(R.id.other_auth_list);
		// The footer takes a list position after the items, which is why the click handler
		// range-checks the index.
		authListView.addFooterView(LayoutInflater.from(this).inflate(
				R.layout.other_authorize_listview_footview, null, false));
		authListView.setRefreshEnable(false);

		authPresenter = new ContractPresenter();
		// Attached here and detached in onDestroy; contract links come back through showContract
		// and the score through onCreditScoreLoaded.
		authPresenter.attachView(this);

		findViewById(R.id.user_protocol).setOnClickListener(this);
		findViewById(R.id.get_user_info_protocol).setOnClickListener(this);

		protocolCheckBox = (CheckBox) findViewById(R.id.protocol_checkbox);
		protocolCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Any toggle re-evaluates the submit button against both the box and the
						// verification state.
						updateSubmitButton();
					}
				});

		submitButton = (Button) findViewById(R.id.other_auth_btn);

		// 更新页面项
		thirdPartAuths = (ArrayList<ThirdPartAuth>) getIntent()
				.getSerializableExtra("thridPartAuths");

		// Must follow reading thirdPartAuths, because it scans that list for an OPERATOR entry.
		updateProtocolText();

		// 生成listView数据
		for (int i = 0; i < thirdPartAuths.size(); i++) {
			AuthItem item = new AuthItem();
			ThirdPartAuth auth = thirdPartAuths.get(i);
			item.channelType = auth.channelType;
			// An unknown channelType keeps a null label and zero icons, but the item is still
			// added and tapping it starts nothing.
			if ("OPERATOR".equals(auth.channelType)) {
				item.label = "手机运营商认证";
				item.unverifiedIcon = R.mipmap.phone_unverify;
				item.verifiedIcon = R.mipmap.phone_verify;
			} else if ("FACE_VERIFY".equals(auth.channelType)) {
				item.label = "人脸识别";
				item.unverifiedIcon = R.mipmap.face_unverfiy;
				item.verifiedIcon = R.mipmap.face_verify;
			} else if ("ACCUMULATION_FUND"
					.equals(auth.channelType)) {
				item.label = "公积金认证";
				item.unverifiedIcon = R.mipmap.accumulation_fund_unverify;
				item.verifiedIcon = R.mipmap.accumulation_fund_verify;
			} else if ("SOCIAL_SECURITY".equals(auth.channelType)) {
				item.label = "社保信息认证";
				item.unverifiedIcon = R.mipmap.social_security_unverify;
				item.verifiedIcon = R.mipmap.social_security_verify;
			} else if ("SESAME".equals(auth.channelType)) {
				item.label = "芝麻信用认证";
				item.unverifiedIcon = R.mipmap.sesame_unverify;
				item.verifiedIcon = R.mipmap.sesame_verify;
			}
			// alreadyAuth is a string flag; "1" means verified and "0" unverified in the checks
			// below.
			item.alreadyAuth = auth.alreadyAuth;
			item.expired = auth.isExpired;
			item.authItemType = auth.authItemType;
			item.firstRadioItem = auth.isFirstRadioItem;
			item.lastMandatoryItem = auth.isLastMandatoryItem;
			authItems.add(item);
		}

		// 仍需授权时，重置为未提交状态
		if (needsAuthorization()) {
			CookieManager m = CookieManager.getInstance(OtherAuthirizeActivity.this);
			m.setSubmitted(false);
			m.commit();
		}
		authAdapter = new OtherAuthListAdapter(this, authItems);
		authListView.setAdapter(authAdapter);
		authListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int headViewCount = authListView.getHeaderViewsCount();
				// List positions include header views. Subtracting the header count gives the
				// authItems index, and clicks on a header or the footer are ignored.
				if (position >= headViewCount && position - headViewCount < authItems.size()) {
					// 根据操作页面跳转相应页面
					if ("OPERATOR"
							.equals(authItems.get(position - headViewCount).channelType)) {
						// 跳转到手机运营商认证页面
						Intent phoneAuth = new Intent(
								OtherAuthirizeActivity.this,
								PhoneAuthActivity.class);
						startActivityForResult(phoneAuth, REQUEST_OPERATOR);
					} else if ("SESAME"
							.equals(authItems.get(position - headViewCount).channelType)) {
						// 跳转到芝麻分认证页面
						Intent sesameAuth = new Intent(
								OtherAuthirizeActivity.this,
								SesameCreditCertificationActivity.class);
						// Forwards username, usercert and userphone from this activity's own
						// intent; the fund and social-security branches do the same.
						sesameAuth.putExtra("username", getIntent()
								.getStringExtra("username"));
						sesameAuth.putExtra("usercert", getIntent()
								.getStringExtra("usercert"));
						sesameAuth.putExtra("userphone", getIntent()
								.getStringExtra("userphone"));
						startActivityForResult(sesameAuth, REQUEST_SESAME);
					} else if ("FACE_VERIFY"
							.equals(authItems.get(position - headViewCount).channelType)) {
						// 跳转到人脸识别认证页面
						Intent faceIdentityAuth = new Intent(
								OtherAuthirizeActivity.this,
								LiveFaceActivity.class);
						startActivityForResult(faceIdentityAuth,
								REQUEST_FACE_VERIFY);
					} else if ("ACCUMULATION_FUND"
							.equals(authItems.get(position - headViewCount).channelType)) {
						// 跳转到公积金认证页面
						Intent accumulationFundAuth = new Intent(
								OtherAuthirizeActivity.this,
								AccumulationFundAuthenticationActivity.class);
						accumulationFundAuth.putExtra("username", getIntent()
								.getStringExtra("username"));
						accumulationFundAuth.putExtra("usercert", getIntent()
								.getStringExtra("usercert"));
						accumulationFundAuth.putExtra("userphone", getIntent()
								.getStringExtra("userphone"));
						startActivityForResult(accumulationFundAuth,
								REQUEST_ACCUMULATION_FUND);
					} else if ("SOCIAL_SECURITY"
							.equals(authItems.get(position - headViewCount).channelType)) {
						// 跳转到社保信息认证页面
						Intent socialSecurityInfoAuth = new Intent(
								OtherAuthirizeActivity.this,
								SocialSecurityInfoAuthenticationActivity.class);
						socialSecurityInfoAuth.putExtra("username", getIntent()
								.getStringExtra("username"));
						socialSecurityInfoAuth.putExtra("usercert", getIntent()
								.getStringExtra("usercert"));
						socialSecurityInfoAuth.putExtra("userphone", getIntent()
								.getStringExtra("userphone"));
						startActivityForResult(socialSecurityInfoAuth,
								REQUEST_SOCIAL_SECURITY);
					}
				}
			}
		});

		submitButton.setOnClickListener(this);
	}

	/**
	 * 判断是否仍需完成授权
	 *
	 * @return 是否需要完成授权
	 */
	private boolean needsAuthorization() {
		// Starts true when any radio auth type is configured, any verified radio item clears it,
		// and any unverified mandatory item returns true at once. Example: radio types configured
		// and items [radio "0", radio "1", mandatory "1"] gives false; items [mandatory "0"] gives
		// true. The radio check ignores case, while the mandatory check needs exactly "0", so a
		// mandatory item with a null flag does not force authorization.
		boolean shouldCompleteAll = false;
		// 存在单选认证类型时默认需要授权
		if (AuthTypeConfig.getInstance().getRadioAuthTypes().length != 0) {
			shouldCompleteAll = true;
		}
		for (int i = 0; i < authItems.size(); i++) {
			AuthItem item = authItems.get(i);
			// 类型为3的项已认证，则不再因此需要授权
			if (authItems.get(i).authItemType == AuthList.RadioType) {
				if ("1".equalsIgnoreCase(authItems.get(i).alreadyAuth)) {
					shouldCompleteAll = false;
				}
			}
			// 类型为1的项未认证，则需要授权
			if (item.authItemType == AuthList.MandatoryType) {
				if ("0".equals(item.alreadyAuth)) {
					return true;
				}
			}
		}
		return shouldCompleteAll;
	}

	/**
	 * 当不包含运营商时，替换包含获取用户信息文字
	 */
	private void updateProtocolText() {
		boolean hasOperator = false;
		// Scans every entry, even after a match.
		for (int i = 0; i < thirdPartAuths.size(); i++) {
			if ("OPERATOR".equals(thirdPartAuths.get(i).channelType)) {
				hasOperator = true;
			}
		}
		if (!hasOperator) {
			// Without an operator channel, the information-collection link is hidden and the
			// remaining link gets a standalone title.
			findViewById(R.id.get_user_info_protocol).setVisibility(View.GONE);
			TextView t = (TextView) findViewById(R.id.user_protocol);
			t.setText("《授权服务协议》");
		}
	}

	/**
	 * Returns the first item with the given channel type, or null when none has it.
	 */
	private AuthItem findAuthItem(String channelType) {
		for (int i = 0; i < authItems.size(); i++) {
			if (channelType.equals(authItems.get(i).channelType)) {
				return authItems.get(i);
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK changes anything; a cancelled verification leaves the item as it was.
		if (resultCode == Activity.RESULT_OK) {
			AuthItem item = null;
			if (requestCode == REQUEST_OPERATOR) {
				item = findAuthItem("OPERATOR");
			} else if (requestCode == REQUEST_FACE_VERIFY) {
				item = findAuthItem("FACE_VERIFY");
			} else if (requestCode == REQUEST_SESAME) {
				item = findAuthItem("SESAME");
			} else if (requestCode == REQUEST_SOCIAL_SECURITY) {
				item = findAuthItem("SOCIAL_SECURITY");
			} else if (requestCode == REQUEST_ACCUMULATION_FUND) {
				item = findAuthItem("ACCUMULATION_FUND");
			}
			// Marks the item verified and not expired locally, so the list and the submit button
			// update without reloading data.
			item.alreadyAuth = "1";
			item.expired = "0";
			authAdapter.notifyDataSetChanged();
			updateSubmitButton();
		}

	}

	private void updateSubmitButton() {
		// Example: all mandatory items verified and one radio item verified, but the box
		// unchecked, gives a disabled button.
		boolean enable = !needsAuthorization() && protocolCheckBox.isChecked();
		submitButton.setEnabled(enable);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.other_auth_btn) {
			submitAuth();
		} else if (v.getId() == R.id.get_user_info_protocol) {
			// Both links load a contract through the presenter, which answers through
			// showContract.
			authPresenter.loadInfoCollectContract();
		} else if (v.getId() == R.id.user_protocol) {
			authPresenter.loadWithholdContract();
		}
	}

	@Override
	public void showContract(String url, String type) {
		// Type "AUTH", in any letter case, opens with the service-agreement title; every other
		// type opens with the information-collection title.
		if ("AUTH".equalsIgnoreCase(type)) {
			UrlLauncher.getInstance().open(OtherAuthirizeActivity.this, url,
					"授权服务协议");
		} else {
			UrlLauncher.getInstance().open(OtherAuthirizeActivity.this, url,
					"用户信息收集授权协议");
		}
	}

	/**
	 * 内部对象类型,用于listView的数据项
	 */
	public class AuthItem {
		public int unverifiedIcon;
		public int verifiedIcon;
		public String channelType;
		public String label;
		/**
		 * Holds "1" once verified and "0" when not, as needsAuthorization and onActivityResult use
		 * it.
		 */
		public String alreadyAuth;
		public String expired;
		/**
		 * Compared with AuthList.RadioType and AuthList.MandatoryType in needsAuthorization.
		 */
		public int authItemType;
		public boolean firstRadioItem = false;
		public boolean lastMandatoryItem = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches after super.onDestroy so the presenter stops calling into this finished view.
		authPresenter.detachView();
	}

	private void showExitDialog() {
		final ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.dialog);
		confirmDialog.setContentView(R.layout.custom_dialog);
		confirmDialog.setMessage("是否要完成授权认证");
		confirmDialog.setNegativeText("否");
		confirmDialog.setPositiveText("是");
		// The user must pick an answer; tapping outside does not close the dialog.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				submitAuth();
			}

			@Override
			public void onCancel() {
				confirmDialog.dismiss();
				// Declining closes the page with no result, so the caller sees a cancel.
				finish();
			}
		});
		confirmDialog.show();
	}

	@Override
	public void onBackPressed() {
		CookieManager m = CookieManager.getInstance(OtherAuthirizeActivity.this);
		if (submitButton.isEnabled() && !m.getUserScoreAuth()) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	private void submitAuth() {
		// When no score test is needed, the page finishes at once; otherwise finishing waits for
		// onCreditScoreLoaded.
		if (!AuthTypeConfig.getInstance().isNeedTestScore()) {
			CookieManager m = CookieManager.getInstance(OtherAuthirizeActivity.this);
			m.setSubmitted(true);
			m.commit();
			setResult(RESULT_OK);
			finish();
		} else {
			authPresenter.loadCreditScore();
		}
	}

	@Override
	public void onCreditScoreLoaded() {
		// Repeats the direct submit path once the presenter reports that the score has loaded.
		CookieManager m = CookieManager.getInstance(OtherAuthirizeActivity.this);
		m.setSubmitted(true);
		m.commit();
		setResult(RESULT_OK);
		finish();
	}
}
