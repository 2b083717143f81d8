package unnamed;

import com.valnolor.baselib.common.CommonActivity;

/**
 * Routes from the given activity to the destination named by target.
 */
public interface Navigator {
    void navigate(CommonActivity activity, String target);
}
