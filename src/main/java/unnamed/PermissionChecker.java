/*
 * Reports whether any of the given permissions is currently denied, stopping at the first denied
 * one; an empty list yields false.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

	private final Context context;

    public PermissionChecker(Context context) {
		// Keeps only the application context, so the checker never holds the activity it was
		// given.
		this.context = context.getApplicationContext();
	}

    public boolean hasAnyDenied(String... permissions) {
		for (String permission : permissions) {
            if (isDenied(permission)) return true;
		}
		return false;
	}

    private boolean isDenied(String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
	}
}
