/*
 * Callbacks for MessagePresenter to redraw the message list and update its paging indicators.
 */
package unnamed;

import com.valnolor.cashcredit.mode.message.MessageQueryRes;

import java.util.ArrayList;

public interface MessageView extends BaseView {
    void showMessages(ArrayList<MessageQueryRes.Message> messages);

    void finishLoading();

    void setHasMore(boolean hasMore);

}
