/*
 * Runs a face liveness check in two stages, tied to a BaseActivity. start shows a loading
 * indicator and requests a license on a background thread. The result returns through the handler,
 * which either launches LivenessActivity for result with request code 100 or shows a failure
 * toast. The hosting activity must then pass its activity result to handleActivityResult, which on
 * success uploads the best image as Base64 JPEG text through the presenter. start must run first
 * because it stores the context and presenter that handleActivityResult uses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceLivenessChecker{
    private String bestImagePath;
    private String envImagePath;
    private Context context;
    private InfoCompletePresenter presenter;

    // 联网授权
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((BaseActivity) context).dismissLoading();
            // The no-argument Handler binds to the looper of the thread that creates this object,
            // so the checker must be built on the UI thread for the dialog and toast calls here.
            // Message 1 starts detection and message 2 reports failure.
            switch (msg.what) {
                case 1:
                    // 鉴权授权成功, 开始检测
                    // 此处启动的是 LivenessActivity
                    Intent intent = new Intent(context, LivenessActivity.class);
                    ((BaseActivity) context).startActivityForResult(intent, 100);
                    break;
                case 2:
                    //"联网授权失败！请检查网络或找服务商"
                    ToastUtil.getInstance().makeBottomToast(context, "联网授权失败！请检查网络或找服务商", 1).show();
                    break;
            }
        }
    };

    public void start(Context context, InfoCompletePresenter presenter){
        this.context = context;
        this.presenter = presenter;
        ((BaseActivity) context).showLoadingWithMessage("正在联网授权中...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, and the license request uses the token SessionHelper
                // returns for this context.
                LivenessSession session = new LivenessSession(context);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(context);
                session.addLicenseManager(licenseManager);
                session.requestLicense(SessionHelper.getToken(context));
                /* 判断联网授权是否成功 */
                if (licenseManager.a() > 0) {
                    // These empty messages are the only way back to the UI thread.
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        ((BaseActivity)context).dismissLoading();
        if (requestCode == 100) {
            BaseActivity activity = ((BaseActivity) context);
            // Stays null if parsing fails before "result" is read, which sends the flow to the
            // failure toast.
            String result = null;
            // A cancelled or failed LivenessActivity falls through with no message.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject obj = new JSONObject(data.getStringExtra("result"));
                    result = obj.getString("result");
                    bestImagePath = obj.getString("imagebest");
                    envImagePath = obj.getString("imageenv");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("验证成功".equals(result)) {
                    // The path is decoded to a Bitmap, compressed to JPEG bytes, turned into
                    // Base64 text and uploaded under the type "FACE_IMG".
                    Bitmap bestImage = BitmapFactory.decodeFile(bestImagePath);
                    presenter.uploadFile(ImageUtil.toBase64String(ImageUtil.toJpegBytes(bestImage)),
                            "FACE_IMG");
                } else {
                    ToastUtil.getInstance().makeToast(context, R.string.live_face_fail, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
