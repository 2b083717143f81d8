package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.baselib.common.CommonActivity;

/**
 * Hooks an activity forwards at creation, resume, result delivery and pause.
 */
public interface ActivityLifecycleHandler {
    void onActivityCreate(Bundle bundle);
    void onActivityResult(CommonActivity activity, int requestCode, int resultCode, Intent data);
    void onActivityResume(CommonActivity activity);
    void onActivityPause(CommonActivity activity);
}
