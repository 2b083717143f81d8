/*
 * Loads the user's apply list page by page, keeps the merged rows in one list and pushes that list
 * to the view. refresh and loadMore both go through loadApplyList, and its tag comes back as
 * extraTag in handleSuccess. A refresh tag clears the list before the new page is merged, and
 * pageNo is then taken from the server's paginator. A row whose applyId is already held is
 * skipped, so fetching the same page twice adds nothing.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.nav.order.ApplyListRes;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplyListPresenter extends BaseNetPresenter<ApplyListView> {

    private String refreshTag = "refresh";
    private String moreTag = "more";

    /**
     * Holds the last page the server confirmed. It starts at 0 and changes only on a successful
     * response, so after a failed loadMore the next loadMore asks for the same page again.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    private String statusFilter;

    private ArrayList<ApplyListRes.Item> items = new ArrayList<>();

    public void loadApplyList(String pageNo, String tag) {
        // Without a logged-in session nothing is requested and the loading indicator is closed.
        if (!SessionHelper.isLoggedIn(getView().getBaseActivity())) {
            getView().getBaseActivity().dismissLoading();
            return;
        }

        RequestSender sender = new RequestSender(getView().getBaseActivity(), tag);
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", String.valueOf(pageSize));
        // Only the value "toPay" adds statusCode=1; null or any other filter sends no status.
        // Putting the constant first keeps a null filter from throwing.
        if("toPay".equals(statusFilter))
            params.put("statusCode", "1");
        sender.send(params, RequestInfo.APPLY_LIST, ApplyListRes.class, this);
    }

    public void refresh() {
        pageNo = 0;
        loadApplyList(String.valueOf(pageNo), refreshTag);
    }

    public void setStatusFilter(String statusFilter) {
        this.statusFilter = statusFilter;
    }

    public void clearItems() {
        items.clear();
    }

    public void loadMore() {
        loadApplyList(String.valueOf(pageNo + 1), moreTag);
    }

    @Override
    public void handleSuccess(String type, Object bean, String operationType, String extraTag) {
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.APPLY_LIST.getOperationType().equals(operationType)) {
            ApplyListRes res = (ApplyListRes) bean;
            // The list is cleared only when the refresh answer arrives, so a failed refresh keeps
            // the old rows on screen.
            if (refreshTag.equals(extraTag)) {
                items.clear();
            }

            addNewItems(res.body.data.items);
            pageNo = res.body.data.paginator.page;
            // Example: page 2 with lastPage 5 enables more, and loadMore then asks for page 3.
            // Page 5 of 5 disables it.
            getView().setMore(res.body.data.paginator.page != res.body.data.paginator.lastPage);
            getView().stopRefreshing();
            getView().finishLoading();
            getView().showApplyList(items, extraTag);
        }
    }

    @Override
    public void handleFailure(String type, Object bean, String operationType, String extraTag) {
        super.handleFailure(type, bean, operationType, extraTag);
        if(RequestInfo.APPLY_LIST.getOperationType().equals(operationType)) {
            getView().stopRefreshing();
            getView().finishLoading();
        }
    }

    private void addNewItems(ArrayList<ApplyListRes.Item> items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (isNewItem(items.get(i).applyId)) {
                    this.items.add(items.get(i));
                }
            }
        }
    }

    private boolean isNewItem(String applyId) {
        boolean ret = true;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).applyId.equals(applyId)) {
                ret = false;
                break;
            }
        }

        return ret;
    }

    public ArrayList<ApplyListRes.Item> getItems() {
        return items;
    }
}
