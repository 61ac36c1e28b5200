/*
 * Lets the user type a username, shows it in a result row, and on tapping add posts that name with
 * the stored token to the app's server. The server's reply is delivered to dealSuccResponse
 * through the @InjectHttpOk annotation, because this activity is passed to doAjax as the receiver.
 * When the reply carries return code 0, the id it returns goes to addFrient, which checks local
 * rules and then sends a contact request through the chat SDK on a background thread.
 * searchContact has to run first, since addContact reads the name from the result row rather than
 * from the edit box.
 */
package com.easemob.chatuidemo.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.AddFrient;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.hyphenate.chat.EMClient;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;

import java.util.LinkedHashMap;

public class AddContactActivity extends BaseActivity {
    private EditText editText;
    private LinearLayout searchedUserLayout;
    private TextView nameText;
    private Button searchBtn;
    private ImageView avatar;
    private InputMethodManager inputMethodManager;
    private String toAddUsername;
    private ProgressDialog progressDialog;
    private TextView mTextView;

    public String id = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_add_contact);
        mTextView = (TextView) findViewById(R.id.add_list_friends);
        editText = (EditText) findViewById(R.id.edit_note);
        String strAdd = getResources().getString(com.easemob.easeui.R.string.add_friend);
        mTextView.setText(strAdd);
        String strUserName = getResources().getString(com.easemob.easeui.R.string.user_name);
        editText.setHint(strUserName);
        searchedUserLayout = (LinearLayout) findViewById(R.id.ll_user);
        nameText = (TextView) findViewById(R.id.name);
        searchBtn = (Button) findViewById(R.id.search);
        avatar = (ImageView) findViewById(R.id.avatar);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * 查找contact
     *
     * @param v
     */
    public void searchContact(View v) {
        final String name = editText.getText().toString();
        String saveText = searchBtn.getText().toString();

        // The button label is compared with the search string, and only a match copies the entry
        // into the result row. With any other label the tap does nothing.
        if (getString(com.easemob.easeui.R.string.button_search).equals(saveText)) {
            toAddUsername = name;
            // An empty entry shows an alert and leaves the result row hidden, so no name is
            // offered to addContact.
            if (TextUtils.isEmpty(name)) {
                new EaseAlertDialog(this, com.easemob.easeui.R.string.Please_enter_a_username).show();
                return;
            }
            searchedUserLayout.setVisibility(View.VISIBLE);
            nameText.setText(toAddUsername);
        }

    }

    /**
     * add friend
     *
     * @param view
     */
    public void addContact(View view) {
        // A LinkedHashMap keeps the parameters in insertion order when the request is built.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("lang", "zh-hk");
        // The name comes from nameText, which holds the last successful search, not the current
        // edit text. If the user edits after searching, the earlier name is still the one sent.
        params.put("name", nameText.getText().toString());
        params.put("token", PreferenceUtils.getToken(this));
        com.selnora.client.frame.comm.CommConfig cfg = com.selnora.client.frame.comm.CommConfig.defaultConfig();
        cfg.setContentType("application/json;charset=utf-8");
        cfg.setRequestType(0);
        UsualCommTools.doAjax("http://api.example:9999/marathon/users/addFrient", params, cfg, this);
    }

    /**
     * 添加好友
     *
     * @param id
     */
    private void addFrient(final String id) {

        // The signed-in user cannot add themselves. This is checked before the contact list
        // lookup.
        if (EMClient.getInstance().getCurrentUser().equals(id)) {
            new EaseAlertDialog(AddContactActivity.this, com.easemob.easeui.R.string.not_add_myself).show();
            return;
        }
        // A blacklisted user who is already in the contact list gets a different message from a
        // normal existing friend. Both cases return without sending anything.
        if (DemoHelper.getInstance().getContactList().containsKey(id)) {
            //let the user know the contact already in your contact list
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(id)) {
                new EaseAlertDialog(AddContactActivity.this, R.string.user_already_in_contactlist).show();
                return;
            }
            new EaseAlertDialog(AddContactActivity.this, com.easemob.easeui.R.string.This_user_is_already_your_friend).show();
            return;
        }
        // The dialog is kept in a field so the runnables posted back from the worker thread can
        // dismiss it. Outside touches cannot close it, so it stays up until one of them runs.
        progressDialog = new ProgressDialog(AddContactActivity.this);
        String stri = getResources().getString(com.easemob.easeui.R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // addContact is a blocking network call, so it runs off the main thread. Dialogs and
        // toasts are then only touched inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //demo use a hardcode reason here, you need let user to input if you like
                    String s = getResources().getString(com.easemob.easeui.R.string.Add_a_friend);
                    EMClient.getInstance().contactManager().addContact(id, s);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = getResources().getString(com.easemob.easeui.R.string.send_successful);
                            Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = getResources().getString(com.easemob.easeui.R.string.Request_add_buddy_failure);
                            // The exception's message is appended directly to the failure text.
                            Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 处理添加好友请求的响应
     *
     * @param response
     */
    @InjectHttpOk
    protected void dealSuccResponse(CommResponse response) {
        String soapMsg = response.getContentAsString();
        AddFrient addFrient = JsonUtils.object(soapMsg, AddFrient.class);

        // Only return code 0 leads to a contact request. Any other code is ignored with no message
        // to the user.
        if (addFrient.getOpResult().getRetCode() == 0) {
            addFrient(addFrient.getId());
        }
    }

}
