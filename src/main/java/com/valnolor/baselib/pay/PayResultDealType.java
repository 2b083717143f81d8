/*
 * Two ways to handle the end of an H5 payment page, each pairing a type key with a url marker;
 * both share the same marker, so only type tells them apart.
 */
package com.valnolor.baselib.pay;

/**
 * H5 支付页结束后的处理方式；url 为支付页结束时跳转地址中的标记
 */
public enum PayResultDealType {

    /**
     * 结果交回上一个界面
     */
    BACK_PREVIOUS_PROCESS("back", "/h5/pay/return"),
    /**
     * 打开结果页
     */
    JUMP_TO_RESULT("result", "/h5/pay/return");

    private final String type;
    private final String url;

    PayResultDealType(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
