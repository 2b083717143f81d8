/*
 * Draws a 5-pixel red outline over the view from a rectangle given as fractions of the view's
 * width and height. setRect stores the rectangle and requests a redraw. onDraw scales it to pixels
 * and mirrors it horizontally unless setFrontal(false) was called. setFrontal does not redraw, so
 * a change shows on the next draw.
 */
package com.pingan.livelib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FaceMaskView extends View{
	Paint paint=null;
	RectF rect=null;
	RectF mappedRect=null;
	private int maskColor=Color.RED;
	private boolean frontal=true;

    public FaceMaskView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        mappedRect=new RectF();
        paint=new Paint();

        paint.setColor(maskColor);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

    }  
	public void setRect(RectF rect) {
        this.rect=rect;
        postInvalidate();
    }
	public void setFrontal(boolean frontal) {
		this.frontal = frontal;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(this.rect!=null)
		{
			// 前置摄像头画面水平镜像
			if (frontal){
				// Mirroring swaps the edges: with width 1000, left 0.2 and right 0.5, the outline
				// spans x 500 to 800.
				mappedRect.set(getWidth()*(1-rect.right),getHeight()*rect.top,getWidth()*(1-rect.left),getHeight()*rect.bottom);
			}else{
				mappedRect.set(getWidth()*rect.left,getHeight()*rect.top,getWidth()*rect.right,getHeight()*rect.bottom);
			}
			canvas.drawRect(mappedRect, paint);
		}
		
	}
	

}
