// Stand-in for the Tongdun device-risk SDK (a device fingerprint service that can't be had here):
// init takes the environment, "sandbox" or "production", and refuses any other.
package cn.tongdun.android.shell;

import android.content.Context;

import cn.tongdun.android.shell.exception.FMException;

public class FMAgent {

    public static void init(Context context, String env) throws FMException {
        if (!"sandbox".equals(env) && !"production".equals(env)) throw new FMException("unknown env: " + env);
    }
}
