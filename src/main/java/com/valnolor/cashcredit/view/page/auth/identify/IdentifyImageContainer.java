/*
 * Shows the front and back ID card images side by side and handles how each one is captured. A tap
 * on an item's camera icon records the side in currentSide. launchCamera then either opens the
 * photo picker dialog or, once camera permission is granted, runs authorization on a background
 * thread and on success starts the card scan activity. The picked or scanned result comes back
 * through handleScanResult, which reads currentSide to choose the item, decodes the bitmap and has
 * the item upload it. Child 0 is always the front item and child 1 the back item, and the other
 * methods select items by those indices.
 */
package com.valnolor.cashcredit.view.page.auth.identify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.megvii.idcardlib.IDCardScanActivity;
import com.valnolor.baselib.model.common.UploadFile;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import java.util.ArrayList;

import unnamed.AuthTypeConfig;
import unnamed.ConfirmDialog;
import unnamed.IdentityPresenter;
import unnamed.LivenessCallback;
import unnamed.LivenessSession;
import unnamed.CameraPermission;
import unnamed.PhotoPickDialog;
import unnamed.SessionHelper;
import unnamed.ToastUtil;

public class IdentifyImageContainer extends ViewGroup implements PhotoPickDialog.PickListener {

    private Context context;
    private PhotoPickDialog photoPickDialog;
    /**
     * Index of the item whose camera icon was tapped last: 0 for front, 1 for back, and -1 before
     * any tap. handleScanResult uses it directly as the child index.
     */
    private int currentSide;

    private IdentityPresenter presenter;

    // 两个条目之间的间距
    private int itemSpacing;

    // 两个条目
    private ArrayList<IdentifyImageItem> items;

    // 是否显示竖屏
    private boolean vertical;

    public IdentifyImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.currentSide = -1;
        this.itemSpacing = App.getInstance().dpToPx(5.0F);
        this.items = new ArrayList<>();
        // Passed to the scan activity as the "isvertical" extra; nothing in this class changes it
        // from true.
        this.vertical = true;
        this.context = context;

        // The container receives the dialog's camera and album choices through onCameraChosen and
        // onAlbumChosen.
        photoPickDialog = new PhotoPickDialog(context);
        photoPickDialog.setListener(this);

        // 正面条目
        IdentifyImageItem item = new IdentifyImageItem(this, context,
                UploadFile.CERT_FRONT, R.mipmap.identify_front);

