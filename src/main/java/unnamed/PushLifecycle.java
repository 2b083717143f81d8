/*
 * Hooks the push SDK and pending push messages into activity lifecycle events. The SDK is set up
 * on create, pending messages are checked on resume, any push dialog is dismissed on pause, and a
 * returned request 2011 opens the pay plan.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.push.CreditLoanIntentService;
import com.valnolor.cashcredit.push.GTPushService;

public class PushLifecycle implements ActivityLifecycleHandler {
	@Override
	public void onActivityCreate(Bundle savedInstanceState) {
	    // Runs for each activity created, so initialization and registration repeat; both use the
	    // application instance, not the activity.
	    PushManager.getInstance().initialize(App.getInstance(), GTPushService.class);
        PushManager.getInstance().registerPushIntentService(App.getInstance(),  CreditLoanIntentService.class);
	}
    
	@Override
	public void onActivityResume(CommonActivity activity) {
		checkPendingPush(activity);
		
	}

	@Override
	public void onActivityPause(CommonActivity activity) {
		// Runs for every paused activity, not only the one that showed the dialog.
		PushHandler.dismissDialog();
	}

    protected void checkPendingPush(CommonActivity activity) {
        // Whitelisted activity classes, matched by full class name, never show pending pushes.
        if(!PushHandler.isWhitelistedActivity(activity.getClass().getName())) {
            PushHandler.checkPushMessage(activity);
        }

    }

	@Override
	public void onActivityResult(CommonActivity activity, int requestCode, int resultCode, Intent intent) {
		   if(requestCode == 2011 && resultCode == Activity.RESULT_OK) {
			   PushHandler.openPayPlan(activity);
		   }
		
	}
}
