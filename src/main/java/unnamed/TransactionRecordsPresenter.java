/*
 * Pages through transaction records, building one list across pages with no repeated order
 * numbers. refreshRecords asks for page 1 tagged "is_refresh", and loadMoreRecords asks for the
 * page after pageIndex with an empty tag. handleSuccess takes the page number from the server's
 * paginator, clears the list on a refresh, appends the new orders and hands the whole list to the
 * view with the tag and a last-page flag. Trade types are loaded separately and passed straight to
 * the view.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cloudfinance.hostmanager.model.TransactionRecordsResponse;
import com.valnolor.cloudfinance.hostmanager.model.TransactionTradeTypeResponse;

import java.util.ArrayList;

public class TransactionRecordsPresenter extends BaseNetPresenter<TransactionRecordsView> {

    /**
     * The page of the last response, not a local count. It starts at 1.
     */
    private int pageIndex = 1;
    private TransactionRecordsResponse recordsResponse = null;
    private ArrayList<TransactionRecordsResponse.TransactionRecordsItem> recordsList = new ArrayList<>();

    private void appendNewRecords(ArrayList<TransactionRecordsResponse.TransactionRecordsItem> newList) {
        if (newList != null) {
            for (int i=0;i<newList.size();i++) {
                // Skips orders already in the list. If the list holds A and B and a page returns B
                // and C, only C is added.
                if (isNewOrder(newList.get(i).tradeOrderNo)) recordsList.add(newList.get(i));
            }
        }
    }

    private boolean isNewOrder(String tradeNo) {
        for (int i=0;i<recordsList.size();i++) {
            // Each incoming item needs a non-null tradeOrderNo, because equals is called on it.
            if (tradeNo.equals(recordsList.get(i).tradeOrderNo)) return false;
        }
        return true;
    }

    public void refreshRecords(String tradeType, String startDate, String endDate) {
        getView().getBaseActivity().showLoadingWithMessage("");
        // A refresh starts again from page 1; the "is_refresh" tag makes handleSuccess clear the
        // list before appending.
        TransactionRecordsResponse.request(getView().getBaseActivity(), tradeType, startDate, endDate, "1", this, "is_refresh");
    }

    public void loadTradeTypes() {
        TransactionTradeTypeResponse.request(getView().getBaseActivity(), this);
    }

    public void loadMoreRecords(String tradeType, String startDate, String endDate) {
        // Shows no loading dialog. With pageIndex 2 it asks for page "3".
        TransactionRecordsResponse.request(
                getView().getBaseActivity(), tradeType, startDate, endDate, String.valueOf(pageIndex + 1), this, "");
    }

    public void reloadRecords(String tradeType, String startDate, String endDate) {
        // Unlike refreshRecords, this resets the page at once, so a loadMoreRecords sent before
        // the response arrives asks for page 2.
        pageIndex = 1;
        refreshRecords(tradeType, startDate, endDate);
    }

    /**
     * Returns the live list that later responses change.
     */
    public ArrayList<TransactionRecordsResponse.TransactionRecordsItem> getRecords() {
        return recordsList;
    }

    @Override
    public void handleSuccess(String tag, Object result, String operationType, String extra) {
        if (RequestInfo.GET_TRADELIST.getOperationType().equals(operationType)) {
            recordsResponse = (TransactionRecordsResponse) result;
            pageIndex = recordsResponse.body.data.paginator.page;
            if ("is_refresh".equals(extra)) recordsList.clear();
            appendNewRecords(recordsResponse.body.data.items);
            // Page 3 of a lastPage of 3 gives true, which the view receives as arrivedBottom.
            boolean isLast = recordsResponse.body.data.paginator.page == recordsResponse.body.data.paginator.lastPage;
            // The same list object is passed on every response.
            getView().showRecords(recordsList, extra, isLast);
        } else if (RequestInfo.GET_TRADETYPE.getOperationType().equals(operationType)) {
            TransactionTradeTypeResponse typeResponse = (TransactionTradeTypeResponse) result;
            getView().showTradeTypes(typeResponse.body.data);

        }
    }

}
