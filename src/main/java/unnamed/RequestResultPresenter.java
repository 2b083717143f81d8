/*
 * Forwards every successful reply unchanged to the view, which does the routing itself.
 */
package unnamed;

public class RequestResultPresenter extends BaseNetPresenter<RequestResultView>{
    @Override
    public void handleSuccess(String tag, Object resultBean, String operationType,String msg) {
        getView().onRequestResult(tag, resultBean, operationType, msg);
    }
}
