/*
 * Callback that shows a loan limit string together with a numeric type.
 */
package unnamed;

public interface LoanLimitView extends BaseView {
    void showLoanLimit(int type, String limit);
}
