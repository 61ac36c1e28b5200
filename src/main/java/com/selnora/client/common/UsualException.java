package com.selnora.client.common;

/**
 * A failure of the framework, such as a request that could not reach the server.
 */
public class UsualException extends Exception {

    public UsualException(String message) {
        super(message);
    }
}
