/*
 * Looks up resource ids by name in this application's own package.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.valnolor.cashcredit.common.App;

public class ResourceUtils {
  /**
   * Read once at class load, so App.getInstance() must already return the application.
   */
  public static final String packageName;

  static {
    //当前应用的包名
    packageName = App.getInstance().getPackageName();
  }

  /**
   * The context only supplies the PackageManager; the lookup always uses packageName. Returns 0
   * when no such resource exists and -1 when the package cannot be found.
   */
  public static int getResourceId(Context context, String filename, String type) {
    PackageManager pm = context.getPackageManager();
    int resourceId;
    try {
      Resources resources = pm.getResourcesForApplication(packageName);
      //获得指定包名的资源ID
      resourceId = resources.getIdentifier(filename, type, packageName);
      return resourceId;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      resourceId = -1;
    }
    return resourceId;
  }
}
