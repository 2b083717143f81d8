/*
 * Loads the user's messages page by page into one deduplicated list and keeps their read status in
 * step with the server. refresh and loadMore pass a tag to queryMessages, and handleSuccess uses
 * it to decide whether to clear the list before merging. Marking one message or all messages read
 * changes the local status only after the server confirms, then redraws the whole list. Every
 * success dismisses the loading dialog.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.message.MessageQueryRes;
import com.valnolor.cashcredit.mode.message.MessageTagReadAllRes;
import com.valnolor.cashcredit.mode.message.MessageTagReadRes;

import java.util.ArrayList;
import java.util.HashMap;

public class MessagePresenter extends BaseNetPresenter<MessageView> {

    private ArrayList<MessageQueryRes.Message> messages = new ArrayList<>();
    /**
     * Pages count from 1 here, unlike the apply list. After each successful query the value
     * follows the server's paginator.
     */
    private int pageNo = 1;

    private String pageSize = "20";
    /**
     * Holds the id from the latest markRead until its answer arrives, because the answer is
     * matched only by operation type.
     */
    private String noticeId;

    public void refresh() {
        pageNo = 1;
        queryMessages(String.valueOf(pageNo), "refresh");
    }

    public void loadMore() {
        queryMessages(String.valueOf(pageNo + 1), "more");
    }

    private void queryMessages(String pageNo, String tag) {
        RequestSender sender = new RequestSender(getView().getBaseActivity(), tag);
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        sender.send(params, RequestInfo.MESSAGE_QUERY, MessageQueryRes.class, this);
    }

    public void markRead(String noticeId) {
        this.noticeId = noticeId;
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("noticeId", noticeId);
        sender.send(params, RequestInfo.MESSAGE_TAG_READ, MessageTagReadRes.class, this);
    }

    public void markAllRead() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        sender.sendDefault(RequestInfo.MESSAGE_TAG_READ_ALL, MessageTagReadAllRes.class, this);
    }

    @Override
    public void handleSuccess(String type, Object response, String operationType, String tag) {
        getView().getBaseActivity().dismissLoading();

        if (RequestInfo.MESSAGE_QUERY.getOperationType().equals(operationType)) {
            MessageQueryRes res = (MessageQueryRes) response;
            if ("refresh".equals(tag))
                messages.clear();

            // A response without body, data or paginator leaves pageNo and the more flag unchanged
            // and skips finishLoading. The list is still shown, and after a refresh it is empty.
            if (res.body != null && res.body.data != null && res.body.data.paginator != null) {
                appendMessages(res.body.data.items);
                // Example: page 1 with lastPage 1 reports no more. Page 1 of 3 reports more, and
                // the next loadMore asks for page 2.
                getView().setHasMore(res.body.data.paginator.page != res.body.data.paginator.lastPage);
                getView().finishLoading();
                pageNo = res.body.data.paginator.page;
            }
            getView().showMessages(messages);
        } else if(RequestInfo.MESSAGE_TAG_READ.getOperationType().equals(operationType)) {
            for (int i = 0; i < messages.size(); i++) {
                if(noticeId.equals(messages.get(i).id)) {
                    messages.get(i).status = "READED";
                }
            }

            getView().showMessages(messages);
        }else if(RequestInfo.MESSAGE_TAG_READ_ALL.getOperationType().equals(operationType)) {
            // Only messages already loaded are marked; pages fetched later take their status from
            // the server.
            for (int i = 0; i < messages.size(); i++) {

                messages.get(i).status = "READED";
            }

            getView().showMessages(messages);
        }
    }

    @Override
    public void handleFailure(String type, Object response, String operationType, String tag) {
        super.handleFailure(type, response, operationType, tag);
        if (RequestInfo.MESSAGE_QUERY.getOperationType().equals(operationType)) {
            getView().finishLoading();
        }
    }

    private void appendMessages(ArrayList<MessageQueryRes.Message> messages) {
        if (messages == null)
            return;
        for (MessageQueryRes.Message message : messages) {
            if (isNewMessage(message.id)) {
                this.messages.add(message);
            }
        }
    }

    /**
     * A linear scan by id, so merging a page of n items into m held ones takes about n·m
     * comparisons.
     */
    private boolean isNewMessage(String id){
        for(MessageQueryRes.Message message:messages){
            if(message.id.equals(id)){
                return false;
            }
        }
        return true;
    }
}