        item.setCameraListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSide = 0;
                // currentSide is set before launching because the result handlers read it later to
                // pick the target item.
                launchCamera(context);
            }
        });

        items.add(item);
        this.addView(item);

        // 反面条目
        item = new IdentifyImageItem(this, context,
                UploadFile.CERT_BACK, R.mipmap.identify_back);

        item.setCameraListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSide = 1;
                launchCamera(context);
            }
        });

        items.add(item);
        this.addView(item);
    }

    /**
     * Chooses the capture route. Local resource mode shows the picker dialog with no permission
     * check at this point. Otherwise the scan path needs camera permission, and without it the
     * settings prompt appears. The context must be a BaseActivity, or the cast throws
     * ClassCastException.
     */
    private void launchCamera(Context context) {
        if (AuthTypeConfig.getInstance().isIdentifyUseLocalRes()) {
            photoPickDialog.show();
        } else if (CameraPermission.isGranted()) {
            verifyAuthorization(context);
        } else {
            showCameraPermissionDialog((BaseActivity) context, true);
        }
    }

    /**
     * With showSettings true, the positive button opens the system settings screen before
     * dismissing, and the negative button only dismisses. With false, the negative text is empty
     * and the positive button only dismisses. Touches outside the dialog do not close it.
     */
    protected void showCameraPermissionDialog(final BaseActivity activity, final boolean showSettings) {
        final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMessage("请到设置中打开相机权限");
        dialog.setNegativeText(showSettings ? "我知道了" : "");
        dialog.setPositiveText(showSettings ? "去设置" : "确定");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (showSettings) {
                    Intent settings = new Intent(Settings.ACTION_SETTINGS);
                    activity.startActivity(settings);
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

    /**
     * The session setup runs on a new thread so it does not block the UI. Its outcome always goes
     * through notifyAuthResult, which moves it back to the UI thread.
     */
    private void verifyAuthorization(final Context context) {
        // 进行联网授权
        new Thread(new Runnable() {
            @Override
            public void run() {
                LivenessSession session = new LivenessSession(context);
                LivenessCallback coreResultCallback = new LivenessCallback(context);

                session.setCallback(coreResultCallback);
                session.setToken(SessionHelper.getToken(context));

                // Any result code above zero counts as authorized; zero or negative counts as
                // failure.
                if (coreResultCallback.getResultCode() > 0L) {
                    notifyAuthResult(true, context);
                } else {
                    notifyAuthResult(false, context);
                }
            }
        }).start();
    }

    /**
     * handleAuthResult touches views and starts activities, so it is posted to the UI thread
     * through the activity, which must be a BaseActivity.
     */
    private void notifyAuthResult(final boolean authResult, final Context context) {
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAuthResult(authResult, context);
            }
        });
    }

    private void handleAuthResult(boolean authResult, final Context context) {

        ((BaseActivity) context).dismissLoading();

        // On success, the scan activity opens for the front side when currentSide is 0 and for the
        // back side in every other case. Its result returns to the host activity under request
        // code 2008. On failure, a long bottom toast reports that authorization failed.
        if (authResult) {
            // 启动身份证扫描
            if (currentSide == 0) {
                Intent intent = new Intent(context, IDCardScanActivity.class);
                intent.putExtra("side", 0);
                intent.putExtra("isvertical", vertical);
                ((BaseActivity) context).startActivityForResult(intent, 2008);
            } else {
                Intent intent = new Intent(context, IDCardScanActivity.class);
                intent.putExtra("side", 1);
                intent.putExtra("isvertical", vertical);
                ((BaseActivity) context).startActivityForResult(intent, 2008);
            }
        } else {
            ToastUtil.getInstance().makeBottomToast(context,
                    "联网授权失败！请检查网络或找服务商", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each item is limited to half the width minus one side's padding and itemSpacing. For
        // example, with width 720, padding 0 and itemSpacing 15 px, getChildMeasureSpec receives
        // padding 375 and gives the item an upper limit of 345 px when the parent spec is exact or
        // at-most.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 正面条目
        IdentifyImageItem item = (IdentifyImageItem) getChildAt(0);

        measureChild(item, getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + itemSpacing + width / 2,
                LayoutParams.WRAP_CONTENT), heightMeasureSpec);

        item = (IdentifyImageItem) getChildAt(1);

        measureChild(item, getChildMeasureSpec(widthMeasureSpec,
                getPaddingRight() + itemSpacing + width / 2,
                LayoutParams.WRAP_CONTENT), heightMeasureSpec);

        // Only the back item's height sets the container's height; the front item's measured
        // height is not consulted.
        int height = item.getMeasuredHeight()
                + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int tmpHeight;

        // 正面条目
        IdentifyImageItem item = (IdentifyImageItem) getChildAt(0);

        tmpHeight = item.getMeasuredHeight();
        item.layout(getPaddingLeft(),
                getPaddingTop(),
                getPaddingLeft() + item.getMeasuredWidth(),
                getPaddingTop() + tmpHeight);


        // 反面条目
        item = (IdentifyImageItem) getChildAt(1);
        tmpHeight = item.getMeasuredHeight();

        // The back item starts itemSpacing past the midpoint, for example 360 + 15 = 375 for width
        // 720. The front item starts at the left padding.
        int left = width / 2 + itemSpacing;
        item.layout(left,
                getPaddingTop(),
                left + item.getMeasuredWidth(),
                getPaddingTop() + tmpHeight);

    }

    /**
     * Expects currentSide to be 0 or 1 from an earlier camera tap. In local resource mode the
     * bitmap comes from the picker's result Intent; otherwise the scan activity's "idcardImg" byte
     * array extra is decoded. Passing upload true makes the item call the presenter, so
     * setPresenter must have been called before a result arrives.
     */
    public void handleScanResult(Intent data) {

        // 根据当前的currentSide决定显示到哪里去
        IdentifyImageItem item = (IdentifyImageItem) getChildAt(currentSide);

        // 如果是调用本地图库，则通过获取Intent引用
        Bitmap bitmap = null;
        if (AuthTypeConfig.getInstance().isIdentifyUseLocalRes()) {
            bitmap = photoPickDialog.getPickedBitmap(data);
        } else {
            byte[] idCardImgByte = data.getExtras().getByteArray("idcardImg");
            bitmap = BitmapFactory.decodeByteArray(idCardImgByte, 0,
                    idCardImgByte.length);
        }

        item.setBitmap(bitmap, true);

    }

    /**
     * Any side value other than CERT_FRONT, including null, selects the back item.
     */
    public void setItemFilePath(String path, String side) {
        IdentifyImageItem item;
        // 正面条目
        if (UploadFile.CERT_FRONT.equals(side)) {
            item = (IdentifyImageItem) getChildAt(0);
        } else {
            item = (IdentifyImageItem) getChildAt(1);
        }
        item.setFilePath(path);
    }

    /**
     * Uses the same side mapping as setItemFilePath. It returns an empty string until a path is
     * set, and again after resetImages.
     */
    public String getFilePath(String side) {
        IdentifyImageItem item;
        // 正面条目
        if (UploadFile.CERT_FRONT.equals(side)) {
            item = (IdentifyImageItem) getChildAt(0);
        } else {
            item = (IdentifyImageItem) getChildAt(1);
        }

        return item.getFilePath();
    }

    public void setPresenter(IdentityPresenter presenter) {
        this.presenter = presenter;
    }

    public IdentityPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Enabling restores full photo opacity and shows the camera icons; disabling only hides the
     * icons.
     */
    public void setCameraEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            IdentifyImageItem item = (IdentifyImageItem) getChildAt(i);
            item.setCameraEnabled(enabled);
        }
    }

    /**
     * Puts each item's placeholder image back and clears its file path.
     */
    public void resetImages() {
        for (int i = 0; i < getChildCount(); i++) {
            IdentifyImageItem item = (IdentifyImageItem) getChildAt(i);
            item.resetImage();
        }
    }

    /**
     * Both picker choices, the album one included, pass through the same camera permission check
     * before the dialog acts.
     */
    @Override
    public void onCameraChosen() {
        if (CameraPermission.isGranted()) {
            photoPickDialog.takePhoto();
        } else {
            showCameraPermissionDialog((BaseActivity) context, true);
        }
    }

    @Override
    public void onAlbumChosen() {
        if (CameraPermission.isGranted()) {
            photoPickDialog.pickFromAlbum();
        } else {
            showCameraPermissionDialog((BaseActivity) context, true);
        }
    }

    /**
     * Shows a bitmap without uploading it, and picks the item by side rather than by currentSide.
     */
    public void setImage(Bitmap bitmap, String side) {
        IdentifyImageItem item = (IdentifyImageItem) getChildAt(UploadFile.CERT_FRONT.equals(side) ? 0 : 1);
        item.setBitmap(bitmap);
    }
}
