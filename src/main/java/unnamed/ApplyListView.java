/*
 * Callbacks ApplyListPresenter uses to show the merged list and to end its refresh and paging
 * indicators.
 */
package unnamed;

import com.valnolor.cashcredit.mode.nav.order.ApplyListRes;

import java.util.ArrayList;

public interface ApplyListView extends BaseView {
    void showApplyList(ArrayList<ApplyListRes.Item> items, String tag);

    void stopRefreshing();

    void finishLoading();

    void setMore(boolean hasMore);
}
