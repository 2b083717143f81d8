// Stand-in for the Getui push SDK's utilities: silent time and network state.
package com.igexin.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.CoreState;

import java.util.Calendar;

public class PushUtils {

    public static boolean isSilentTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int sinceBegin = (c.get(Calendar.HOUR_OF_DAY) - SdkConfig.silentBeginHour + 24) % 24;
        return sinceBegin < SdkConfig.silentDurationHours;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) CoreState.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
