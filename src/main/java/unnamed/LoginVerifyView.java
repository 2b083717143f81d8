package unnamed;

import com.valnolor.baselib.model.common.GpsLocation;

/**
 * The SMS-code login screen as LoginVerifyPresenter sees it.
 */
public interface LoginVerifyView extends BaseView {

    boolean isLocationReady();

    GpsLocation getLocation();

    /**
     * The code was accepted; token is the new session's token.
     */
    void onLoginSuccess(String token);

    /**
     * Opens the register protocol at contractUrl.
     */
    void showProtocol(String contractUrl);
}
