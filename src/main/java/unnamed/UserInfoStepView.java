package unnamed;

import com.valnolor.baselib.model.auth.QueryUserInfo;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;

/**
 * Callbacks of the personal info steps; nextAction is the action that asked for the data.
 */
public interface UserInfoStepView extends BaseView {

    void showAreaList(AreaList areaList, String nextAction);

    void showError(String nextAction);

    void showDropdown(DropdownList dropdownList, String nextAction);

    void showSaved();

    void showUserInfo(QueryUserInfo userInfo);
}
