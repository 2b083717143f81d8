/*
 * Callbacks for the records screen. It gets the trade type list, and the combined records with
 * their request tag ("is_refresh" or empty) and whether the last page has arrived.
 */
package unnamed;

import com.valnolor.cloudfinance.hostmanager.model.TransactionRecordsResponse;
import com.valnolor.cloudfinance.hostmanager.model.TransactionTradeTypeResponse;

import java.util.ArrayList;

public interface TransactionRecordsView extends BaseView {

    public void showTradeTypes(ArrayList<TransactionTradeTypeResponse.TradeType> types);

    public void showRecords(ArrayList<TransactionRecordsResponse.TransactionRecordsItem> items, String extra, boolean arrivedBottom);


}
