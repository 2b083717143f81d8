/*
 * Lets the user scan either side of an ID card with IDCardScanActivity, but only after an online
 * license check succeeds. A click on either button records which side is wanted and calls
 * requestLicense. requestLicense checks the license on a worker thread and posts the outcome
 * through postLicenseResult to showLicenseResult on the UI thread. On success the scanner opens
 * with request code 100 and the chosen side, and onActivityResult reads the side back and shows it
 * in a toast.
 */
package com.valnolor.cashcredit.view.page.liveface;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.megvii.idcardlib.IDCardScanActivity;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import unnamed.LicenseManager;
import unnamed.LicenseUtil;
import unnamed.LivenessSession;
import unnamed.ToastUtil;

public class IDCardActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read once in initViews and handed to the license session on every request.
     */
    private String licenseKey;
    private boolean isVertical=true;//身份证扫描是否为竖屏
    /**
     * Chosen side: set by onClick and read by showLicenseResult once the license result arrives.
     */
    private boolean isFrontSide;
    private Button frontButton;
    private Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_card_activity);
        initViews();
    }

    private void initViews() {
        licenseKey = LicenseUtil.getLicenseKey(this);
        frontButton = (Button) findViewById(R.id.loading_front);
        backButton = (Button) findViewById(R.id.loading_back);
        frontButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * 联网获取license，返回数据提示
     */
    private void requestLicense() {
        //联网授权
        showLoadingWithMessage("正在联网授权中...");

        // The session setup and license check run off the UI thread, and only the boolean outcome
        // crosses back, through postLicenseResult.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LivenessSession sess = new LivenessSession(IDCardActivity.this);
                LicenseManager idCardLicenseManager = new LicenseManager(IDCardActivity.this);
                sess.setLicenseManager(idCardLicenseManager);
                sess.setLicenseKey(licenseKey);

                String licenseString = sess.getContextStr(licenseKey);
                Log.w("ceshi", "contextStr====" + licenseString);
                Log.w("ceshi", "idCardLicenseManager.checkCachedLicense()===" + idCardLicenseManager.checkCachedLicense());

				// A cached-license count above zero counts as authorized; zero or less leads to
				// the failure toast.
				if(idCardLicenseManager.checkCachedLicense() > 0)
					postLicenseResult(true);
				else
					postLicenseResult(false);
            }
        }).start();
    }

    private void postLicenseResult(final boolean result){
        // dismissLoading, the toasts and startActivityForResult are all UI work, so the result is
        // posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLicenseResult(result);
            }
        });
    }

    private void showLicenseResult(boolean result){
        dismissLoading();
        if(result){
            ToastUtil.getInstance().makeBottomToast(getBaseContext(), "联网授权成功", 1).show();
            if(isFrontSide){//扫描身份证正面
                //联网成功后再进行后续的操作	side: 0 身份证头像面  1 身份证国徽面
                Intent intent = new Intent(this,IDCardScanActivity.class);
                intent.putExtra("side", 0);
                intent.putExtra("isvertical", isVertical);
                startActivityForResult(intent, 100);
            }else{
                Intent intent = new Intent(this,IDCardScanActivity.class);
                intent.putExtra("side", 1);
                intent.putExtra("isvertical", isVertical);
                startActivityForResult(intent, 100);
            }
        }else{
            ToastUtil.getInstance().makeBottomToast(getBaseContext(), "联网授权失败！请检查网络或找服务商", 1).show();
        }
    }

    @Override
    public void onClick(View v) {
        // requestLicense only starts the thread, and its posted result cannot run until this
        // handler returns. So isFrontSide is already set when showLicenseResult reads it.
        if(v.getId() == R.id.loading_front){
            requestLicense();
            isFrontSide = true;
        }else if(v.getId() == R.id.loading_back){
            requestLicense();
            isFrontSide = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100 && resultCode==RESULT_OK){
            // Falls back to 0 if the scanner returns no side extra.
            int side = data.getIntExtra("side", 0);
            ToastUtil.getInstance().makeBottomToast(getBaseContext(), "此面是"+side+"面", 1).show();
        }
    }
    
}
