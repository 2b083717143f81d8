/*
 * Lays out three children in one row and draws a vertical divider in the middle of each gap
 * between them. The first child sits at the left padding, the third flush with the right padding
 * and the second centred on the layout's midpoint; each spans the full layout height. Measuring
 * takes the offered size, raised to the minimum, and gives each SeletableItem child a text cap of
 * a third of the content width less two gutters. onLayout records the height that onDraw uses for
 * the divider length; both expect at least three children.
 */
package com.valnolor.cashcredit.view.page.auth.userinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;

public class SplitLineRelativeLayout extends ViewGroup {
    int layoutWidth;
    int layoutHeight;
    /**
     * How far each divider stops short of the top and bottom edges.
     */
    int lineInset = App.getInstance().dpToPx(10);
    int gutter = App.getInstance().dpToPx(5);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SplitLineRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(getResources().getColor(R.color.split_line));
        // a view group skips onDraw unless told otherwise, and onDraw draws the dividers
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int minh = getPaddingBottom() + getPaddingTop() + getSuggestedMinimumHeight();
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Spec sizes are taken as they are, whatever the mode, then raised to padding plus the
        // suggested minimum.
        if (w < minw) w = minw;
        if (h < minh) h = minh;

        // Example: width 1080, no padding, gutter 15 gives (1080 - 30) / 3 = 350.
        int childMaxWidth = (w - getPaddingLeft() - getPaddingRight() - gutter * 2) / 3;

        int childh = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof SeletableItem) {
                SeletableItem seletableItem = (SeletableItem) v;
                seletableItem.setMaxTextWidth(childMaxWidth);
            }
            // Each child may take the width less both gutters; measureChild takes off the padding.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, gutter * 2, LayoutParams.WRAP_CONTENT);
            measureChild(v, childWidthMeasureSpec, heightMeasureSpec);
            childh = v.getMeasuredHeight() > childh ? v.getMeasuredHeight() : childh;

        }
        childh = getPaddingBottom() + getPaddingTop() + childh;
        // Height is the tallest child plus padding, or the raised spec height if larger.
        setMeasuredDimension(w, childh > h ? childh : h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 记录布局的宽和高
        layoutWidth = r - l;
        layoutHeight = b - t;

        int left = getPaddingLeft();
        View view1 = getChildAt(0);
        view1.layout(left, 0, left + view1.getMeasuredWidth(), layoutHeight);

        View view3 = getChildAt(2);
        view3.layout(layoutWidth - getPaddingRight() - view3.getMeasuredWidth(), 0, layoutWidth - getPaddingRight(), layoutHeight);

        View view2 = getChildAt(1);
        int center = layoutWidth / 2;
        // Half widths are rounded down, so a child 101 wide is laid out 100 wide.
        view2.layout(center - view2.getMeasuredWidth() / 2, 0, center + view2.getMeasuredWidth() / 2, layoutHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i <= 1; i++) {
            // The divider sits halfway across the gap; for example, a right edge of 350 and a next
            // left edge of 400 give x = 375.
            int split = (getChildAt(i + 1).getLeft() - getChildAt(i).getRight()) / 2 + getChildAt(i).getRight();
            canvas.drawLine(split, lineInset, split, layoutHeight - lineInset, linePaint);
        }
    }
}
