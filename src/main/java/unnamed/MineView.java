/*
 * Callbacks for MinePresenter to show the balance and the avatar and to confirm an avatar upload.
 */
package unnamed;

import com.valnolor.cloudfinance.hostmanager.model.AccountBalance;

public interface MineView extends BaseView {
    void showBalance(AccountBalance accountBalance);

    void showAvatar(String url);

    void onAvatarUploaded();
}
