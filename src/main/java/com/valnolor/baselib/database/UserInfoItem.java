/*
 * Serializable record of a locally stored login. The login name is required at construction, while
 * the member ID, status and gesture password are set later and stay null until then.
 */
package com.valnolor.baselib.database;

import java.io.Serializable;

/**
 * 本地用户登录信息
 */
public class UserInfoItem implements Serializable {
    /**
     * A fixed ID keeps earlier serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2386608605439419699L;

    // 登录名
    private String loginName;
    // 用户ID
    private String memberId;
    // 状态标记
    private String status;
    //手势密码
    private String gesturePwd;

    public UserInfoItem(String loginName) {
        this.loginName = loginName;
    }

    public String loginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGesturePwd(String gesturePwd) {
        this.gesturePwd = gesturePwd;
    }

    public String getGesturePwd() {
        return gesturePwd;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getStatus() {
        return status;
    }

}
