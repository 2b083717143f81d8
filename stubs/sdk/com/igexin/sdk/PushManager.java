// Stand-in for the Getui push SDK's entry point. There is no push server here: initialize starts
// the SDK core (its polling timer), registerPushIntentService hands the device's client id to the
// app's intent service on the main looper, and transmit hands it a pushed payload the same way.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.igexin.push.core.CoreState;
import com.igexin.push.task.timer.PollingTimerTask;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GTIntentService service;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> serviceClass) {
        CoreState.context = context.getApplicationContext();
        CoreState.initialized = true;
        CoreState.started = true;
        CoreState.pushEnabled = true;
        PollingTimerTask.getInstance().start();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        final Context app = context.getApplicationContext();
        if (service != null && service.getClass() == serviceClass && service.getBaseContext() == app) return;
        try {
            service = serviceClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        service.attach(app);
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String clientId = UUID.nameUUIDFromBytes((app.getPackageName() + androidId).getBytes())
                .toString().replace("-", "");
        final GTIntentService target = service;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onReceiveClientId(app, clientId);
            }
        });
    }

    /** A message the push server sends to this device. */
    public void transmit(byte[] payload) {
        final GTIntentService target = service;
        final GTTransmitMessage msg = new GTTransmitMessage(payload);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) target.onReceiveMessageData(target.getBaseContext(), msg);
            }
        });
    }
}
