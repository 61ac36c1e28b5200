/*
 * Lists blocked users from the chat SDK by their stored nick, or by user name when no nick is
 * stored, and unblocks one on tap. Two parallel lists hold the raw names and the display names at
 * the same index. The adapter shows the second list, and a click reads the first one at the same
 * position.
 */
package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单管理：列出黑名单中的用户，点一项将其移出黑名单
 */
public class BlacklistActivity extends BaseActivity {

    /**
     * Must keep the same order and size as names, since the click handler looks up the user by the
     * list position.
     */
    private List<String> usernames = new ArrayList<String>();
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_black_list);
        ListView listView = (ListView) findViewById(R.id.blacklist_list);
        listView.setEmptyView(findViewById(R.id.blacklist_empty));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                removeOutBlacklist(usernames.get(position));
            }
        });
        load();
    }

    private void load() {
        usernames.clear();
        names.clear();
        usernames.addAll(EMClient.getInstance().contactManager().getBlackListUsernames());
        for (String username : usernames) {
            // The nick key is the user name plus "n", the same key UserProfileManager writes.
            names.add(PreferenceUtils.containStr(this, username + "n") ? PreferenceUtils.getString(this, username + "n") : username);
        }
        adapter.notifyDataSetChanged();
    }

    private void removeOutBlacklist(String username) {
        try {
            EMClient.getInstance().contactManager().removeUserFromBlackList(username);
            // After a successful removal the whole list is reloaded from the SDK.
            load();
        } catch (Exception e) {
            // On failure the list is left as it was and a toast is shown.
            Toast.makeText(this, R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
