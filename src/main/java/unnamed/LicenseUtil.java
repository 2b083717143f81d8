package unnamed;

import android.content.Context;

/**
 * The device key that the ID-card licence is asked for.
 */
public class LicenseUtil {

    public static String getLicenseKey(Context context) {
        return AppContext.getInstance().getUuid();
    }
}
