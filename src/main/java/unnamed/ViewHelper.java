package unnamed;

import android.view.View;

/**
 * 视图平移
 */
public class ViewHelper {

    public static void setTranslationX(View view, float x) {
        view.setTranslationX(x);
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }

    /**
     * 水平偏移 offset 像素
     */
    public static void setOffset(View view, float offset) {
        view.setTranslationX(offset);
    }
}
