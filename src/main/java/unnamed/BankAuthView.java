/*
 * Screen callbacks for the second binding step: SMS token, bound card id, withholding page and
 * status, and the auth list.
 */
package unnamed;

import com.valnolor.cashcredit.mode.auth.AuthList;

public interface BankAuthView extends BaseView {

    void showSmsSent(String token);

    void showCardInfo(String cardId);

    void showWithHoldingAuth(String redirectContent);

    void showQueryAuth(String isBusiOpen);

    void showAuthList(AuthList.Body body);
}
