/*
 * Holds the listener through which a fragment of the auth flow hands its result to its host; it is
 * null until the host sets it.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * 认证流程中的页面，结果交给所在界面的 ResultListener
 */
public class BaseFragment extends Fragment {

    private ResultListener resultListener;

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public ResultListener getResultListener() {
        return resultListener;
    }

    public interface ResultListener {
        void onResult(String processCode, String token, String website, int returnCode);
    }
}
