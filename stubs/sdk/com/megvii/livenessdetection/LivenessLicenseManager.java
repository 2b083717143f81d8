// Stand-in for the Megvii Face++ liveness licence manager: there is no licence here, so the
// licence check always refuses.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** The licence's expiry time; 0 means no licence. */
    public long a() {
        return 0;
    }
}
