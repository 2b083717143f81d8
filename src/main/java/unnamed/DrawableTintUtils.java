package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class DrawableTintUtils {
    /**
     * Returns the drawable unchanged when it is already an ap, so repeated calls never nest
     * wrappers.
     */
    public static Drawable wrap(Drawable drawable) {
        if (!(drawable instanceof ap)) {
            return new ap(drawable);
        }
        return drawable;
    }

    /**
     * These setters do nothing unless the drawable is an ao; any other drawable keeps its current
     * tint.
     */
    public static void setTint2(Drawable drawable, int tintColor) {
        if (drawable instanceof ao) {
            ((ao) drawable).setTint(tintColor);
        }
    }

    public static void setTintList2(Drawable drawable, ColorStateList tint) {
        if (drawable instanceof ao) {
            ((ao) drawable).setTintList(tint);
        }
    }

    public static void setTintMode2(Drawable drawable, PorterDuff.Mode tintMode) {
        if (drawable instanceof ao) {
            ((ao) drawable).setTintMode(tintMode);
        }
    }
}
