/*
 * Contract for a trade-result screen: fetch the result for an order, render success or failure,
 * report the status, and control back and home navigation.
 */
package unnamed;

import com.valnolor.baselib.common.CommonActivity;

public interface TradeResultHandler {

    void requestTrade(CommonActivity activity, String operationType, String orderNo, String url, PresenterCallback presenterCallback);

    void onSuccess(Object result);

    void onFailure(Object result);

    boolean isBackIntercepted();

    void goHome();

    String getStatus(String id,Object result,String clazzName,String failReason);
}
