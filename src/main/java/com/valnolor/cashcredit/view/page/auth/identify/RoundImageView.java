/*
 * Image view that turns a bitmap into a rounded-corner drawable scaled to a given size.
 */
package com.valnolor.cashcredit.view.page.auth.identify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.valnolor.baselib.widget.imageloader.AsyncImageView;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class RoundImageView extends AsyncImageView{
    public RoundImageView(Context context) {
        super(context);
    }

    /**
     * Scales to exactly width by height, ignoring aspect ratio. For example, a 1000 by 630 bitmap
     * with a 345 by 217 target gets scale factors 0.345 and about 0.344. The radius is applied in
     * pixels, and a null bitmap throws NullPointerException.
     */
    public Drawable createRoundedDrawable(Bitmap bitmap, int width, int height, int radius){
        if (bitmap == null)
            throw new NullPointerException("Bitmap can't be null");

        Matrix matrix = new Matrix();

        float scaleWidth;
        float scaleHeight;

        scaleWidth = width * 1.0F / bitmap.getWidth();
        scaleHeight = height * 1.0F / bitmap.getHeight();

        matrix.setScale(scaleWidth, scaleHeight);
        // Passing true enables bilinear filtering while the matrix scales the full bitmap.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0,
                0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


        RoundedBitmapDrawable d =
                RoundedBitmapDrawableFactory.create(getResources(), scaledBitmap);
        d.setCornerRadius(radius);

        return d;
    }
}
