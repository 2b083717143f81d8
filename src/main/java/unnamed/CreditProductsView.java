/*
 * Callbacks for showing the fetched credit products and for ending the view's loading indicator.
 */
package unnamed;

import com.valnolor.cashcredit.mode.installment.CreditProductsRes;

import java.util.ArrayList;

public interface CreditProductsView extends BaseView {
    void showCreditProducts(ArrayList<CreditProductsRes.Data> products);
    void finishLoading();
}
