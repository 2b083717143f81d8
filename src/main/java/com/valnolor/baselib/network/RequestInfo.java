/*
 * Lists the server requests as enum constants, each pairing an operation name with a path that
 * starts with a slash and has no host. UploadFile passes UPLOAD_FILD and DownloadFile passes
 * DOWNLOAD_FILE to RequestSender, each together with a separate url string, and the getters expose
 * both stored strings. Operation names are not unique. areaList is shared by GET_AREA_LIST,
 * SOCIAL_AREALIST and ACCUMULATION_FUND_AREALIST, so telling requests apart needs the constants
 * themselves. The setters change the one shared instance of a constant, so any change is seen by
 * every later reader of it.
 */
package com.valnolor.baselib.network;

/**
 * @ClassName: RequestInfo
 * @Description: 请求信息封装类
 */
public enum RequestInfo {
	/**
	 * 额度申请
	 */
	APPLY("apply", "/api/credit/apply"),
	/**
	 * 获取借款配置信息
	 */
	CONFIG("config", "/api/ex/credit/config"),
	/**
	 * 获取随机盐值
	 */
	GETSALT("getSalt", "/api/ex/common/encrypt/salt"),
	/**
	 * 登录
	 */
	LOGIN("login", "/api/ex/member/login"),
	/**
	 * 注册
	 */
	REGISTER("register", "/api/ex/member/register"),
	/**
	 * 获取图形验证码
	 */
	GET_PATTERN_CODE("getPatternCode", "/captcha"),
	/**
	 * 查看合同模板
	 */
	CONTRACT("contract", "/api/ex/contract/template"),
	/**
	 * 使用图形验证码向手机号码发送短信
	 */
	PATTERNCODE_AND_SENDCODE("sendCode", "/api/ex/sms/send"),
	/**
	 * 重置登录密码
	 */
	RESET_PWD("resetLoginPwd", "/api/member/password/change"),
	/**
	 * 获取借款申请列表
	 */
	APPLY_LIST("applyList", "/api/credit/applyList"),
	/**
	 * 获取借款申请详情
	 */
	APPLY_DETAIL("applyDetail", "/api/credit/applyDetail"),
	/**
	 * 登录名是否已经存在
	 */
	LOGIN_NAME_IS_EXIST("exist", "/api/ex/member/name/exist"),
	/**
	 * 验证短信/邮箱验证码
	 */
	CHECK_SMS_CODE("checkSmsCode", "/api/ex/member/person/password/find"),
	/**
	 * 设置新密码
	 */
	SET_NEW_PWD("setPwd", "/api/ex/member/password/new"),
	
	/**
	 * 上传token
	 */
	SAVE_TOKEN("saveToken", "/api/app/message/saveToken"),
	
	/**
	 * 查询消息列表
	 */
	MESSAGE_QUERY("queryMessage", "/api/message/query"),
	
	/**
	 * 消息标记为已读
	 */
	MESSAGE_TAG_READ("tagRead", "/api/message/tagRead"),

	/**
	 * 消息批量标记为已读
	 */
	MESSAGE_TAG_READ_ALL("tagReadAll", "/api/message/tagReadAll"),

	/**
	 * 是否设置支付密码
	 */
	IS_PWD_SET("isPwdSet", "/api/member/pay/isPwdSet"),
	
	/**
	 * 还款计划展现
	 */
	REPAYMENT_PLAN("repaymentPlan", "/api/credit/repaymentPlan"),
	
	/**
	 * 注册或者登录
	 */
	LOGINORREGISTER("registerOrLogin", "/api/ex/member/registerOrLogin"),
	
	/**
	 *授权列表
	 */
	AUTH_LIST("authlist", "/api/member/auth/list"),
	
	/**
	 * 身份证OCR
	 */
	ORC_AUTH("orcauth", "/api/thirdpart/ocrCert"),
	/**
	 * 身份验证
	 */
	IDENTITY_ADD("identityadd", "/api/member/identity/add"),
	
	/**
	 * 支持的银行列表
	 */
	BANK_SUPPORT("banksupport", "/api/bankcard/support"),
	
	/**
	 * 银行卡绑定
	 */
	BIND_CARD("bindcard", "/api/bankcard/bind"),
	
	/**
	 * 银行卡绑定重发短信验证码
	 */
	BIND_CARD_SMS("bindsms", "/api/bankcard/bind/resendSms"),
	
	/**
	 * 银行卡绑定
	 */
	BIND_CARD_ADVANCE("bindadvance", "/api/bankcard/bindAdvance"),
	
	/**
	 * 上传文件
	 */
	UPLOAD_FILD("uploadfile", "/api/common/file/upload"),
	
	/**
	 * 文件下载
	 */
	DOWNLOAD_FILE("filedownload", "/api/ex/common/file/download"),
	
	/**
	 * 上传用户当前地理位置信息
	 */
	UPLOAD_LOCATION("uploadlocation", "/api/common/location"),
	/**
	 * 失信验证
	 */
	WITH_HOLDING_AUTH("withHodingAuth", "/api/member/withHodingAuth"),
	
