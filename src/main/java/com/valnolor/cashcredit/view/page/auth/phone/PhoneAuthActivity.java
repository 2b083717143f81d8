/*
 * Runs the phone-carrier authentication flow: a MainAuthFragment declared in the layout, then
 * follow-up fragments swapped into phone_auth_container. Each fragment reports through a
 * ResultListener with processCode, token, website and returnCode, and goToStep turns the return
 * code into the next fragment or, for code 1, finishes with RESULT_OK. The password is copied from
 * the main fragment when it reports and put into every later step's arguments.
 */
package com.valnolor.cashcredit.view.page.auth.phone;

import android.app.Activity;
import android.os.Bundle;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;

import unnamed.BaseFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.PwdSmsAuthFragment;
import unnamed.SmsAuthFragment;
import unnamed.SmsAuthRetryFragment;

public class PhoneAuthActivity extends BaseLocationActivity { 
	/**
	 * Set only from the main fragment's result and kept unchanged while later steps report.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView((R.layout.phone_auth_activity));
		
		// The layout must declare this fragment under main_fragment, or the cast and listener
		// setup fail.
		final MainAuthFragment mainFragment = (MainAuthFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		mainFragment.setResultListener(new BaseFragment.ResultListener() {
			@Override
			public void onResult(String processCode, String token, String website, int returnCode) {
				// Captured before goToStep so the new step's arguments carry it.
				password = mainFragment.getPwdText();
				goToStep(processCode, token, website, returnCode, true);
			}
		});
	}

	/**
	 * Return codes map as follows: 2 shows the SMS step, 6 the same step with needSendSmsSelf set,
	 * 3 the retry SMS step, 4 the password-plus-SMS step, and 1 ends the activity.
	 */
	private void goToStep(String processCode, String token, String website,
			int returnCode, boolean addToBack) {
		FragmentManager fragmentManager  = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Bundle args = new Bundle();
		args.putString("processCode", processCode);
		args.putString("token", token);
		// Stored under these exact keys, which the step fragments must read back.
		args.putString("websit", website);
		args.putString("pwd", password);

		// Popping the previous step before adding the next keeps at most one entry on the back
		// stack, so Back from any step undoes it to the state before the first step.
		if (fragmentManager.getBackStackEntryCount()>0) {//this frament is gone, clear it
			fragmentManager.popBackStack();
		}
		if(returnCode == 2) {
			BaseFragment step = createSmsFragment(fragmentTransaction, false);
			step.setArguments(args);
		}else if(returnCode == 3) {
			BaseFragment step = createSecondSmsFragment(fragmentTransaction);
			step.setArguments(args);
		}else if(returnCode == 4) {
			BaseFragment step = createPwdFragment(fragmentTransaction);
			step.setArguments(args);
		}else if(returnCode == 6) {
			BaseFragment step = createSmsFragment(fragmentTransaction, true);
			args.putBoolean("needSendSmsSelf", true);
			step.setArguments(args);
		}else if(returnCode ==1) {
			// Code 1 returns before commit, so the transaction begun above is never committed.
			this.setResult(Activity.RESULT_OK);
			finish();
			return;
		}
		if (returnCode != 1){
			fragmentTransaction.addToBackStack(null);
		}

		fragmentTransaction.commit();
	}

	private BaseFragment createSmsFragment(
			FragmentTransaction fragmentTransaction, boolean needSendSmsSelf) {
		// The SMS step leaves with zoom_no, the other two steps with zoomout.
		fragmentTransaction.setCustomAnimations(R.anim.zoomin, R.anim.zoom_no);
		BaseFragment fragment = new SmsAuthFragment();
		// Each step's result feeds back into goToStep, so the flow continues until some step
		// reports code 1.
		fragment.setResultListener(new BaseFragment.ResultListener() {
			@Override
			public void onResult(String processCode, String token, String website, int returnCode) {
				goToStep(processCode, token, website, returnCode, true);
			}
		});
		// Replaces whatever step is in the container and tags the new one.
		fragmentTransaction.replace(R.id.phone_auth_container, fragment, "sms");
		return fragment;
	}

	private BaseFragment createSecondSmsFragment(
			FragmentTransaction fragmentTransaction) {
		fragmentTransaction.setCustomAnimations(R.anim.zoomin, R.anim.zoomout);
		BaseFragment fragment = new SmsAuthRetryFragment();
		fragment.setResultListener(new BaseFragment.ResultListener() {
			@Override
			public void onResult(String processCode, String token, String website, int returnCode) {
				goToStep(processCode, token, website, returnCode, true);
			}
		});
		fragmentTransaction.replace(R.id.phone_auth_container, fragment, "secendSms");
		return fragment;
	}

	private BaseFragment createPwdFragment(
			FragmentTransaction fragmentTransaction) {
		fragmentTransaction.setCustomAnimations(R.anim.zoomin, R.anim.zoomout);
		BaseFragment fragment = new PwdSmsAuthFragment();
		fragment.setResultListener(new BaseFragment.ResultListener() {
			@Override
			public void onResult(String processCode, String token, String website, int returnCode) {
				goToStep(processCode, token, website, returnCode, true);
			}
		});
		fragmentTransaction.replace(R.id.phone_auth_container, fragment, "pwd");
		return fragment;
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		//TODO 根据不同的fragment做相应的操作
		if (fm.getBackStackEntryCount()>0) {
			// Back first undoes the current step, closing the activity only when no step is on the
			// stack.
			fm.popBackStack();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onLocationError(String errorDesc) {
		// A location failure just stops location updates.
		stopLocation();
	}
}
