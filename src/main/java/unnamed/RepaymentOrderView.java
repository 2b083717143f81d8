/*
 * Order-detail screen callbacks: showing the order itself and the results of the repayment and
 * prepayment trial calculations.
 */
package unnamed;

import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;
import com.valnolor.cashcredit.mode.order.OrderDetailRes;
import com.valnolor.cashcredit.mode.order.PrepaymentTrialRes;

public interface RepaymentOrderView extends BaseView{
    void showRepaymentTrial(RepaymentTrialRes.Data data);
    void showOrderDetail(OrderDetailRes.Data data);
    void showPrepaymentTrial(PrepaymentTrialRes.Data data);
}
