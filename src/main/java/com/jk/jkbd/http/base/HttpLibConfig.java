package com.jk.jkbd.http.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with every request and the base URL of the API server.
 */
public class HttpLibConfig {
    private Map<String, String> headers = new HashMap<>();
    private String releaseBaseUrl;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getReleaseBaseUrl() {
        return releaseBaseUrl;
    }

    public void setReleaseBaseUrl(String releaseBaseUrl) {
        this.releaseBaseUrl = releaseBaseUrl;
    }
}
