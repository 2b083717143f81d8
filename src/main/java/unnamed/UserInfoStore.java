package unnamed;

import com.valnolor.baselib.model.auth.QueryUserInfo;

import java.util.ArrayList;

/**
 * 个人信息认证过程中填写的资料（内存中保存，各步骤共用）
 */
public class UserInfoStore {

    private static UserInfoStore instance;

    private QueryUserInfo.UserInfoData userInfo = new QueryUserInfo.UserInfoData();

    public static synchronized UserInfoStore getInstance() {
        if (instance == null) {
            instance = new UserInfoStore();
        }
        return instance;
    }

    public QueryUserInfo.UserInfoData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(QueryUserInfo.UserInfoData userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 保存征信报告图片的文件 id 列表
     */
    public void saveCreditReport(ArrayList<String> creditReport) {
        userInfo.creditReport = creditReport;
    }
}
