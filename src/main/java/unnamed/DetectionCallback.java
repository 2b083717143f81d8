package unnamed;

import com.pingan.paeauth.UserTip;
import com.pingan.paeauth.bean.PALivenessDetectionFrame;

/**
 * Told of each tip of the liveness detection and of its final frame.
 */
public interface DetectionCallback {

    void onTip(UserTip tip);

    void onResult(PALivenessDetectionFrame frame, UserTip tip);
}
