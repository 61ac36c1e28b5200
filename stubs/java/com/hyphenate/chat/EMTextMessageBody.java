// Stand-in for the Easemob chat SDK's EMTextMessageBody: a text message's content. toString() gives
// the text in quotes, which the app's callers search and strip ("replyremain_<n>").
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
