package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatApiFactory {

    public static WechatApi createWechatApi(Context context, String appId, boolean checkSignature) {
        return new WechatApi(WXAPIFactory.createWXAPI(context, appId, checkSignature));
    }
}
