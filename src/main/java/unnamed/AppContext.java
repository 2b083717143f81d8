/*
 * An Application subclass that records the simple class names of activities as they are created
 * and destroyed, and offers app-wide helpers: dp/px conversion, touch slop values, external
 * storage paths, a persistent device ID, the top running activity and an installed-package check.
 * The conversion helpers read the static instance field, so it must be set before they are called.
 * The navigator and lifecycle handler fields are public, and their getters only return them.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewConfiguration;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class AppContext extends Application {
    public static AppContext instance;
    public Navigator navigator;
    public ActivityLifecycleHandler lifecycleHandler;
    /**
     * Simple class names of the activities alive in this process, oldest first.
     */
    private final List<String> activityNames = new ArrayList<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, so activities created after the application starts are tracked;
        // remove() drops only the first matching name, so two live instances of one class leave
        // one entry after either is destroyed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityNames.add(activity.getClass().getSimpleName());
            }

            public void onActivityDestroyed(Activity activity) {
                activityNames.remove(activity.getClass().getSimpleName());
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Returns the live list itself, so callers see later changes, and any change they make alters
     * the tracked names and the count.
     */
    public List<String> getActivityNames() {
        return activityNames;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public Navigator getNavigator() {
        return this.navigator;
    }

    public ActivityLifecycleHandler getLifecycleHandler() {
        return this.lifecycleHandler;
    }

    public int dpToPx(float dp) {
        // Rounds half up by adding 0.5 before truncating: density 2.0 and 10.3 dp give 20.6 + 0.5
        // = 21.1, so 21.
        dp = instance.getResources().getDisplayMetrics().density * dp;
        return (int) (0.5F + dp);
    }

    public int getTouchSlop() {
        return ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
    }

    public int pxToDp(float px) {
        // Same rounding in the other direction: 45 px at density 3.0 gives 15.0 + 0.5 = 15.5, so
        // 15.
        px /= instance.getResources().getDisplayMetrics().density;
        return (int) (0.5F + px);
    }

    public String getUuidDir() {
        return Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/uuid/";
    }

    public int getPagingTouchSlop() {
        return ViewConfiguration.get(getApplicationContext()).getScaledPagingTouchSlop();
    }

    public String getExternalCachePath() {
        return Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/cache/";
    }

    /**
     * Prefers the stored ID, then android_id. One fixed value, or anything under 15 characters, is
     * replaced by a random 64-bit hex string of 16 digits. Only a value not
     * read from the file is written back. The returned ID gets an "a" prefix that is not stored.
     */
    public String getUuid() {
        // Tracks whether the ID came from the file, so only a newly obtained value is persisted;
        // an empty file counts as absent.
        boolean fromFile = true;
        String uuidDir = getUuidDir();
        String uuid = FileUtil.readFile(uuidDir, "uuid.txt");
        if (uuid == null || "".equals(uuid)) {
            fromFile = false;
            uuid = Settings.Secure.getString(getContentResolver(), "android_id");
        }
        if (uuid == null || uuid.equals("9774d56d682e549c") || uuid.length() < 15)
            uuid = String.format("%016x", new BigInteger(64, new SecureRandom()));
        if (!fromFile)
            FileUtil.writeFile(uuidDir, uuid, "uuid.txt");
        return "a" + uuid;
    }

    /**
     * The number of activities alive in this process.
     */
    public int getActivityCount() {
        return activityNames.size();
    }

    public String getTopActivityName() {
        // Asks for at most one task; an empty list leaves the returned name null.
        List<ActivityManager.RunningTaskInfo> mRunningActivities = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        String className = null;
        if (mRunningActivities.size() > 0)
            className = mRunningActivities.get(0).topActivity.getClassName();
        return className;
    }

    public boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        PackageInfo packageInfo;
        try {
            // A missing package throws NameNotFoundException, which is printed and mapped to
            // false.
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null)
            installed = true;
        else
            installed = false;
        return installed;
    }
}
