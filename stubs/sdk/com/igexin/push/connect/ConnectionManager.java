// Stand-in for the Getui push SDK's connection to its push server; there is no push server here,
// so the link is up whenever the device has a network.
package com.igexin.push.connect;

import com.igexin.base.core.log.Logger;
import com.igexin.push.util.PushUtils;

public class ConnectionManager {

    private static final ConnectionManager instance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return instance;
    }

    public void checkConnection() {
        Logger.log("ConnectionManager|connected = " + PushUtils.isNetworkAvailable());
    }
}
