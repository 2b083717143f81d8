/*
 * Receives the auth list after AuthListPresenter has reordered its items.
 */
package unnamed;

import com.valnolor.cashcredit.mode.auth.AuthList;

public interface AuthListView extends BaseView {

	void showAuthList(AuthList authList);
	
}
