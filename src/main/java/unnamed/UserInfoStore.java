/*
 * Holds one in-memory personal-info record that all steps share, tied to the account that last set
 * it; getUserInfo swaps in fresh data whenever the current account differs from that owner.
 */
package unnamed;

import com.valnolor.baselib.model.auth.QueryUserInfo;

import java.util.ArrayList;

/**
 * 个人信息认证过程中填写的资料（内存中保存，各步骤共用）；属于当前登录的会员，换了会员则从空资料开始
 */
public class UserInfoStore {

    private static UserInfoStore instance;

    private QueryUserInfo.UserInfoData userInfo = new QueryUserInfo.UserInfoData();
    private String owner = "";

    public static synchronized UserInfoStore getInstance() {
        if (instance == null) {
            instance = new UserInfoStore();
        }
        return instance;
    }

    public QueryUserInfo.UserInfoData getUserInfo() {
        // For example, after account A saves data and account B logs in, this read returns empty
        // data owned by B, and A's data is dropped.
        if (!owner.equals(memberId())) {
            setUserInfo(new QueryUserInfo.UserInfoData());
        }
        return userInfo;
    }

    public void setUserInfo(QueryUserInfo.UserInfoData userInfo) {
        this.userInfo = userInfo;
        owner = memberId();
    }

    private static String memberId() {
        return CookieManager.getInstance(AppContext.getInstance()).getAccount();
    }

    /**
     * 保存征信报告图片的文件 id 列表
     */
    public void saveCreditReport(ArrayList<String> creditReport) {
        getUserInfo().creditReport = creditReport;
    }
}
