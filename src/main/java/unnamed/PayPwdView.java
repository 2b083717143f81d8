/*
 * Screen callbacks showing the pay-password reset link and set status.
 */
package unnamed;

public interface PayPwdView extends BaseView {
    void showResetPayPwdResult(String resetPayPwdUrl);
    void showPwdSetStatus(boolean isSet);
}
