package unnamed;

import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;

/**
 * Callbacks for the certification check: the auth list, the dropdown data, the bind-card and
 * pay-password pages to open, and the withholding authorization state.
 */
public interface UserInfoView extends BaseView {

    void showWithholdingAuth(String state);
    void showDropdown(DropdownList dropDown);
    void showAuthBody(AuthList.Body body);
    void openBindCardPage(String redirectUrl);
    void showMessage(String message);
    void openPayPwdPage(String redirectUrl);
}
