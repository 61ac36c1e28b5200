// Stand-in for the Easemob chat SDK's EMConversationListener: told when the list of conversations changes.
package com.hyphenate;

public interface EMConversationListener {
    void onCoversationUpdate();
}
