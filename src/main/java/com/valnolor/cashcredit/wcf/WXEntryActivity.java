/*
 * Handles callbacks from the open SDK's WechatHandlerActivity. onCreate reads the app ID from a
 * string resource and registers it with a new IWXAPI. A get-message request opens this app's own
 * launch screen, and a show-message request toasts the extInfo of an app-extend object.
 */
package com.valnolor.cashcredit.wcf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import unnamed.ResourceUtils;
import unnamed.ToastUtil;

public class WXEntryActivity extends WechatHandlerActivity {

    private IWXAPI api;
    /**
     * Static, so the value outlives each instance: if the resource lookup fails, the ID stored by
     * an earlier instance is used, or null on first launch.
     */
    private static String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int resId = ResourceUtils.getResourceId(getBaseContext(), "wx_appid", "string");
        // A resource ID of 0 means no string named wx_appid was found, so appId is left as it was.
        if (resId != 0) {
            appId = getString(resId);
        }

        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // The incoming message is not read; every such request only brings up the app's launcher
        // activity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // A null message, or any media type other than WXAppExtendObject, is ignored and shows
        // nothing.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            ToastUtil.getInstance().makeToast(this, obj.extInfo,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
