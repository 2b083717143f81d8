package unnamed;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The app's front of the WeChat OpenSDK, served as the AAR com.tencent.mm.opensdk:wechat-sdk-android
 * 6.8.0 (a dependency of type aar in the pom).
 */
public class WechatApi {

    private final IWXAPI api;

    WechatApi(IWXAPI api) {
        this.api = api;
    }

    public boolean registerApp(String appId) {
        return api.registerApp(appId);
    }

    public boolean isWechatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * True when the installed WeChat is recent enough for this SDK.
     */
    public boolean isWechatApiSupported() {
        return api.getWXAppSupportAPI() >= Build.MIN_SDK_INT;
    }
}
