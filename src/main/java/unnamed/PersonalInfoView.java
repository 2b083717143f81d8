package unnamed;

import com.valnolor.baselib.model.common.GpsLocation;

/**
 * The register screen as RegisterPresenter sees it.
 */
public interface PersonalInfoView extends BaseView {

    String getPhone();

    String getPassword();

    String getSmsCode();

    /**
     * The phone the SMS code was sent to, or null before any was sent.
     */
    String getVerifiedPhone();

    /**
     * Registered; token is the new session's token.
     */
    void onRegistered(String token);

    /**
     * The address of the register protocol.
     */
    void setProtocolUrl(String url);

    boolean isLocationEnabled();

    GpsLocation getLocation();

    /**
     * The phone is free: go on to the captcha and the SMS code.
     */
    void onPhoneAvailable();
}
