/*
 * Shows the title, the creation time formatted as "yyyy-MM-dd HH:mm:ss" and the content of the
 * message passed in the "message" extra. The activity must be started with that extra set, since
 * the value is used without a null check.
 */
package com.valnolor.cashcredit.view.page.message;

import android.os.Bundle;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.message.MessageQueryRes;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import unnamed.DateFormatUtil;

public class MessageDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_activity);

        showMessageDetail();
    }

    private void showMessageDetail() {
        MessageQueryRes.Message message = (MessageQueryRes.Message)getIntent().getSerializableExtra("message");

        ((TextView)findViewById(R.id.messageTitle)).setText(message.title);
        ((TextView)findViewById(R.id.date)).setText(DateFormatUtil.formatTimestamp(message.gmtCreate,"yyyy-MM-dd HH:mm:ss"));
        ((TextView)findViewById(R.id.content)).setText(message.content);
    }

}
