/*
 * Sends a version-check request carrying the app's version and platform strings, then decides from
 * the response whether to show an update dialog or tell the listener that no update will happen.
 * Results arrive through the PresenterCallback methods, and both onSuccess and onFailure dismiss
 * the host's loading indicator, so context must be a BaseActivity. setListener must be called
 * before any response arrives, because the no-update path and the failure path both call
 * listener.onCancel.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.version.AppVersionCheckRes;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import java.util.HashMap;

/**
 * 检查app版本号
 */
public class AppVersionPresenter implements PresenterCallback {

    private Context context;

    public AppVersionPresenter(Context context) {
        this.context = context;
    }
    /**
     * Created from the first response that needs an update, then reused; later responses do not
     * rebuild it with a newer response body.
     */
    private UpdateDialog updateDialog;
    private UpdateDialog.UpdateCallback listener;

    /**
     * 检查版本
     */
    public void checkVersion() {
        RequestSender sender = new RequestSender(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("version", context.getString(R.string.version));
        params.put("platform", context.getString(R.string.platform));
        sender.send(params, RequestInfo.APP_VERSION_CHECK, AppVersionCheckRes.class, this);
    }

    @Override
    public void onSuccess(String type, Object object, String operationType, String extraTag) {
        ((BaseActivity) context).dismissLoading();

        // Only version-check responses are handled; any other operation type gets only the loading
        // dismissal above.
        if (RequestInfo.APP_VERSION_CHECK.getOperationType().equals(operationType)) {
            AppVersionCheckRes res = ((AppVersionCheckRes) object);
            //判断是否需要更新 1、updateType 2、当前版本和服务端最新版本号不一致
            if (res.body.data.updateType != null && (needsUpdate(res.body.data.updateType,res.body.data.currentVersion))) {
                if (updateDialog == null){
                    updateDialog = new UpdateDialog(context, res.body);
                }else{
                    // If the dialog is already showing, return, so a repeated response neither
                    // shows it twice nor resets its callback.
                    if (updateDialog.isShowing()){
                        return ;
                    }
                }
                updateDialog.setCallback(listener);
                // The dialog is shown only while the activity is not finishing.
                if (!((BaseActivity)context).isFinishing()){
                    updateDialog.show();
                }
            } else {
                listener.onCancel();
            }
        }
    }

    /**
     * Returns true for type "2" regardless of version, or for type "1" when the server's
     * currentVersion differs from the name stored by CookieManager. Example: type "1", server
     * "2.0", stored "2.0" gives false, so listener.onCancel runs; any other type also gives false.
     */
    private boolean needsUpdate(String updateType,String currentVersion) {
        return "2".equals(updateType) ||
                ("1").equals(updateType)&&!currentVersion.equals(CookieManager.getInstance(context).getVersionName());
    }

    public void setListener(UpdateDialog.UpdateCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onBitmap(Bitmap bitmap, String requestCode) {

    }

    @Override
    public void onFailure(String type, Object object, String operationType, String extraTag) {
        ((BaseActivity) context).dismissLoading();
        // The failure payload is either a plain message string or a BaseMode whose errMsg is
        // shown.
        if (object instanceof String) {
            ((BaseActivity) context).showToast(String.valueOf(object));
        } else {
            BaseMode baseMode = ((BaseMode) object);
            ((BaseActivity) context).showToast(baseMode.errMsg());
        }
        listener.onCancel();
    }
}
