package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.baselib.common.CommonActivity;

/**
 * Hooks an activity forwards at creation, init, result delivery and destruction.
 */
public interface ActivityLifecycleHandler {
    void onActivityCreate(Bundle bundle);
    void onActivityResult(CommonActivity activity, int requestCode, int resultCode, Intent data);
    void onActivityInit(CommonActivity activity);
    void onActivityDestroy(CommonActivity activity);
}
