/*
 * Gets a request's result with its operation type and extra tag, called by RequestTask on the main
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;

public interface PresenterCallback {

	void onBitmap(Bitmap bitmap, String extraTag);

    void onSuccess(String type, Object bean, String operationType, String extraTag);

    void onFailure(String type, Object bean, String operationType, String extraTag);

}
