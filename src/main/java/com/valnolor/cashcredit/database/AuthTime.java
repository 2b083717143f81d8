/*
 * Holds three time strings as serializable fields, each starting as an empty string instead of
 * null until it is assigned.
 */
package com.valnolor.cashcredit.database;

import java.io.Serializable;

public class AuthTime implements Serializable {

    private static final long serialVersionUID = 1345712937856683222L;

    /**
     * 身份证认证时间
     */
    public String identifyTime = "";
    /**
     * 基本信息认证时间
     */
    public String userInfoTime = "";
    /**
     * 30项认证时间
     */
    public String thirtyAuthTime = "";
}
