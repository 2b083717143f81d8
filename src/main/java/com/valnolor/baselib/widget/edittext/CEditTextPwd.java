/*
 * Password variant of CEditText: after the base constructor applies the layout attributes, it
 * forces a masked text input type, overriding any android:inputType.
 */
package com.valnolor.baselib.widget.edittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 密码输入框：输入内容不可见
 */
public class CEditTextPwd extends CEditText {

    public CEditTextPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
