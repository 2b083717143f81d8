package unnamed;

import android.content.Context;

/**
 * Stand-in for the Megvii ID-card licence manager that the app holds under this name. No licence is
 * ever cached, since the licence server always refuses.
 */
public class LicenseManager {

    public LicenseManager(Context context) {
    }

    /** The expiry of the cached licence, 0 when there is none. */
    public long checkCachedLicense() {
        return 0L;
    }
}
