/*
 * Shows the live-face capture screen and starts a liveness check through one of two vendors,
 * "face++" or "pingan", chosen by the livefaceType string resource. onCreate reads the type,
 * styles the layout for it in initViews and attaches an InfoCompletePresenter that both vendor
 * helpers receive. The start button uploads the location when it is ready. It then starts the
 * matching helper or, without camera permission, shows a dialog that can open system settings.
 * Capture results come back through onActivityResult to the helper that started them.
 */
package com.valnolor.cashcredit.view.page.liveface;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;

import unnamed.ConfirmDialog;
import unnamed.FaceAuthHandler;
import unnamed.FaceLivenessChecker;
import unnamed.InfoCompletePresenter;
import unnamed.InfoCompleteView;
import unnamed.CameraPermission;

/**
 * 活体抓拍界面
 */
public class LiveFaceActivity extends BaseLocationActivity implements InfoCompleteView,View.OnClickListener {

    private Button startButton;
    /**
     * Read from a string resource in onCreate. For any value other than the two vendor names,
     * initViews leaves the layout unstyled, and a click with permission granted starts no check
     * after the location upload.
     */
    private String livefaceType;
    private InfoCompletePresenter presenter;
    /**
     * Created anew on each face++ start and kept so onActivityResult can hand it the capture
     * result.
     */
    private FaceLivenessChecker faceppHelper;
    /**
     * Taken from the app component on each pingan start and kept for the same reason.
     */
    private FaceAuthHandler pinganHelper;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_face_activity);
        // Must be read before initViews, which branches on it.
        livefaceType = getString(R.string.livefaceType);
        initViews();
        presenter = new InfoCompletePresenter();
        presenter.attachView(this);
    }

    private void initViews(){
        CTitle ctitle = (CTitle) findViewById(R.id.title);
        startButton = (Button) findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);
        TextView topReminderText = (TextView) findViewById(R.id.topReminderText);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        TextView tv4 = (TextView) findViewById(R.id.operate_des_two);
        // Each vendor branch shows one of topReminderText and beleowFirstText and hides the other.
        // It also sets the second description line to that vendor's string and applies its own
        // text styles and background.
        if("face++".equals(livefaceType)) {
            topReminderText.setVisibility(View.VISIBLE);
            findViewById(R.id.beleowFirstText).setVisibility(View.GONE);
            TextView bfText = ((TextView) findViewById(R.id.operate_des));
            bfText.setTextAppearance(this, R.style.font_gray_6_13);
            contentLayout.setBackgroundResource(R.mipmap.live_face_bg);
            tv4.setText(R.string.operate_des_two1);
        } else if("pingan".equals(livefaceType)) {
            ((RelativeLayout) ctitle.findViewById(R.id.title_container)).setBackgroundResource(R.drawable.title_liveface_bg);
            topReminderText.setVisibility(View.GONE);
            findViewById(R.id.beleowFirstText).setVisibility(View.VISIBLE);
            TextView belText = ((TextView) findViewById(R.id.beleowFirstText));
            belText.setTextAppearance(this, R.style.font_white_14);
            TextView tvText = (TextView) findViewById(R.id.operate_des);
            tvText.setTextAppearance(this, R.style.font_red_49_17);
            tv4.setText(R.string.operate_des_two2);
            tv4.setTextAppearance(this, R.style.font_white_14);
            ((RelativeLayout) findViewById(R.id.allLayout)).setBackgroundResource(R.mipmap.face_bg);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnStart){
            // The location upload does not gate the check: if no fix is ready yet, the capture
            // still starts.
            if(isLocationReady()){
                presenter.uploadLocation(getLocation());
            }
            // Permission is checked on each click, so after granting it in settings, another tap
            // starts the check.
            if(CameraPermission.isGranted()) {
                if("face++".equals(livefaceType)) {
                    faceppHelper = new FaceLivenessChecker();
                    faceppHelper.start(this, presenter);
                } else if("pingan".equals(livefaceType)){
                    pinganHelper = App.getInstance().getAppComponent().getFaceAuthHandler();
                    pinganHelper.startFaceAuth(this, presenter);
                }
            } else {
                showCameraPermissionDialog(this, true);
            }
        }
    }

    /**
     * openSettings picks the dialog mode. True gives "我知道了" and "去设置", and confirming opens system
     * settings. False gives an empty negative label and "确定", and confirming only dismisses. This
     * screen always passes true.
     */
    protected void showCameraPermissionDialog(final BaseActivity activity, final boolean openSettings) {

        final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMessage("请到设置中打开相机权限");

        String negativeText = openSettings ? "我知道了" : "";
        dialog.setNegativeText(negativeText);

        String positiveText = openSettings ? "去设置" : "确定";
        dialog.setPositiveText(positiveText);

        // Outside touches are ignored, so the user must choose one of the buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (openSettings) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    activity.startActivity(intent);
                }
                // Dismissed after launching settings, so the dialog is gone when the user returns.
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code: 100 goes to the face++ helper and 5 to the pingan
        // helper. Each helper field is assigned only in onClick, so a screen recreated while the
        // capture was open has none and drops the result; the user starts again.
        if(requestCode == 100 && faceppHelper != null) {
            faceppHelper.handleActivityResult(requestCode, resultCode, data);
        } else if(requestCode == 5 && pinganHelper != null) {
            pinganHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLocationError(String msg) {
        //定位失败，停止定位
        stopLocation();
    }

}