	/**
	 * 查询失信授权状态
	 */
	QUERY_WITH_HOLDING_AUTH("queryWithHodingAuth","/api/member/queryWithHodingAuth"),
	/**
	 * 二次验证身份证
	 */
	LIVE_CERT("liveCert","/api/thirdpart/liveCert"),
	/**
	 * 获取地区列表
	 */
	GET_AREA_LIST("areaList", "/api/ex/common/areaList"),
	
	/**
	 * 下拉列表
	 */
	DROP_DOWN_LIST("dropdownList", "/api/ex/credit/dropdownList"),
	
	/**
	 * 上传所有联系人信息
	 */
	POST_ALL_CONTACT("allcontacts", "/api/member/apply/contacts"),
	
	/**
	 * 查询用户信息
	 */
	QUERY_USER_INFO("queryUserInfo", "/api/credit/queryUserInfo"),
	
	/**
	 * 保存用户信息
	 */
	SAVE_USER_INFO("saveUserInfo", "/api/credit/saveUserInfo"),
	
	/**
	 *分页获取联系人列表和通讯记录 
	 */
	JXL_CERT("jxlCert", "/api/thirdpart/jxlCert"),
	
	/**
	 *分页获取联系人列表和通讯记录 
	 */
	JXL_ADVANCE_CERT("jxlAdvanceCert", "/api/thirdpart/jxlAdvanceCert"),
	
	/**
	 * 验证手机运营商
	 */
	MOBILE_OPERATOR("mobileoperator", "/api/common/mobile/operator"),
	
	/**
	 * 信用评分查询
	 */
	CREDIT_SCORE("creditscore", "/api/credit/score"),
	
	/**
	 * 芝麻信用授权结果查询
	 */
	SESAME_CERT("sesameCert", "/api/thirdpart/sesame/cert"),
	
	/**
	 * 查询社保列表
	 */
	SOCIAL_AREALIST("areaList", "/api/thirdpart/social/areaList"),
	
	/**
	 * 社保爬虫信息来源
	 */
	SOCIAL_SOURCE("socialSource", "/api/thirdpart/social/source"),
	
	/**
	 * 社保爬虫登录类型
	 */
	SOCIAL_LOGIN_TYPE("socialLoginType", "/api/thirdpart/social/loginType"),
	
	/**
	 * 社保参数列表
	 */
	SOCIAL_PARAMETER_LIST("socialParameterList", "/api/thirdpart/social/parameterList"),
	
	/**
	 * 发送社保数据给验证方
	 */
	SOCIAL_CERT("socialCert", "/api/thirdpart/social/cert"),
	
	/**
	 * 查询公积金列表
	 */
	ACCUMULATION_FUND_AREALIST("areaList", "/api/thirdpart/house/areaList"),
	
	/**
	 * 公积金爬虫信息来源
	 */
	ACCUMULATION_FUND_SOURCE("accumulationFundSource", "/api/thirdpart/house/source"),
	
	/**
	 * 公积金爬虫登录类型
	 */
	ACCUMULATION_FUND_LOGIN_TYPE("accumulationFundLoginType", "/api/thirdpart/house/loginType"),
	
	/**
	 * 公积金参数列表
	 */
	ACCUMULATION_FUND_PARAMETER_LIST("accumulationFundParameterList", "/api/thirdpart/house/parameterList"),
	
	/**
	 * 发送公积金数据给验证方
	 */
	ACCUMULATION_FUND_CERT("accumulationFundCert", "/api/thirdpart/house/cert"),
	
	 /**
     * 分享新会员注册二维码获取
     */
    GET_QRCODE_LINK("getQRCodeContent", "/api/member/getQcCodeContent"),
    

	/**
	 * 分享成功后的素材链接
	 */
	SHAREMATERIAL("shareMaterialList", "/api/member/shareMaterialList"),

	
	/**
	 * 获取随机Token
	 */
	TOKEN("token", "/api/token"),
	
	/**
	 * 还款
	 */
	REPAYMENT("repayment", "/api/credit/repayment"),
	
	/**
	 * 还款结果查询
	 */
	REPAYMENT_RESULT("repaymentResult", "/api/credit/repaymentResult"),
	
	/**
	 * 部分提前还款试算
	 */
	PREPAYMENT_TRIAL("prepaymentTrial", "/api/credit/prepayment/trial"),
	
	/**
	 * 部分提前还款
	 */
	P_REPAYMENT("prepayment", "/api/credit/prepayment"),
	
	/**
	 * 退出登录
	 */
	LOGOUT("logout", "/api/member/logout"),
	
	/**
	 * 版本更新检查
	 */
	APP_VERSION_CHECK("appVersionCheck", "/api/ex/app/version/check"),
	
	/**
	 * 头像设置
	 */
	HEAD_IMG("headImg", "/api/member/headImg"),

	/**
	 * 上传会员头像
	 */
	UPLOAD_MEMBER_IMG("uploadMemberImg", "/api/member/uploadMemberImg"),
	
