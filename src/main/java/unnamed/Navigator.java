package unnamed;

import com.valnolor.baselib.common.CommonActivity;

/**
 * Handles a session that the server reports as expired (head.code 401); message is the server's
 * text.
 */
public interface Navigator {
    void onSessionOut(CommonActivity activity, String message);
}
