/*
 * Starts the face-auth activity for a result and passes the request as a Parcelable extra; one
 * lazily created shared instance serves all callers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pingan.eauthsdk.api.EAuthRequest;
import com.pingan.eauthsdk.component.EAuthActivity;

/**
 * Opens the face-auth screen for a result.
 */
public class ActivityLauncher {

    private static ActivityLauncher instance;

    public static synchronized ActivityLauncher getInstance() {
        if (instance == null) instance = new ActivityLauncher();
        return instance;
    }

    /**
     * context must be an Activity, because it is cast so that the screen can be started for a
     * result under requestCode.
     */
    public void launch(Context context, EAuthRequest request, int requestCode) {
        Intent intent = new Intent(context, EAuthActivity.class);
        intent.putExtra("EauthRequestParcelable", request);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
