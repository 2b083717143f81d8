/*
 * Receives each successful reply with its tag, operation type and message.
 */
package unnamed;

public interface RequestResultView extends BaseView{
    void onRequestResult(String tag, Object response, String operationType, String msg);

}
