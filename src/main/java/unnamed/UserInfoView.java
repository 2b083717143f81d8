package unnamed;

import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;

/**
 * Callbacks for the user info screen, from progress URL to warning text.
 */
public interface UserInfoView extends BaseView {

    void showProgress(String url);
    void showDropdown(DropdownList dropDown);
    void showAuthBody(AuthList.Body body);
    void showTitle(String title);
    void showMessage(String message);
    void showWarning(String warning);
}
