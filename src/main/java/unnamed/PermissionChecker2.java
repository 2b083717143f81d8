package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker2 {

	private final Context context;

    public PermissionChecker2(Context context) {
		this.context = context.getApplicationContext();
	}

    public boolean hasAnyDenied(String... permissions) {
		for (String permission : permissions) {
            if (isDenied(permission)) return true;
		}
		return false;
	}

    private boolean isDenied(String permission) {
		return x.a(context, permission) == PackageManager.PERMISSION_DENIED;
	}
}
