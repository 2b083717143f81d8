/*
 * Draws a row of equal-width tabs, one FinaTabItem per TabItem, with a thin vertical line at the
 * middle of the bar. A touch anywhere on the bar is turned, on finger up, into a tab index from
 * its x position and passed to the OnTabSelectedListener; the bar does not mark that tab itself.
 * Highlighting comes only through currentPageIndexChanged, which selects the matching item and
 * clears the rest. setModel must run before the first measure, since measuring, layout and touch
 * all divide by the item count.
 */
package com.valnolor.cashcredit.view.page.navi.order.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;

import java.util.ArrayList;

import unnamed.PageChangeHelper;
import unnamed.TabItem;

public class FinaTabView extends ViewGroup implements PageChangeHelper.OnPageIndexChangedListener, View.OnTouchListener {

    private float lineWidth = getResources().getDimension(R.dimen.one_pixel);
    private ArrayList<TabItem> items;
    private OnTabSelectedListener listener;
    private Paint paint;
    private int underlineHeight = App.getInstance().dpToPx(4.0F);
    private int width;
    private int height;

    public FinaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.grid_split_line_color));
        // If the one_pixel dimension comes out as 0, lineWidth takes the paint's text size;
        // otherwise that dimension is written into the paint's text size.
        if (lineWidth == 0) {
            lineWidth = paint.getTextSize();
        } else {
            paint.setTextSize(lineWidth);
        }
        setOnTouchListener(this);
    }

    public void setModel(ArrayList<TabItem> tabItems) {
        items = tabItems;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            FinaTabItem tabItem = new FinaTabItem(getContext());
            tabItem.setModel(tabItems.get(i));
            addView(tabItem);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Each tab gets exactly w divided by the tab count; 1080 across two tabs gives 540 each,
        // and any remainder from integer division is left unused.
        int wi = w / items.size();
        int h1 = 0;
        for (int i = 0; i < items.size(); i++) {
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(wi, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            if (h1 < getChildAt(i).getMeasuredHeight()) {
                h1 = getChildAt(i).getMeasuredHeight();
            }
        }
        // The bar is as tall as the tallest tab plus underlineHeight, a strip that onLayout keeps
        // clear below the tabs.
        setMeasuredDimension(w, underlineHeight + h1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        // Saved for onDraw, which positions the divider from the last laid-out size.
        width = w;
        height = h;
        int wi = w / items.size();
        for (int i = 0; i < items.size(); i++) {
            getChildAt(i).layout(i * wi, 0, (i + 1) * wi, h - underlineHeight);
        }
    }

    @Override
    public void currentPageIndexChanged(int index) {
        for (int i = 0; i < items.size(); i++) {
            ((FinaTabItem) getChildAt(i)).setStatus(i == index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制中间的竖直分隔线
        int h = App.getInstance().dpToPx(10.0F);
        // The line runs at the horizontal centre, inset 10dp at top and bottom; with height 120
        // and a 30px inset it goes from y 30 to 90.
        canvas.drawLine(width * 0.5f, h, width * 0.5f, height - h, paint);
    }

    /**
     * 通过touch给tab切换
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int w0 = getWidth() / items.size();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tab under the finger comes from x divided by the tab width; on a 1080-wide bar
            // with two tabs, lifting at x 700 gives 700 / 540 = index 1.
            int index = (int) (event.getX() / w0);
            listener.onTabSelected(index);
        }
        // Returning true consumes the whole gesture, starting with ACTION_DOWN, which is what lets
        // ACTION_UP reach this listener.
        return true;
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }


}
