/*
 * Draws one row of a choice list: a text label at the left and a check image at the right, each
 * centered vertically. The image is child 0 and the label child 1, an order both onMeasure and
 * onLayout rely on. setChecked swaps the image's background between the checked and unchecked
 * drawables; CRadioGroup creates and stacks these rows.
 */
package com.valnolor.cashcredit.view.page.auth.userinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;

public class CRadioButton extends ViewGroup {

    /**
     * Spacings are given in dp and converted through App; the vertical one is added both above and
     * below the tallest child.
     */
    private int verticalPadding = App.getInstance().dpToPx(10.0F);
    private int startPadding = App.getInstance().dpToPx(15.0F);
    private int gapWidth = App.getInstance().dpToPx(10.0F);

    private int endPadding = App.getInstance().dpToPx(20.0F);

    private ImageView checkBox;
    private TextView label;

    public CRadioButton(Context context) {
        super(context);

        checkBox = new ImageView(context);
        // Rows start unchecked.
        checkBox.setBackgroundResource(R.mipmap.checkbox_unchecked);
        label = new TextView(context);
        label.setTextAppearance(context, R.style.font_gray_3_14);

        addView(checkBox);
        addView(label);
    }

    public void setChecked(boolean checked) {
        if(checked) {
            checkBox.setBackgroundResource(R.mipmap.checkbox_checked);
        } else {
            checkBox.setBackgroundResource(R.mipmap.checkbox_unchecked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row takes the whole width offered by the spec whatever its mode, never less than
        // padding plus minimum width.
        int measuredWidth = Math.max(this.getPaddingLeft() + this.getPaddingRight() + this.getSuggestedMinimumWidth(), MeasureSpec.getSize(widthMeasureSpec));
        int maxChildHeight = 0;
        // The checkbox is measured first, so its width is taken off the label's.
        for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if(i == 1) {
                // The label's spec is reduced by both side paddings, the gap and the image width,
                // under WRAP_CONTENT; for example with 400 available, an image 40 wide and
                // spacings converted to 15, 20 and 10, the label gets at most 315.
                widthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, endPadding + checkBox.getMeasuredWidth() +
                        startPadding + gapWidth, LayoutParams.WRAP_CONTENT);
            }
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if(child.getMeasuredHeight() > maxChildHeight) {
                maxChildHeight = child.getMeasuredHeight();
            }
        }
        // Height is the tallest child plus the vertical padding twice, e.g. a 24-high image and a
        // 20-high label with padding 10 give 44.
        this.setMeasuredDimension(measuredWidth, maxChildHeight + verticalPadding *2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The view's own padding is ignored here; the label starts at startPadding and the image
        // ends endPadding from the right edge.
        int left = startPadding;

        View child = this.getChildAt(1);
        // Integer division centers each child, putting any odd leftover pixel below it.
        int top = (height - child.getMeasuredHeight()) / 2;
        child.layout(left, top, left + child.getMeasuredWidth(), top +
                child.getMeasuredHeight());

        child = this.getChildAt(0);
        top = (height - child.getMeasuredHeight()) / 2;
        int right = width - endPadding;
        child.layout(right - child.getMeasuredWidth(), top, right, top +
                child.getMeasuredHeight());
    }

    public void setText(String text) {
        label.setText(text);
    }
}
