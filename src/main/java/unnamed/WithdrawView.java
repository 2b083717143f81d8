/*
 * A view told the outcome of a withdrawal, given as the raw response object.
 */
package unnamed;

public interface WithdrawView extends BaseView {

    public void showWithdrawResult(Object result);

}
