/*
 * Operations the captcha presenter invokes on its dialog to show images or errors, report results,
 * reset and close.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public interface PatternView extends BaseView {
    Context getContext();

    void showLoadError();

    void showPatternImage(Bitmap bp);

    void onResult(String result);

    void closeDialog();

    void resetInput();
}
