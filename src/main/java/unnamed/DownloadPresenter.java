/*
 * Starts image downloads through DownloadFile with itself as the callback, and hands each received
 * bitmap and its name to the attached BitmapView. handleSuccess does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import com.valnolor.baselib.model.common.DownloadFile;

public class DownloadPresenter extends BaseNetPresenter<BitmapView> {

    public void downloadImage(final String url, String imgId) {
        Log.d("NetWork", "down load img " + url);
        DownloadFile.download(getView().getBaseActivity(), url, this, imgId);
    }

    @Override
    public void onBitmap(Bitmap bitmap, String name) {
        getView().showBitmap(bitmap, name);
    }

    @Override
    public void handleSuccess(String type, Object result, String operationType, String extraTag) {

    }

}
