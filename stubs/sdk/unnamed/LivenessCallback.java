package unnamed;

import android.content.Context;

/**
 * Stand-in for the Megvii ID-card licence result that the app holds under this name. The licence
 * server always refuses, so the result stays 0 (not licensed).
 */
public class LivenessCallback {

    public LivenessCallback(Context context) {
    }

    public long getResultCode() {
        return 0L;
    }
}
