package com.valnolor.baselib.router;

/**
 * 路由结果
 */
public enum RouteResult {
    /**
     * Interception is kept separate from failure; each route ends in exactly one of these.
     */
    SUCCEED,//成功
    INTERCEPTED,//被拦截
    FAILED//失败
}
