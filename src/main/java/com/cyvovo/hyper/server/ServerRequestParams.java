package com.cyvovo.hyper.server;

import java.util.Map;

/**
 * One request for the radar service: URL, query parameters and the login token.
 */
public class ServerRequestParams {
    private String requestUrl;
    private Map<String, Object> requestParam;
    private String token;

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public Map<String, Object> getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(Map<String, Object> requestParam) {
        this.requestParam = requestParam;
    }

    // The radar calls send their parameters alone, so no entity is kept.
    public void setRequestEntity(Object requestEntity) {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
