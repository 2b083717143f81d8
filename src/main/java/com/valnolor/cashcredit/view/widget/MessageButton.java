/*
 * Button with an unread-count badge whose text and background image change with the length of the
 * count string.
 */
package com.valnolor.cashcredit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valnolor.baselib.widget.comm.BaseRelativeLayoutView;
import com.valnolor.cashcredit.R;

public class MessageButton extends BaseRelativeLayoutView {
	private TextView messageNum;
	public MessageButton(Context context) {
		super(context);
	}

	public MessageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void findViews() {
		messageNum = (TextView) findViewById(R.id.messageNum);
		// Raised so the badge draws above its siblings in the relative layout.
		messageNum.bringToFront();
	}

	@Override
	public int getLayoutId() {
		return R.layout.message_button;
	}

	public void setMessageNum(String messageNumStr) {
		// Null, empty or "0" hides the badge but keeps its space, since INVISIBLE is used. One
		// character, such as "7", gets the small background and two, such as "12", get the big
		// one. Three or more, such as "105", clear the text and show the message_more image
		// instead.
		if(messageNumStr == null || "".equals(messageNumStr) || "0"
				.equals(messageNumStr)) {
			messageNum.setVisibility(INVISIBLE);
		}else {
			messageNum.setVisibility(VISIBLE);
			if(messageNumStr.length() < 2) {
				messageNum.setText(messageNumStr);
				messageNum.setBackgroundResource(R.mipmap.message_small_bg);
			}else if(messageNumStr.length() < 3) {
				messageNum.setText(messageNumStr);
				messageNum.setBackgroundResource(R.mipmap.message_big_bg);
			}else {
				messageNum.setText("");
				messageNum.setBackgroundResource(R.mipmap.message_more);
			}
		}
	}
}
