/*
 * Screen callbacks for the first binding step: bank list, salt with its id, and the bind token.
 */
package unnamed;

import com.valnolor.cashcredit.mode.auth.bank.BankList;

import java.util.ArrayList;

public interface BindCardView extends BaseView {

    void showBankList(ArrayList<BankList.Bank> bankList);

    void showSalt(String salt, String saltId);

    void showCardId(String token);
}
