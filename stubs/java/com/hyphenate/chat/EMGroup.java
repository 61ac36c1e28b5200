// Stand-in for the Easemob chat SDK's EMGroup: a chat group kept by the in-process chat service.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    final String groupId;
    String owner = "";
    final List<String> members = new ArrayList<>();
    final List<String> admins = new ArrayList<>();

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getAdminList() {
        return new ArrayList<>(admins);
    }

    boolean includes(String user) {
        return owner.equals(user) || members.contains(user) || admins.contains(user);
    }
}
