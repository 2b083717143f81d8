/*
 * Handles Getui push callbacks, and only the client-id and message-data callbacks do any work. The
 * client id is stored in the app's CookieManager and committed. A message payload is turned into
 * text, parsed by PushHandler and shown as a notification titled with the app name. The payload is
 * also kept in pushMessage.txt in the external cache folder, the same file NofityActivity writes.
 */
package com.valnolor.cashcredit.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;

import unnamed.CookieManager;
import unnamed.FileUtil;
import unnamed.PushHandler;
import unnamed.PushNotifier;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 */
public class CreditLoanIntentService extends GTIntentService {

    public CreditLoanIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * 接收个推clientid
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        CookieManager cookieManager = CookieManager.getInstance(App.getInstance());
        // String.valueOf turns a null id into the text "null" rather than passing null on.
        cookieManager.setClientId(String.valueOf(clientId));
        cookieManager.commit();
        Log.e("GTIntentService", "onReceiveServicePid:" + clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);
            String readFile = FileUtil.readFile(
                    App.getInstance().getExternalCachePath(), "pushMessage.txt");
            PushNotifier notifier = new PushNotifier(context);
            notifier.showNotification(getString(R.string.app_name), PushHandler.parsePushModel(data));
            // The payload is written only when the file is missing or empty, so a message already
            // stored there is not replaced by this callback.
            if (readFile == null || "".equals(readFile)) {
                FileUtil.writeFile(App.getInstance().getExternalCachePath(), data,
                        "pushMessage.txt");
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

}
