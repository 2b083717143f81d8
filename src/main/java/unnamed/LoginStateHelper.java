package unnamed;

import java.util.Observable;

/**
 * Tells the observers that are added to it that a login succeeded.
 */
public class LoginStateHelper extends Observable {

    private static final LoginStateHelper instance = new LoginStateHelper();

    public static LoginStateHelper getInstance() {
        return instance;
    }

    public void notifyLoginSuccess() {
        setChanged();
        notifyObservers();
    }
}
