package unnamed;

/**
 * Callbacks of the card unbind verification: the salt for the first step, the SMS sent, and the
 * SMS countdown to start.
 */
public interface ProfileView extends BaseView {

    public void startSmsCountdown();

    public void showSmsSent();

    public void showSalt(String salt, String saltId);

}
