/*
 * A view told the outcome of a deposit, given as the raw response object.
 */
package unnamed;

public interface DepositView extends BaseView {

    public void showDepositResult(Object result);

}
