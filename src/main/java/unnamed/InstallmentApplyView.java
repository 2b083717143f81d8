/*
 * Screen side of the installment form. The presenter reads the amount and referee fields through
 * the getters and opens pickers with showDropdown and a type tag. It shows each choice, and calls
 * the reset methods to clear choices that a new earlier pick has invalidated.
 */
package unnamed;

import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;

import java.util.ArrayList;

/**
 * View of the installment form; InstallmentApplyPresenter holds the choices behind it.
 */
public interface InstallmentApplyView extends BaseView {
    void retryLocation(String key);

    void showDropdown(ArrayList<DropdownList.DropdownItem> items, String type);

    String getAmount();

    String getRecoName();

    String getRecoMobile();

    void showContract(String url);

    void showDuration(String duration, String amount);

    void showRepaymentTrial(RepaymentTrialRes.Data data, String productCategory);

    void showProduct(String productName);

    void showAgent(String agent, boolean visible);

    void showClassify(String classifyName);

    void resetAgents();

    void resetClassifies();

    void resetDurations();
}
