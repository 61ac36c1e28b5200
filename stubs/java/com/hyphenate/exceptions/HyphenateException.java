// Stand-in for the Easemob chat SDK's HyphenateException: a refused chat-service call.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
