/*
 * Lets LoanApplyPresenter show each reply and read the form: the show methods receive the rule,
 * trial, contract path and dropdown data, and the getters return the string values the presenter
 * puts into its requests.
 */
package unnamed;

import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;
import com.valnolor.cashcredit.mode.installment.RuleRes;

/**
 * View of the cash-loan form; LoanApplyPresenter reads the form through the getters.
 */
public interface LoanApplyView extends BaseView {
    void showRuleInfo(RuleRes.Data rule);

    void showRepaymentTrial(RepaymentTrialRes.Data data);

    void showContract(String url);

    void showDropdown(DropdownList.DropdownListData data, String block);

    String getBorrowPurpose();

    String getRepaymentSource();

    String getProductNo();

    String getProductType();

    String getAmount();

    String getDuration();
}
