/*
 * Static helper that forwards a layout direction to a drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableUtil {
    public static void setLayoutDirection(Drawable drawable, int layoutDirection) {
        drawable.setLayoutDirection(layoutDirection);
    }
}
