/*
 * Application class that starts the push SDK in every process, then returns early in any process
 * whose name contains pushservice. The remaining setup runs only in other processes. There it
 * stores the singleton, sets up the page router with two url-to-activity routes, and turns on test
 * settings when is_test is set. When black_box is set it starts FMAgent in sandbox or production
 * mode, then creates the push lifecycle and cache handlers.
 */
package com.valnolor.cashcredit.common;

import android.app.ActivityManager;
import android.content.Context;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.igexin.sdk.PushManager;
import com.valnolor.cashcredit.R;

import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.AuthConfigProvider;
import unnamed.ClearCacheHandler;
import unnamed.DebugSettings;
import unnamed.PageRouter;
import unnamed.PushLifecycle;
import unnamed.RouteRegistrar;
import unnamed.TestEnvironment;

public class App extends AppContext {
    public AuthConfigProvider appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
	    PushManager.getInstance().initialize(this.getApplicationContext(),null);
        // This is null if no running process matches our pid; that start goes on as the main one.
        String processName = getProcessName(this.getApplicationContext());
	    if(processName != null && processName.contains("pushservice")){//个推进程
		    return ;
	    }
        // Because of the return above, this class sets the shared instance only outside the push
        // service process.
        instance = this;
        PageRouter.init(this, false);
        registerRoutes();
        if(getInstance().getResources().getBoolean(R.bool.is_test)) {
            TestEnvironment.init();
            DebugSettings.setEnabled(true);
        }
        if(getResources().getBoolean(R.bool.black_box)) {
            // An FMException from init is caught and printed, so a failed start does not stop
            // initServices from running.
            try {
                if (getInstance().getResources().getBoolean(R.bool.black_box)) {
                    if(getInstance().getResources().getBoolean(R.bool.is_test)){
                        FMAgent.init(getBaseContext(), "sandbox");
                    }else {
                        FMAgent.init(getBaseContext(), "production");
                    }
                }
            } catch (FMException e) {
                e.printStackTrace();
            }
        }
        initServices();
    }

    private void registerRoutes() {
        PageRouter.addRegistrar(new RouteRegistrar() {
            @Override
            public void register(Map<String, Class<?>> route) {
                try {
                    // Class.forName resolves each activity at run time. If the first lookup
                    // throws, the second put is skipped too, so neither route is added.
                    route.put("http://core/webh5pay", Class.forName("com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay"));
                    route.put("http://core/index", Class.forName("com.valnolor.cashcredit.view.page.navi.IndexActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	/**
	 * Matches this process's pid against the running processes and returns that entry's name. It
	 * also returns null when the system gives no process list.
	 */
	String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.pid == pid) {
				processName = appProcess.processName;
				return processName;
			}
		}
		return processName;
	}

    /**
     * Casts the inherited shared instance, which onCreate sets only outside the push service
     * process.
     */
    public static App getInstance() { return (App) instance; }
    
    private void initServices() {
        lifecycleHandler = new PushLifecycle();
        navigator = new ClearCacheHandler();
    }

    public AuthConfigProvider getAppComponent() {
        return appComponent;
    }

}
