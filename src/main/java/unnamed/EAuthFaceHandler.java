/*
 * Runs a face-authentication activity and, after a successful reply, uploads the captured face
 * photo through the callback. startFaceAuth stores the context and callback that onActivityResult
 * later uses, so it must be called first. Both methods use request code 5 to match the reply.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.pingan.eauthsdk.api.EAuthRequest;
import com.pingan.eauthsdk.api.EAuthResponse;
import com.pingan.eauthsdk.api.EAuthResponseType;
import com.valnolor.cashcredit.wcf.R;

import java.util.Random;

public class EAuthFaceHandler implements FaceAuthHandler {

    private Context context;
    private AuthResultCallback callback;
    private int authMode = 2;

    @Override
    public void startFaceAuth(Context context, AuthResultCallback callback) { // Random Flow
        this.context = context;
        this.callback = callback;
        EAuthRequest eAuthRequest=new EAuthRequest();
        eAuthRequest.setSilentMode(false);
        // The request is interactive (silent mode off), records video and always asks for a face.
        eAuthRequest.setRecordVideo(true);

        authMode = 2;
        eAuthRequest.setNeedFace(true);
        // randomly enables one of two request options
        Random random= new Random();
        int choice=random.nextInt(2);
        if(choice==0)
        {
            eAuthRequest.setNeedVoice(true);
        }else{
            eAuthRequest.setFrontCamera(true);
        }

        ActivityLauncher.getInstance().launch(context, eAuthRequest, 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==5) {
            if(resultCode== Activity.RESULT_OK) {
                EAuthResponse eAuthResponse = data.getParcelableExtra("EauthResponseParcelable");
                EAuthResponseType eAuthResponseType = eAuthResponse.getResponseType();
                if (EAuthResponseType.SUCCESS.equals(eAuthResponseType)) {
                    String filepath = data.getStringExtra("filepath");
                    // The photo is read from the file path in the reply, re-encoded as JPEG and
                    // sent as a Base64 string tagged FACE_IMG.
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                    byte[] bytes = ImageUtil.toJpegBytes(bitmap);
                    callback.uploadFile(ImageUtil.toBase64String(bytes), "FACE_IMG");
                } else {
                    // A reply that is not SUCCESS only shows a toast; the callback is not told.
                    Toast.makeText(context, R.string.live_face_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // This check ignores the request code, so any non-OK result, including a cancellation, is
        // logged.
        if (resultCode != Activity.RESULT_OK) {
            Log.e("TAG->onresult","ActivityResult resultCode error");
        }
    }
}
