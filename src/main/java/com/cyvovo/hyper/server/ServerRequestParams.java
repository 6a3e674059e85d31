package com.cyvovo.hyper.server;

import java.util.Map;

/**
 * One request for the radar service: URL, query parameters and the login token.
 */
public class ServerRequestParams {
    private String requestUrl;
    private Map<String, Object> requestParam;
    private Object requestEntity;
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

    public Object getRequestEntity() {
        return requestEntity;
    }

    public void setRequestEntity(Object requestEntity) {
        this.requestEntity = requestEntity;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
