/*
 * Holds the settings one request is sent with, and defaultConfig gives a fresh instance on each
 * call, so callers can change it without touching others. Only request type, content type, key and
 * headers have setters; the other settings keep their defaults.
 */
package com.selnora.client.frame.comm;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one request to the server. Request types: 0 POST, 1 GET, 3 SOAP, 4 multipart.
 */
public class CommConfig {

    private int requestType = 0;
    private String contentType = "application/x-www-form-urlencoded";
    private String charset = "UTF-8";
    /**
     * The CONNECT_TIME_OUT value scaled by 1000, so a value of 30 gives 30000.
     */
    private int timeout = UsualCommTools.CONNECT_TIME_OUT * 1000;
    /** Key of the @InjectHttpOk/@InjectHttpErr methods that get the response; -1 means any. */
    private int key = -1;
    /**
     * Null until setHead is called.
     */
    private HashMap<String, Object> head;
    private boolean https = false;
    private boolean cookies = true;
    private boolean save = false;
    private String namespace = "";
    private String method = "";
    private HashMap<String, File> files;
    private long allLength;

    public static CommConfig defaultConfig() {
        return new CommConfig();
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public HashMap<String, Object> getHead() {
        return head;
    }

    public void setHead(Map<String, Object> head) {
        // Copies the map, so later changes to the caller's map do not reach this request; null
        // removes the headers.
        this.head = head == null ? null : new HashMap<String, Object>(head);
    }

    public String getCharset() {
        return charset;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isHttps() {
        return https;
    }

    public boolean isCookies() {
        return cookies;
    }

    /** Whether responses are kept by CommCache for use when the network is down. */
    public boolean isSave() {
        return save;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getMethod() {
        return method;
    }

    public HashMap<String, File> getFiles() {
        return files;
    }

    public long getAllLength() {
        return allLength;
    }
}
