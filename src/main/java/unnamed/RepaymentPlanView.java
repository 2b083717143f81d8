/*
 * Screen callback receiving plan items, with summary values placed on item zero.
 */
package unnamed;

import com.valnolor.cashcredit.mode.order.RepaymentPlanRes;

import java.util.ArrayList;

public interface RepaymentPlanView extends BaseView{
    void showRepaymentPlan(ArrayList<RepaymentPlanRes.Item> items);
}
