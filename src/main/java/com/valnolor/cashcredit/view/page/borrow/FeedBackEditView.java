/*
 * Compound input for free text: a multi-line EditText inflated from a layout, with a character
 * counter under its bottom-right corner. The measured height is three text lines plus the counter
 * plus a gap, and layout puts the edit text in the top three lines and the counter below them. An
 * internal watcher rewrites the counter as the text changes, and addTextWatcher lets the host
 * screen listen to the same field.
 */
package com.valnolor.cashcredit.view.page.borrow;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;

public class FeedBackEditView extends ViewGroup{
    private TextView counterView;
    private EditText editText;
    private int lineHeight = 0;
    /**
     * Gap in pixels between the text area and the counter, counted only in the measured height.
     */
    private int verticalSpacing = App.getInstance().dpToPx(5.0F);
    private int counterMargin = App.getInstance().dpToPx(15.0F);

    public FeedBackEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = (EditText) LayoutInflater.from(context).inflate(R.layout.feedback_edit_text, null, false);
        editText.setTypeface(Typeface.SANS_SERIF);
        editText.setBackgroundDrawable(null);
        editText.addTextChangedListener(new CounterTextWatcher());
        counterView = new TextView(context);
        counterView.setText("0/30");
        counterView.setBackgroundColor(getResources().getColor(R.color.transparency));
        counterView.setTextAppearance(context, R.style.font_gray_9_13);
        addView(editText);
        addView(counterView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(editText, widthMeasureSpec, heightMeasureSpec);
        // Line height is read once, on the first measure, and reused by onLayout for the text
        // area's height.
        if (lineHeight == 0) {
            lineHeight = editText.getLineHeight();
        }
        measureChild(counterView, widthMeasureSpec, heightMeasureSpec);
        // E.g. a 40px line, a 30px counter and 10px spacing give 40*3+30+10 = 160px; the width is
        // taken straight from the spec.
        int parentHeight = lineHeight * 3 + counterView.getMeasuredHeight() + verticalSpacing;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), parentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentWidth = r - l;
        int parentHeight = lineHeight * 3;
        editText.layout(0, 0, parentWidth, parentHeight);
        // Right-aligned with counterMargin to spare, running from the bottom of the three-line
        // area to the view's bottom.
        counterView.layout(parentWidth - counterView.getMeasuredWidth() - counterMargin,
                parentHeight, parentWidth - counterMargin, b-t);
    }

    public String getFeedBackText() {
        return editText.getText().toString();
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    class CounterTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length over 30, e.g. 12 characters gives "12/30"; the watcher only
            // reports the length and leaves the text unchanged.
            counterView.setText(s.length() + "/30");
        }
    }

}
