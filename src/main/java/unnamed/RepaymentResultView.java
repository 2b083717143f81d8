/*
 * Screen callback that displays the queried repayment result data.
 */
package unnamed;

import com.valnolor.cashcredit.mode.order.RepaymentResultRes;

public interface RepaymentResultView extends BaseView{
    void showRepaymentResult(RepaymentResultRes.Data data);
}
