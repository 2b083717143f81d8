// Stand-in for ShareSDK's WeChat callback activity: WeChat opens it with action "show" and the
// extra "extInfo" (an app-extend message to show), or "get" (WeChat asks the app for a message);
// it hands the request to the app's callback and finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WXMediaMessage msg = new WXMediaMessage();
        if ("show".equals(intent.getAction())) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = intent.getStringExtra("extInfo");
            msg.mediaObject = obj;
            onShowMessageFromWXReq(msg);
        } else if ("get".equals(intent.getAction())) {
            onGetMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
