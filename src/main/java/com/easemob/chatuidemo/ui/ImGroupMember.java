/*
 * Shows the members of one group, lets the user filter them by name, and sends friend requests.
 * The member list is fetched once in initData using the "groupId" intent extra. The response
 * handler keeps two lists: imGroupMemberInfo, the same object as the parsed data list and the one
 * the adapter is built from, and imGroupMemberInfocopy, a full copy used as the filter source.
 * Typing rebuilds the shown list through GroupMemberFilter. Row taps open a member profile, and a
 * row's add button calls back into onClick(item, widget, position, which) to request a contact.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.ImgroupMemberAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.ImGroupMemberInfo;
import com.peldanor.runderful.pojo.ImGroupMemberP;
import com.peldanor.runderful.ui.match.ListItemClickHelp;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.hyphenate.chat.EMClient;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Img群成员
 */
public class ImGroupMember extends UsualActivity implements View.OnClickListener, AdapterView.OnItemClickListener,ListItemClickHelp {
    private EditText groupsearchet;//查人输入框
    private ListView listview;//群成员list对象
    private LinearLayout returnll,match_serchbtn;//返回，其他
    private TextView commontitle;//标题
    /**
     * Parsed response. Its data list is the one that filtering rewrites, so row positions always
     * index the members currently shown.
     */
    private ImGroupMemberP imGroupMemberP;
    private List<ImGroupMemberInfo> imGroupMemberInfo;
    /**
     * Unfiltered members, filled from each response. The filter reads from here, so clearing the
     * text restores everyone.
     */
    private List<ImGroupMemberInfo> imGroupMemberInfocopy;
    private Button search_clear;
    private ImgroupMemberAdapter imgroupMemberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgroupmember);
    }

    @Override
    protected void initControl() {
        imGroupMemberInfocopy = new ArrayList<>();
        listview = (ListView)findViewById(R.id.listview);
        returnll = (LinearLayout)findViewById(R.id.returnll);
        groupsearchet = (EditText)findViewById(R.id.groupsearchet);
        match_serchbtn = (LinearLayout)findViewById(R.id.match_serchbtn);
        commontitle = (TextView)findViewById(R.id.commontitle);
        search_clear = (Button)findViewById(R.id.search_clear);


        // The search button in the title bar is hidden; filtering happens as the user types.
        match_serchbtn.setVisibility(View.INVISIBLE);
        returnll.setOnClickListener(this);
        listview.setOnItemClickListener(this);

        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the watcher is attached, this empty text also runs the filter and restores
                // the full member list.
                groupsearchet.setText("");
                search_clear.setVisibility(View.INVISIBLE);
            }
        });


    }

    @Override
    protected void initData() {
        commontitle.setText(getResources().getString(R.string.moments_groupmenbertitle));
        Map<String,String> parm = new HashMap<>();
        parm.put("token", PreferenceUtils.getToken(this));
        parm.put("lang", SysConstants.LANG);
        parm.put("id",this.getIntent().getStringExtra("groupId"));
        // The reply goes to handler; the list is not requested again from this screen.
        VolleyJson.postJson("http://app.example:9999/marathon/im/lookPeopleInfo", handler, parm, ImGroupMember.this);
    }

    /**
     * Only what 100 is handled, and only when retCode is 0; any other message is ignored and the
     * list stays empty.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 100:
                    String data = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //请求成功
                    if(cr != null && cr.getRetCode() == 0){

                        imGroupMemberP = JsonUtils.object(data, ImGroupMemberP.class);
                        // Same list instance as imGroupMemberP.data, not a copy.
                        imGroupMemberInfo = imGroupMemberP.data;

                        // Kept separate so that filtering can clear imGroupMemberInfo without
                        // losing members.
                        imGroupMemberInfocopy.addAll(imGroupMemberP.data);

                        imgroupMemberAdapter = new ImgroupMemberAdapter(ImGroupMember.this,imGroupMemberInfo,ImGroupMember.this);
                        listview.setAdapter(imgroupMemberAdapter);

                        // The watcher is attached only after data arrives, so text typed earlier
                        // filters nothing until the next change.
                        groupsearchet.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // If the entered text changes, the list will be filtered.
                                (new GroupMemberFilter(imGroupMemberInfocopy)).filter(s.toString());
                                if (s.length() > 0) {
                                    search_clear.setVisibility(View.VISIBLE);
                                } else {
                                    search_clear.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });


                    }
                    break;
            }
        }
    };









    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returnll:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from imGroupMemberP.data, which is the filtered list, so position matches the row
        // shown; members without a userId are ignored.
        if(imGroupMemberP.data.get(position).userId != null && !"".equals(imGroupMemberP.data.get(position).userId)){
            startActivity(new Intent(ImGroupMember.this,ImPersonalData.class).putExtra("name",imGroupMemberP.data.get(position).userId));
        }
    }
    @Override
    public void onClick(View item, View widget, int position, int which) {
        switch (which) {
            // 添加好友
            case R.id.match_add:
                final String id = imGroupMemberP.data.get(position).userId;
                // yz holds ids already requested through the adapter; an existing contact or an
                // already pending id is skipped silently.
                if(DemoHelper.getInstance().getContactList().containsKey(id) || imgroupMemberAdapter.yz.contains(id))//如果已经是好友或者申请中
                {
                    return;
                }


                addFrient(id);
                String stri= getResources().getString(com.easemob.easeui.R.string.send_successful);

                // The toast appears only the first time a request goes to this id, judged by the
                // stored id + "wait" flag, and it does not wait for the background request.
                if(!PreferenceUtils.getBoolean(ImGroupMember.this,id + "wait"))
                {
                    Toast.makeText(ImGroupMember.this, stri, Toast.LENGTH_LONG).show();
                }

                // Marking the id pending and redrawing lets the adapter show the row as requested
                // right away.
                imgroupMemberAdapter.yz.add(id);

                // The stored flag suppresses the toast for later requests to the same id, even
                // after the screen is reopened.
                PreferenceUtils.setBoolean(ImGroupMember.this, id + "wait", true);

                imgroupMemberAdapter.notifyDataSetChanged();



                break;

            default:
                break;
        }
    }

    /**
     * Refuses to add the signed-in user or an existing contact, showing a dialog for each; an
     * existing contact on the blacklist gets a different message. Otherwise the request is sent on
     * a new thread so the UI thread is not held.
     */
    private void addFrient(final String id) {
        if (com.hyphenate.chat.EMClient.getInstance().getCurrentUser().equals(id)) {
            new EaseAlertDialog(ImGroupMember.this, com.easemob.easeui.R.string.not_add_myself).show();
            return;
        }

        if (DemoHelper.getInstance().getContactList().containsKey(id)) {
            //let the user know the contact already in your contact list
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(id)) {
                new EaseAlertDialog(ImGroupMember.this, R.string.user_already_in_contactlist).show();
                return;
            }
            new EaseAlertDialog(ImGroupMember.this, com.easemob.easeui.R.string.This_user_is_already_your_friend).show();
            return;
        }


        String  st1 = getResources().getString(com.easemob.easeui.R.string.Is_sending_a_request);
        new Thread(new Runnable() {
            public void run() {

                try {
                    //demo use a hardcode reason here, you need let user to input if you like
                    String s = getResources().getString(com.easemob.easeui.R.string.Add_a_friend);
                    // The reason sent with the request is always the fixed Add_a_friend text.
                    EMClient.getInstance().contactManager().addContact(id, s);
                    new Runnable() {
                        public void run() {

                        }
                    };
                } catch (Exception e) {
                    new Runnable() {
                        public void run() {
                            String s2 = getResources().getString(com.easemob.easeui.R.string.Request_add_buddy_failure);
                        }
                    };
                }
            }
        }).start();
    }

    /**
     * Case-insensitive name filter. As with Android's Filter, performFiltering runs off the UI
     * thread and publishResults runs on it; a new instance is created on every text change.
     */
    private class GroupMemberFilter extends Filter {
        List<ImGroupMemberInfo> mOriginalValues = null;

        public GroupMemberFilter(List<ImGroupMemberInfo> mOriginalValue) {
            mOriginalValues = mOriginalValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();

            // A null source falls back to the full copy.
            if (mOriginalValues == null) {
                mOriginalValues = imGroupMemberInfocopy;
            }
            // Empty text returns the full copy unchanged.
            if (prefix == null || prefix.length() == 0) {
                results.values = imGroupMemberInfocopy;
                results.count = imGroupMemberInfocopy.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalValues.size();
                final ArrayList<ImGroupMemberInfo> newValues = new ArrayList<ImGroupMemberInfo>();

                for (int i = 0; i < count; i++) {
                    final ImGroupMemberInfo value = mOriginalValues.get(i);
                    final String username = value.aliasName;
                    // A member matches when the whole aliasName, or any space-separated word of
                    // it, starts with the text. For example, "Li Ming" matches "li" on the whole
                    // name and "mi" on the second word, but not "ng".
                    if (username.toLowerCase().startsWith(prefixString.toLowerCase())) {
                        newValues.add(value);
                    } else {
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].toLowerCase().startsWith(prefixString.toLowerCase())) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clears and refills the adapter's list in place; this is the same list that
            // onItemClick and onClick index into.
            imGroupMemberInfo.clear();
            imGroupMemberInfo.addAll((List<ImGroupMemberInfo>) results.values);
            imgroupMemberAdapter.notifyDataSetChanged();
        }
    }


}
