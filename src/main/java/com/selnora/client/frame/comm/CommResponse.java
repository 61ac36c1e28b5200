package com.selnora.client.frame.comm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A server's answer to one request: its url, parameters, key, status (1 success, 1001 failure)
 * and content.
 */
public class CommResponse {

    private String url;
    private LinkedHashMap<String, String> params;
    private int key;
    private int status;
    private String content = "";
    private CommConfig config;
    private final Map<String, String> cookies = new LinkedHashMap<String, String>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(LinkedHashMap<String, String> params) {
        this.params = params;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setConfig(CommConfig config) {
        this.config = config;
    }

    /** Sets the content; with save it is also kept in CommCache under the url and parameters. */
    public void setContent(String content, boolean save) {
        this.content = content == null ? "" : content;
        if (save) {
            CommCache.putUrlCache(url, params, this.content);
        }
    }

    public String getContentAsString() {
        return content;
    }

    /** Keeps a cookie the server set; later requests send all kept cookies. */
    public void cookie(String name, String value) {
        for (String pair : String.valueOf(UsualCommTools.cookies).split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && !cookies.containsKey(pair.substring(0, eq).trim())) {
                cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        cookies.put(name.trim(), value.trim());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        UsualCommTools.cookies = sb.toString();
    }
}
