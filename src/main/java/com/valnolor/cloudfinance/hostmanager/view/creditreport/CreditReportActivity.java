/*
 * Keeps a list of credit report images, held as Base64 strings in a StringListModel, and saves it
 * to the cached user info. The list is seeded from that cache, and the add row opens a photo
 * picker whose camera or album choice goes ahead only when camera permission is granted. A picked
 * image returns under request code 2008, is encoded as JPEG and then Base64, and is uploaded as
 * "TRUST_INFO"; showUploadResult then adds the same string to the model. Model changes reach
 * onDataChanged through the registered listener, which refreshes the adapter and hides the add row
 * once seven items exist.
 */
package com.valnolor.cloudfinance.hostmanager.view.creditreport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.model.auth.QueryUserInfo;
import com.valnolor.baselib.widget.CListView;
import com.valnolor.cloudfinance.hostmanager.R;

import java.util.ArrayList;

import unnamed.ConfirmDialog;
import unnamed.CreditRecordAdapter;
import unnamed.ImageUtil;
import unnamed.CameraPermission;
import unnamed.PhotoPickDialog;
import unnamed.StringListModel;
import unnamed.UploadPresenter;
import unnamed.UploadResultView;
import unnamed.UserInfoStore;

/**
 * 上传信用报告
 */
public class CreditReportActivity extends CommonActivity implements PhotoPickDialog.PickListener, UploadResultView, StringListModel.Listener {

    private PhotoPickDialog imagePicker;
    private CListView listView;
    private StringListModel creditRecordManager;
    private CreditRecordAdapter creditAdapter;
    private LinearLayout addItemView;
    private UploadPresenter uploadPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_report_activity);
        creditRecordManager = new StringListModel();
        // onDataChanged reads creditAdapter and addItemView, so the model's contents should only
        // change after both are set, as the seeding at the end of onCreate does.
        creditRecordManager.addListener(this);
        listView = (CListView) findViewById(R.id.listviewid);
        listView.setRefreshEnable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.credit_report_listview_footview, null, false);
        listView.addFooterView(view);
        creditAdapter = new CreditRecordAdapter(this, new ArrayList<String>(), creditRecordManager);
        listView.setAdapter(creditAdapter);
        imagePicker = new PhotoPickDialog(this);
        imagePicker.setListener(this);
        addItemView = (LinearLayout) findViewById(R.id.credit_record_add_item);
        addItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePicker();
            }
        });
        findViewById(R.id.user_auth_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        uploadPresenter = new UploadPresenter();
        uploadPresenter.attachView(this);
        // The cached user info is read directly. A null or empty creditReport leaves the list
        // empty.
        QueryUserInfo.UserInfoData userInfoData = UserInfoStore.getInstance().getUserInfo();
        if (userInfoData.creditReport != null && userInfoData.creditReport.size() != 0) {
            creditRecordManager.addItems(userInfoData.creditReport);
        }
    }

    /**
     * 将图片列表保存到用户信息缓存并返回
     */
    private void onSubmit() {
        // Nothing is uploaded here, because each image was uploaded when it was picked. Submitting
        // only stores the current strings and returns RESULT_OK.
        UserInfoStore.getInstance().saveCreditReport(creditRecordManager.getItems());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 显示图片选择器
     */
    private void showImagePicker() {
        imagePicker.show();
    }

    @Override
    public void showUploadResult(String base64File, String uploadFeedback, String showUrl) {
        // Only the Base64 string is kept; uploadFeedback and showUrl are not stored.
        creditRecordManager.addItem(base64File);
    }

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uploadPresenter.detachView();
    }

    /**
     * 拍照
     */
    @Override
    public void onCameraChosen() {
        if(CameraPermission.isGranted()){
            imagePicker.takePhoto();
        }else{
            showPermissionDialog(CreditReportActivity.this,true);
        }
    }

    /**
     * 从相册中选择
     */
    @Override
    public void onAlbumChosen() {
        // The album choice goes through the same camera permission check as the camera choice.
        if(CameraPermission.isGranted()){
            imagePicker.pickFromAlbum();
        }else{
            showPermissionDialog(CreditReportActivity.this,true);
        }
    }

    /**
     * With showSettings true, the dialog offers "我知道了" and "去设置", and confirming opens the system
     * settings screen via the android.settings.SETTINGS action. With false, the negative text is
     * empty, the positive text is "确定", and confirming just dismisses. Both callers here pass
     * true.
     */
    protected void showPermissionDialog(final CommonActivity activity, final boolean showSettings) {
        final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMessage("请到设置中打开相机权限");
        dialog.setNegativeText(showSettings?"我知道了":"");
        dialog.setPositiveText(showSettings?"去设置":"确定");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if(showSettings) {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    activity.startActivity(intent);
                }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2008 with RESULT_OK counts as a picked image; a cancelled pick or any
        // other result is ignored.
        if (requestCode == 2008 && resultCode == RESULT_OK) {
            handleImageResult(data);
        }
    }

    /**
     * 将图片上传
     *
     * @param data
     */
    private void handleImageResult(Intent data) {
        Bitmap bm = imagePicker.getPickedBitmap(data);
        // The picked bitmap becomes JPEG bytes and then a Base64 string. That string is both the
        // upload payload and, through showUploadResult, the list entry.
        byte[] buffer = ImageUtil.toJpegBytes(bm);
        String base64File = ImageUtil.toBase64String(buffer);
        uploadPresenter.uploadFile(base64File, "TRUST_INFO");
    }

    @Override
    public void onDataChanged() {
        creditAdapter.setItems(creditRecordManager.getItems());

        // Seven is the cap. At six items the add row stays visible, the seventh hides it, and it
        // reappears whenever the count drops below seven.
        if (creditRecordManager.getItems().size() >= 7) {
            addItemView.setVisibility(View.GONE);
        } else {
            addItemView.setVisibility(View.VISIBLE);
        }
    }
}
