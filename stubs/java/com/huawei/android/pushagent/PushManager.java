// Stand-in for Huawei push's PushManager: the api one plus the user's tags, kept in memory.
package com.huawei.android.pushagent;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager extends com.huawei.android.pushagent.api.PushManager {
    private static final Map<String, String> tags = new HashMap<String, String>();

    public static void setTags(Context context, Map<String, String> newTags) {
        tags.putAll(newTags);
    }

    public static void deleteTags(Context context, List<String> keys) {
        for (String key : keys) {
            tags.remove(key);
        }
    }
}
