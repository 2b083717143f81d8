package unnamed;

/**
 * The password login screen as LoginPresenter sees it.
 */
public interface LoginView extends BaseView {

    /**
     * The phone to log in with, as shown or, for a masked saved number, the number itself.
     */
    String getPhone();

    String getPassword();
}
