package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Implementations start a face check for the callback and later receive the matching activity
 * result.
 */
public interface FaceAuthHandler {
     void startFaceAuth(Context context, AuthResultCallback callback);

     void onActivityResult(int requestCode, int resultCode, Intent data);
}