	/**
	 * 完全提前还款试算
	 */
	REPAYMENT_TRIAL("repaymentTrial", "/api/credit/repayment/trial"),
	/**
	 * 获得认证状态和已绑卡列表.
	 */
	VERIFIED("verified", "/api/credit/verified"),
	
	/**
	 * 查询信用产品信息
	 */
	GET_CREDIT_PRODUCTS("getCreditProducts", "/api/credit/getCreditProducts"),
	
	/**
	 * 查询信用产品规则代理商列表.
	 */
	GET_CREDIT_AGENT_LIST("getCreditAgentList", "/api/credit/getCreditAgentList"),
	
	/**
	 * 查询产品列表
	 */
	CREDIT_PRODUCT_CLASSIFY("getCreditProductClassifysList", "/api/credit/getCreditProductClassifysList"),
	/**
	 * 查询产品规则列表
	 */
	GET_RULE_LIST("getRuleList", "/api/credit/getRuleList"),
	/**
	 * 托管管户通身份证信息验证接口
	 */
	HOSTMANAGERADDID("hostManagerAddIN", "/api/member/id/cert"),
	/**
	 * 托管管户通绑卡接口
	 */
	HOSTMANAGERBINDCARD("hostManagerBind", "/api/bankcard/host/bind"),
	/**
	 * 托管管户通信息接口
	 */
	HOSTMANAGERINFO("hostManagerInfo", "/api/member/getHostMemberInfo"),
	/**
	 * 托管管户通充值接口
	 */
	DEPOSIT("deposit", "/api/trade/deposit"),
	/**
	 * 托管管户通取现接口
	 */
	WITHDRAW("withdraw", "/api/trade/withdraw"),
	/**
	 * 托管管户通提现结果查询
	 */
	QUERY_BALANCE_TRADE_RESULT("queryBalanceTradeResult", "/api/trade/queryBalanceTradeResult"),
	/**
	 * 提现和充值余额查询
	 */
	ACCOUNT_BALANCE_GET("accountBalanceGet","/api/account/balance"),
	/**
	 * 校验是否可以解绑储蓄卡
	 */
	CAN_UNBIND("canUnBind", "/api/bankcard/canUnBind"),
	
	/**
	 * 储蓄卡银行卡解绑
	 */
	UNBIND("unBind", "/api/bankcard/unBind"),
	/**
	 * 托管储蓄卡解绑
	 */
	HOSTUNBIND("unbind","/api/bankcard/host/unbind"),
	/**
	 * 托管储蓄卡解绑再次发送短信验证码
	 */
	HOSTRESENDSMS("resendSMS","/api/bankcard/host/unbind/resendSms"),
	/**
	 * 托管储蓄卡确认解绑接口
	 */
	HOSTUNBINDADVACE("unbindAdvance","/api/bankcard/host/unbindAdvance"),
	
	/**
	 * 获取商户收支类型
	 */
	GET_TRADETYPE("getTradeType", "/api/trade/getTradeType"),
	
	/**
	 * 查询订单列表
	 */
	GET_TRADELIST("getTradeList", "/api/trade/queryTradeOrderList"),
	
	/**
	 * 查询账户所在的商户绑定的银行卡
	 */
	GET_BANKCARDS("getBankCards", "/api/bankcard/query"),
	
	/**
	 * 设置支付密码
	 */
	SET_PAY_PWD("setPayPwd", "/api/member/pay/password"),

	/**
     * 重置支付密码
     */
	RESET_PAY_PWD("resetPayPwd", "/api/member/pay/updatePsw");
	
	/**
	 * Operation name from the constant's first argument. Several constants share one, so it cannot
	 * serve as a unique key. Case also differs between near-identical entries, for example unBind
	 * for UNBIND and unbind for HOSTUNBIND.
	 */
	private String operationType;
	/**
	 * Path from the second argument, for example /api/token for TOKEN. It holds no host, which is
	 * why the callers shown hand RequestSender a url alongside the constant.
	 */
	private String url;

	/**
	 * Implicitly private as for any enum. It runs once per constant when the enum class
	 * initialises, so TOKEN("token", "/api/token") leaves operationType as token and url as
	 * /api/token.
	 */
	private RequestInfo(String operationType,String url) {
		this.operationType = operationType;
		// Stores through setUrl, which here only assigns the field, so the result matches a direct
		// assignment.
		this.setUrl(url);
	}
	
	/**
	 * Returns the current name, which reflects any earlier setOperationType call on the same
	 * constant.
	 */
	public String getOperationType() {
		return operationType;
	}

	/**
	 * Enum constants are single shared instances, so the new name is visible to every caller in
	 * the process. Nothing here restores the value given in the constructor.
	 */
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	/**
	 * Returns only the relative path, for example /api/common/file/upload for UPLOAD_FILD. No host
	 * or query part is added here.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Changes the shared constant as setOperationType does, so every later getUrl call on that
	 * constant returns the new value. A null argument is stored as is.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
