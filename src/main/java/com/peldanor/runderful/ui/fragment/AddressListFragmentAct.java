package com.peldanor.runderful.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.domain.EaseUser;
import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat contacts. Tapping one opens a chat with them; when a screen asked for a friend to give an
 * equipment to (started for a result, with "exchangeId"), it instead goes back to that screen with
 * the friend as "toUser" and action "from_other_equipment", and answers RESULT_OK.
 */
public class AddressListFragmentAct extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private final List<String> userNames = new ArrayList<>();
    private final List<String> nicks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list);
        findViewById(R.id.returnll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (EaseUser user : DemoHelper.getInstance().getContactList().values()) {
            userNames.add(user.getUsername());
            // Nicknames of chat users are kept under name + "n" (see Splash).
            String nick = PreferenceUtils.getString(this, user.getUsername() + "n");
            nicks.add(TextUtils.isEmpty(nick) ? user.getUsername() : nick);
        }
        ListView listView = (ListView) findViewById(R.id.address_list_lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nicks));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String userName = userNames.get(position);
        if (getCallingActivity() != null && getIntent().hasExtra("exchangeId")) {
            startActivity(new Intent().setComponent(getCallingActivity()).putExtras(getIntent())
                    .putExtra("action", "from_other_equipment").putExtra("toUser", userName)
                    .putExtra("nickname", nicks.get(position)));
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, ChatActivity.class).putExtra("userId", userName));
        }
        finish();
    }
}
