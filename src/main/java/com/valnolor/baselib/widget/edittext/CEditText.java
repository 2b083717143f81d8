/*
 * A labelled input row built from c_edit_text: a label TextView, an EditText and a right-hand
 * TextView button. setAttribute copies the layout's text, hint and inputType, plus right_btn_txt,
 * onto those children, and most public methods forward to the EditText. Callers add behaviour
 * through text watchers, a focus listener, or setOnRightBtnClicked.
 */
package com.valnolor.baselib.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnolor.baselib.R;
import com.valnolor.baselib.widget.comm.BaseRelativeLayoutView;

/**
 * 带标签的输入框：左侧标签，中间输入框，右侧按钮（默认隐藏）。
 * 布局中的 android:text 为标签，android:hint 为提示，android:inputType 为输入类型，
 * app:right_btn_txt 为右侧按钮的文字。
 */
public class CEditText extends BaseRelativeLayoutView {

    private TextView labelView;
    private EditText editText;
    private TextView rightBtn;
    private TextWatcher watcher;

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.c_edit_text;
    }

    @Override
    public void findViews() {
        labelView = (TextView) findViewById(R.id.edit_label);
        editText = (EditText) findViewById(R.id.edit_input);
        rightBtn = (TextView) findViewById(R.id.edit_right_btn);
    }

    @Override
    public void setAttribute(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 below follow the order of this attribute array, and a missing text or
        // hint reads as null.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.inputType});
        setTextLabel(a.getString(0));
        setTextHint(a.getString(1));
        // TYPE_NULL (0) is the fallback when android:inputType is absent, so the EditText then
        // keeps the input type from the inflated layout.
        int inputType = a.getInt(2, InputType.TYPE_NULL);
        if (inputType != InputType.TYPE_NULL) {
            editText.setInputType(inputType);
        }
        // Recycled before the second obtain because TypedArray instances are pooled and must not
        // be used after recycle.
        a.recycle();
        TypedArray title = context.obtainStyledAttributes(attrs, R.styleable.title);
        rightBtn.setText(title.getString(R.styleable.title_right_btn_txt));
        title.recycle();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getEditableText() {
        return editText.getEditableText();
    }

    public int getSelectionEnd() {
        return editText.getSelectionEnd();
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /**
     * Watchers added here accumulate and setWatcher never removes them; use setWatcher where a
     * reused row must drop its previous watcher.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * 替换上一次设置的监听（列表项复用时使用）
     */
    public void setWatcher(TextWatcher textWatcher) {
        // Only the watcher set through this method is removed, so at most one watcher from this
        // method is attached at a time.
        if (watcher != null) {
            editText.removeTextChangedListener(watcher);
        }
        watcher = textWatcher;
        editText.addTextChangedListener(textWatcher);
    }

    public void setEditEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }

    public void setTextHint(String hint) {
        editText.setHint(hint);
    }

    public void setTextLabel(String label) {
        labelView.setText(label);
    }

    /**
     * 设置标签，标签宽度为文字宽度加上 extraWidth（像素）
     */
    public void adjustLabelWidth(String label, float extraWidth) {
        labelView.setText(label);
        // measureText uses the label's current paint, so a label 56 px wide with extraWidth 20
        // gets a minimum width of 76 px; the int cast drops any fraction.
        labelView.setMinWidth((int) (labelView.getPaint().measureText(label) + extraWidth));
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public void setOnRightBtnClicked(View.OnClickListener listener) {
        // In this class, attaching a listener is also what makes the button visible.
        rightBtn.setVisibility(VISIBLE);
        rightBtn.setOnClickListener(listener);
    }

    public void setFocusChange(final FocusChangeListener listener) {
        // Wraps the callback so callers receive the view and focus state through
        // FocusChangeListener; this replaces any earlier focus listener on the EditText.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onFocusChanged(v, hasFocus);
            }
        });
    }

    public interface FocusChangeListener {
        void onFocusChanged(View v, boolean hasFocus);
    }
}
