/*
 * NetworkClient's main-thread results: parsed object, error message or bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ResultCallback {

    void onObjectLoaded(String code, Object bean);

    void onStringLoaded(String code, String error);

    void onBitmapLoaded(Bitmap bitmap);

}
