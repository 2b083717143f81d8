/*
 * Custom view group used as a tappable selection row: a text label followed by an arrow image. The
 * label starts with a gray placeholder tip and switches to a darker style once a real value is
 * set. Besides the shown text, the row holds a selection code and a flag telling whether the user
 * picked the value. Measuring visits the children in reverse, so the arrow is measured before the
 * text, whose width can be capped by maxTextWidth. Layout places both children left to right, each
 * centred vertically.
 */
package com.valnolor.cashcredit.view.page.auth.userinfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.view.comm.BaseActivity;

public class SeletableItem extends ViewGroup {

    /**
     * Zero means no cap. A parent can set it through setMaxTextWidth; otherwise onMeasure fills it
     * once from maxLeftMargin and keeps it for later passes.
     */
    private int maxTextWidth; // 文字最大的宽度
    private TextView textView = null;
    private ImageView arrowImage;
    private String selectCode = ""; // 选中项的编码
    /**
     * Gap after each child in layout, also added once to the measured width.
     */
    private int spacing = App.getInstance().dpToPx(10);
    /**
     * Set when the user picks from the option dialog; while false, a stored code lets the dialog
     * pre-check its matching option.
     */
    private boolean hasSelected = false;
    /**
     * The maxLeftMargin attribute in dp, converted to pixels; zero turns off the derived cap.
     */
    private int maxLeftMargin;
    private Context context;
    public SeletableItem(Context context) {
        super(context, null);
    }

    /**
     * Creates both children in code, text first and arrow second; onMeasure relies on that order.
     */
    public SeletableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textView = new TextView(context);
        textView.setTextAppearance(context, R.style.font_gray_cc_16);
        loadAttributes(context, attrs);

        arrowImage = new ImageView(context);
        arrowImage.setBackgroundResource(R.mipmap.select_down_arrow);

        addView(textView);
        addView(arrowImage);
    }

    /**
     * A missing or empty tip attribute falls back to the default placeholder, which getOption
     * treats as no choice.
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.radiobutton);
        String tip = a.getString(R.styleable.radiobutton_tip);
        if (tip != null && !"".equals(tip)) {
            setTip(tip);
        } else {
            setTip("请选择");
        }
        maxLeftMargin = App.getInstance().dpToPx(a.getInteger(R.styleable.radiobutton_maxLeftMargin,0));
        a.recycle();
    }

    public void setTextStyle(BaseActivity context,int viewStyle) {
        textView.setTextAppearance(context, viewStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getPaddingLeft() + getPaddingRight();
        int h = 0;
        int childCount = getChildCount();
        // Reverse order handles the arrow (index 1) before the text (index 0), so the arrow's
        // measured width is ready when the text's spec is built.
        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                // Takes the arrow width and the spacing out of the offered width.
                widthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, arrowImage.getMeasuredWidth() + spacing, LayoutParams.WRAP_CONTENT);
                
                if (maxTextWidth == 0 && maxLeftMargin != 0) { // 初始化 textview能容纳的最大文字宽度
                    maxTextWidth = MeasureSpec.getSize(widthMeasureSpec) - maxLeftMargin;
                }
                // Above the cap, the text gets the cap minus the arrow and the gap, keeping the
                // spec mode. Example: cap 200, arrow 24, spacing 30 gives 146. A cap of 0 is none.
                if (maxTextWidth != 0 && MeasureSpec.getSize(widthMeasureSpec) > maxTextWidth) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxTextWidth - arrowImage.getMeasuredWidth() - spacing, MeasureSpec.getMode(widthMeasureSpec));
                }
            }
            // The arrow is measured with the spec as passed in; only the text sees the narrowed
            // spec.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            h = child.getMeasuredHeight() > h ? child.getMeasuredHeight() : h;
            w += child.getMeasuredWidth();
        }

        // Width is padding plus both children plus one spacing; height is the taller child plus
        // padding, but no less than the offered height.
        setMeasuredDimension(spacing + w, Math.max(h + getPaddingTop() + getPaddingBottom(), MeasureSpec.getSize(heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pl = getPaddingLeft();
        int width = r - l;
        int height = b - t;

        for (int i = 0; i < getChildCount(); i += 1) {
            View child = getChildAt(i);
            // Example: a height of 100 and a child 40 tall give a top of 30.
            int childTop = (height - child.getMeasuredHeight()) / 2;
            child.layout(pl, childTop, pl + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            pl += child.getMeasuredWidth() + spacing;
        }
    }

    /**
     * Null or empty input is ignored, leaving the previous text and style, such as the
     * placeholder.
     */
    public void setText(String txt) {
        if (txt != null && !"".equalsIgnoreCase(txt)) {
            textView.setText(txt);
            textView.setTextAppearance(getContext(), R.style.font_black_3_16);
        }
    }
    
    /**
     * Returns an empty string while the default placeholder is shown, otherwise the shown text.
     */
    public String getOption() {
        if("请选择".equals(textView.getText())){
            return "";
        }else{
            return textView.getText().toString();
        }
    }

    public void setTip(String tip) {
        textView.setText(tip);
        textView.setTextAppearance(getContext(), R.style.font_gray_cc_16);
    }
    
    public void setArrowImgBg(int id) {
        arrowImage.setBackgroundResource(id);
    }
    
    public void setMaxTextWidth(int w) {
        maxTextWidth = w;
    }

    public String getSelectCode() {
        return selectCode;
    }

    /**
     * Null or empty codes are ignored, so a code once set cannot be cleared through this method.
     */
    public void setSelectCode(String code) {
        if (code != null && !"".equalsIgnoreCase(code)) {
            selectCode = code;
        }
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    public boolean isHasSelected() {
        return hasSelected;
    }
}
