// Stand-in for the Easemob chat SDK's EMGroupManager: the groups of the in-process chat service (see
// EMClient). Groups are made by the app's server, so the service knows a group from its id the first
// time it is asked for it; whoever sends a message to a group becomes its member.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    EMGroup group(String groupId) {
        synchronized (client) {
            EMGroup group = client.groups.get(groupId);
            if (group == null) {
                group = new EMGroup(groupId);
                client.groups.put(groupId, group);
            }
            return group;
        }
    }

    /** Groups stay in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException("not logged in");
        }
        List<EMGroup> joined = new ArrayList<>();
        synchronized (client) {
            for (EMGroup group : client.groups.values()) {
                if (group.includes(me)) {
                    joined.add(group);
                }
            }
        }
        return joined;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException("not logged in");
        }
        if (groupId == null || groupId.isEmpty()) {
            throw new HyphenateException("invalid group id");
        }
        return group(groupId);
    }
}
