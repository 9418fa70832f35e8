package com.velrimex.shuang.network.util;

import okhttp3.CookieJar;

/**
 * 定义 清除cookie 业务
 */

public interface ClearableCookieJar extends CookieJar{
    /**
     * Clear all the session cookies.
     *
     * 清除 所有 会话cookie（有时间限制的cookie）
     */
    void clearSession();

    /**
     * 清除所有cookie
     */
    void clear();
}
