// Stand-in for android-gif-drawable's GifImageView (its AAR holds Android-only native code): a
// plain ImageView that shows the first frame of its image.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
