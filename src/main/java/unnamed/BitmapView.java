/*
 * A view that receives a bitmap together with the key it was requested under.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapView extends BaseView {

    public void showBitmap(Bitmap bitmap, String key);

}
