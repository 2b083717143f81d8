/*
 * Fetches the credit products, keeps the last list in the public products field and hands that
 * list to the view. A failure ends the view's loading state.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.installment.CreditProductsRes;

import java.util.ArrayList;
import java.util.HashMap;

public class CreditProductsPresenter extends BaseNetPresenter<CreditProductsView> {

    public ArrayList<CreditProductsRes.Data> products;

    public void loadCreditProducts() {
        // The blocking dialog appears only while products is null or empty. A reload over a list
        // that is already shown runs without it.
        if(products== null || products.size()==0) {
            getView().getBaseActivity().showLoadingDialog();
        }
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        // the parameter is built but not sent with the request
        params.put("supportCash", "true");
        sender.sendDefault(RequestInfo.GET_CREDIT_PRODUCTS, CreditProductsRes.class, this);
    }

    @Override
    public void handleSuccess(String type, Object bean, String operationType, String extraTag) {
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.GET_CREDIT_PRODUCTS.getOperationType().equals(operationType)) {
            CreditProductsRes res = (CreditProductsRes) bean;
            products = res.body.data;
            getView().showCreditProducts(res.body.data);
        }
    }

    @Override
    public void handleFailure(String type, Object bean, String operationType, String extraTag) {
        // finishLoading runs for a failure of any operation type, since this presenter sends only
        // GET_CREDIT_PRODUCTS.
        super.handleFailure(type, bean, operationType, extraTag);
        getView().finishLoading();
    }
}
