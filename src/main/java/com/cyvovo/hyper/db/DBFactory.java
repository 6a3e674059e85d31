package com.cyvovo.hyper.db;

import com.cyvovo.hyper.server.HttpCallback;
import com.cyvovo.hyper.util.HttpConstant;

public class DBFactory {
    /**
     * 数据层接口
     *
     * @param url
     * @param token
     * @param callBack(请求回调的接口)
     * @param requestId
     * @return
     */
    public static Object buildManager(String url, String token, HttpCallback callBack, int requestId) {
        // The token is saved only for the login URL. Every call returns null.
        if (HttpConstant.getLoginUrl(null).equals(url)) {
            AccountHelper.saveToken(token);
        }
        return null;
    }
}
