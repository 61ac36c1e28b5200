package com.selnora.client.frame.comm;

/**
 * Receives the response of a request to the server.
 */
public interface ICommCallBack {
    void callBack(CommResponse response);
}
