/*
 * Asks for the first page of unread messages and shows the paginator's items value as the unread
 * count. The message rows themselves are not used.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.message.MessageQueryRes;

import java.util.HashMap;

public class UnreadCountPresenter extends BaseNetPresenter<UnreadCountView> {

    public void fetchUnreadCount() {
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "20");
        // status=UN_READ limits the query to unread messages. The paging values are fixed because
        // only the paginator is read.
        params.put("status", "UN_READ");
        sender.send(params, RequestInfo.MESSAGE_QUERY, MessageQueryRes.class, this);
    }

    @Override
    public void handleSuccess(String type, Object response, String operationType, String tag) {
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.MESSAGE_QUERY.getOperationType().equals(operationType)) {
            MessageQueryRes res = (MessageQueryRes) response;
            getView().showUnreadCount(String.valueOf(res.body.data.paginator.items));
        }
    }

}
