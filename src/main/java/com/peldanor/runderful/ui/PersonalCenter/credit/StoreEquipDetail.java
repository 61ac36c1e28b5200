/*
 * Shows one virtual equipment item and lets the user exchange it for coins, ask another user to
 * send it, send it to a friend, or open a chat, depending on the "action" extra. onCreate and
 * initData read intent extras into fields, and initControl binds the views and the main button's
 * click handler. Each onResume calls updateEquipStatus, which picks an endpoint by mAction and
 * stores it in mUrl. setData then reads mUrl to decide how the button and labels look. Button
 * clicks branch on mAction again and post to the server, send chat messages through EMClient, or
 * start other activities.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.StoreEquipmentDetail;
import com.peldanor.runderful.ui.fragment.AddressListFragmentAct;
import com.peldanor.runderful.util.ToastUtils;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.FindPersonPlatform;
import com.easemob.easeui.domain.EaseUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StoreEquipDetail extends UsualActivity {
    /**
     * Item id taken from the detail response in setData; stays empty until a response with a
     * non-null id arrives.
     */
    private String  good_id         = "";
    /**
     * Picture path from the last detail response, passed to MyLuckyTurntable so it can show the
     * same image.
     */
    private String  pic             = "";
    /**
     * Holds "-1" until setData copies the item's price from the server; the button handler uses
     * that value to block exchanges before any detail has loaded.
     */
    private String  score           = "-1";
    /**
     * User's coin total from the detail response, parsed as an int in setExchangeGood, so it must
     * hold an integer string by then.
     */
    private String  allScore        = "-1";
    /**
     * Status string from the response; setData compares it with "0" to "4" to pick the button
     * state for the current endpoint.
     */
    private String payed = "";
    /**
     * Name of the calling screen; onBackPressed compares it with ExchangeStoreMore's simple name
     * so it does not open that screen again on top of itself.
     */
    private String  tag;
    private String mExchangeId;
    /**
     * Read from the intent in onCreate but not used anywhere in this class.
     */
    private String  ExChanFlag;
    private String  toUser;
    private String  nickname;
    /**
     * Raw "action" extra used by onBackPressed and setExchange for navigation; initData reads the
     * same extra again into mAction, which drives the UI.
     */
    private String  action;
    /**
     * Item id from the "idRank" extra, used as the detail id and forwarded to the send and
     * lucky-draw screens; when it is empty the code falls back to mId.
     */
    private String  idRank;
    private ImageView my_equipment_pic;
    private TextView  my_equipment_feature, store_equipment_name, store_equipment_count, store_equipment_requip_num,
            my_equipment_lucky;
    private TextView  my_equipment_send, store_equipment_lucky;
    private LinearLayout returnll;
    private TextView  mTvFrom ;
    private TextView  mTvDes ;
    private TextView  mTvCount ;
    private LinearLayout ll_equip_bottom;
    private LinearLayout ll_equip_cost;
    private LinearLayout ll_equip_num;
    private String mId;
    private String mAction;
    /**
     * Endpoint chosen by updateEquipStatus; setData checks which path it contains, so the two must
     * stay in step.
     */
    private String mUrl;
    private String mUserId;
    /**
     * Last parsed detail response, also used by the button handler and saveSendInfo to read the
     * owner id and model id.
     */
    private StoreEquipmentDetail mEquip;
    /**
     * Id of the friend who receives the gift in the "send_his_gift" flow, from the "he_id" extra.
     */
    private String mHeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only copies extras into fields; the views are bound later in initControl, so nothing
        // here may touch a view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storeequipdetail);
        ExChanFlag = getIntent().getStringExtra("ExChanFlag");
        toUser = getIntent().getStringExtra("toUser");
        nickname = getIntent().getStringExtra("nickname");
        action = getIntent().getStringExtra("action");
        tag = getIntent().getStringExtra("tag");
    }

    @Override
    protected void initControl() {
        // Binds every view that initData, setData and the click handlers use, so this must run
        // before initData and before any response arrives.
        ll_equip_bottom = (LinearLayout) findViewById(R.id.ll_equip_bottom);
        my_equipment_send = (TextView) findViewById(R.id.my_equipment_send);
        my_equipment_lucky = (TextView) findViewById(R.id.my_equipment_lucky);
        my_equipment_pic = (ImageView) findViewById(R.id.my_equipment_pic);
        my_equipment_feature = (TextView) findViewById(R.id.store_equipment_feature);
        store_equipment_count = (TextView) findViewById(R.id.store_equipment_count);
        store_equipment_name = (TextView) findViewById(R.id.store_equipment_name);
        store_equipment_requip_num = (TextView) findViewById(R.id.store_equipment_requip_num);
        store_equipment_lucky = (TextView) findViewById(R.id.store_equipment_lucky);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTvDes = (TextView) findViewById(R.id.store_equipment_des);
        mTvFrom = (TextView) findViewById(R.id.tv_from);
        ll_equip_cost = (LinearLayout) findViewById(R.id.ll_equip_cost);
        ll_equip_num = (LinearLayout) findViewById(R.id.ll_equip_num);

        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The single main button does a different job for each mAction, and inside a flow the
        // current label text picks the step, so label text and behavior have to change together.
        store_equipment_lucky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ask_equip".equals(mAction)) {
                    // The label is compared with localized strings, so changing one of these
                    // string resources changes which branch runs.
                    if (getResources().getString(R.string.already_ask_send_equip).equals(store_equipment_lucky.getText().toString().trim())) {
                        ToastUtils.showMessage(R.string.already_notify_send_equip);
                    } else if (getResources().getString(R.string.tell_he).equals(store_equipment_lucky.getText().toString().trim())) {
                        // 跳转聊天界面
                        startActivity(new Intent(StoreEquipDetail.this, ChatActivity.class).putExtra("userId", mUserId));
                    } else {
                        // 询问对方发送礼物
                        sendAskInfo();
                    }
                } else if ("send_his_gift".equals(mAction)) {
                    // After a successful send, saveSendInfo sets the label to tell_he, so the next
                    // click opens a chat with the friend rather than sending again.
                    if (getResources().getString(R.string.tell_he).equals(store_equipment_lucky.getText().toString().trim())) {
                        startActivity(new Intent(StoreEquipDetail.this, ChatActivity.class).putExtra("userId", mHeId));
                    } else {
                        // 保存发送给对方的礼物
                        saveSendInfo();
                    }
                } else if ("my_send".equals(mAction)) {
                    // The chat opens only after a detail response with a non-empty userid has
                    // loaded; before that the click does nothing.
                    if (mEquip != null && mEquip.data != null && !TextUtils.isEmpty(mEquip.data.userid)) {
                        startActivity(new Intent(StoreEquipDetail.this, ChatActivity.class).putExtra("userId",
                                mEquip.data.userid));
                    }
                } else {
                    // When no flow action is set, the click means exchange. It is ignored while
                    // score is still "-1", which means no detail has been loaded.
                    if (!score.equals("-1")) {
                        setExchangeGood();  // 跳转到兑换
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A null action also takes this branch, so a screen opened without an action extra always
        // finishes through here rather than through the default back behavior.
        if ("from_my_equipment".equals(action)
                || action == null) {
            // Opens the store list only when this screen was not started from it; either way this
            // activity finishes.
            if (!ExchangeStoreMore.class.getSimpleName().equals(tag)) {
                Intent intent = new Intent(StoreEquipDetail.this, ExchangeStoreMore.class);
                intent.putExtra("toUser", toUser).putExtra("action", action).putExtra("nickname", nickname);
                startActivity(intent);
            }
            finish();
        } else {
            // All other actions use the normal back stack.
            super.onBackPressed();
        }
    }

    /**
     * 保存发送给对方的礼物
     */
    private void saveSendInfo() {
        // The server records that the current user gives the exchanged item (mExchangeId) to the
        // friend mHeId.
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferenceUtils.getToken(this));
        params.put("lang", SysConstants.LANG);
        params.put("needUserId", mHeId);
        params.put("exchangeId", mExchangeId);
        String url = "http://app.marathon.example:9999/marathon/virtual/log/saveFriendModel";
        // The loading indicator is stopped at the top of the handler, so it stops on both success
        // and failure.
        loadingPop.start();
        // A Handler built with no Looper argument binds to the calling thread's Looper, here the
        // main thread, so the view updates inside it run on the UI thread.
        VolleyJson.postJson(url,new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingPop.stop();
                // The code reads 100 as a response string in msg.obj and 101 as a failed request;
                // any other code only stops the loader.
                switch (msg.what) {
                    case 100:
                        String jsonString = (String) msg.obj;
                        try {
                            // Both the wrapper retCode and a "result" field equal to "1" are
                            // needed before the UI changes and the chat message goes out.
                            if (JsonUtils.getResult(jsonString).getRetCode() == 0) {
                                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                String optString = jsonObject.optString("result");
                                if ("1".equals(optString)) {
                                    ToastUtils.showMessage("已发送！！");
                                    store_equipment_lucky.setVisibility(View.VISIBLE);
                                    // Changing the label to tell_he also changes the next click,
                                    // which then opens a chat instead of sending again.
                                    store_equipment_lucky.setText(getResources().getString(R.string.tell_he));
                                    // 发送环信消息
                                    EMMessage message = EMMessage.createTxtSendMessage("我送给你了一件礼物，去看看", mHeId);
                                    // The custom attributes carry the action, exchange id and
                                    // model id to the receiving client.
                                    message.setAttribute("action", "send_he_gift");
                                    message.setAttribute("exchangeId", mExchangeId);
                                    if (mEquip != null && mEquip.data != null) {
                                        // modelId is added only when a detail response has loaded;
                                        // otherwise the message goes without idRank.
                                        message.setAttribute("idRank", mEquip.data.modelId);
                                    }
                                    //发送消息
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure is only logged; the label and chat message stay
                            // unchanged.
                            return;
                        }
                        return;
                    case 101:
                        Toast.makeText(StoreEquipDetail.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        return;
                }
            }
        }, params, this);
    }

    /**
     * 发送询问对方发送礼物
     */
    private void sendAskInfo() {
        // Asks the item's owner (mUserId) to send this exchange; the server must confirm before
        // the label changes and the chat message is sent.
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferenceUtils.getToken(this));
        params.put("lang", SysConstants.LANG);
        params.put("haveModelUserId",mUserId);
        params.put("exchangeId", mExchangeId);
        String url = "http://app.marathon.example:9999/marathon/virtual/log/saveAskingSend";
        loadingPop.start();
        VolleyJson.postJson(url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingPop.stop();
                switch (msg.what) {
                    case 100:
                        String jsonString = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(jsonString).getRetCode() == 0) {
                                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                String optString = jsonObject.optString("result");
                                if ("1".equals(optString)) {
                                    store_equipment_lucky.setBackgroundResource(R.drawable.round_gray02_shape);
                                    // The label becomes already_ask_send_equip, so a later click
                                    // only shows a notice and does not send a second request.
                                    store_equipment_lucky.setText(getResources().getString(R.string.already_ask_send_equip));
                                    // 发送环信消息
                                    String userName = PreferenceUtils.getString(getApplicationContext(), "USER_NAME");
                                    // Falls back to a generic sender word when no user name is
                                    // stored, so the message text never starts with "null".
                                    if (TextUtils.isEmpty(userName)) {
                                        userName = "有人";
                                    }
                                    EMMessage message = EMMessage.createTxtSendMessage(userName + "求你赠送一件礼物  去看看", mUserId);
                                    message.setAttribute("action", "ask_send_gift");
                                    message.setAttribute("exchangeId", mExchangeId);
                                    // The idRank attribute in this message carries the exchange
                                    // id.
                                    message.setAttribute("idRank",mExchangeId);
                                    //发送消息
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        return;
                    case 101:
                        Toast.makeText(StoreEquipDetail.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        return;
                }
            }
        },params,this);
    }

    // 兑换礼物
    private void setExchangeGood() {
        // Both the coin total and the price label must be integer strings, because
        // Integer.parseInt throws on anything else.
        int score = Integer.parseInt(allScore);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.whether_the_exchange));
        // Compares the price with the user's total. For example, a price of 500 and a total of 300
        // gives the not-enough-coins dialog, which offers the Coin screen.
        if (Integer.parseInt(store_equipment_requip_num.getText().toString()) > score) {
            alert.setMessage(getResources().getString(R.string.jiangbi1)
                    + store_equipment_requip_num.getText().toString() + getResources().getString(R.string
                    .jiangbi2) + "\n" + getResources().getString(R.string.jiangbi3)
                    + score + getResources().getString(R.string.jiangbi4));
            alert.setPositiveButton(getResources().getString(R.string.jiangbi5), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Opens the coin screen and closes this detail, so the user comes back through
                    // a fresh launch.
                    startActivity(new Intent(StoreEquipDetail.this, Coin.class));
                    StoreEquipDetail.this.finish();
                }
            });
            alert.setNegativeButton(getResources().getString(R.string.dl_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            // With enough coins the dialog shows the amount to deduct and what remains. For
            // example, a price of 200 and a total of 300 shows 200 deducted and 100 left.
            alert.setMessage(getResources().getString(R.string.will_deduct_you)
                    + store_equipment_requip_num.getText().toString() + getResources().getString(R.string
                    .marathon_coins)
                    + "\n" + getResources().getString(R.string.shenyu) + (score - Integer.parseInt(store_equipment_requip_num
                    .getText().toString()))
                    + getResources().getString(R.string.marathon_coins));
            alert.setPositiveButton(getResources().getString(R.string.dl_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The exchange request is sent only after the user confirms.
                    setExchange();
                }
            });
            alert.setNegativeButton(getResources().getString(R.string.dl_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    @Override
    protected void initData() {
        // The indicator started here is stopped by the updateEquipStatus response that onResume
        // triggers.
        loadingPop.start();
        // A missing "id" extra becomes "", so later uses of mId never see null.
        mId = getIntent().getStringExtra("id") == null ? "" : getIntent().getStringExtra("id");
        mAction = getIntent().getStringExtra("action");
        mUserId = getIntent().getStringExtra("userId");
        mExchangeId = getIntent().getStringExtra("exchangeId");
        mHeId = getIntent().getStringExtra("he_id");
        idRank = getIntent().getStringExtra("idRank");
        // Sets the button's first look for each flow before the server responds; setData may
        // override it once the status is known.
        if (!TextUtils.isEmpty(mAction)) {
            if ("my_send".equals(mAction)) {
                store_equipment_lucky.setVisibility(View.GONE);
            } else if ("ask_equip".equals(mAction)){
                store_equipment_lucky.setVisibility(View.VISIBLE);
                store_equipment_lucky.setEnabled(true);
                store_equipment_lucky.setText(getResources().getString(R.string.ask_send_equip));
                store_equipment_lucky.setBackgroundResource(R.drawable.round_main_green_shape);
            } else if ("send_his_gift".equals(mAction)){
                store_equipment_lucky.setVisibility(View.VISIBLE);
                store_equipment_lucky.setEnabled(true);
                store_equipment_lucky.setText(getResources().getString(R.string.send_to_he));
                // When sending to a friend, the count and price rows are hidden because no coins
                // are spent.
                ll_equip_num.setVisibility(View.GONE);
                ll_equip_cost.setVisibility(View.GONE);
                store_equipment_lucky.setBackgroundResource(R.drawable.round_main_green_shape);
            } else if ("get_his_gift".equals(mAction)) {
                store_equipment_lucky.setVisibility(View.GONE);
                // Receiving a gift swaps the main button for a bottom bar with two choices: pass
                // it to a friend or use the lucky draw.
                ll_equip_bottom.setVisibility(View.VISIBLE);
                ll_equip_num.setVisibility(View.GONE);
                ll_equip_cost.setVisibility(View.GONE);
                //1帮TA发送给朋友
                my_equipment_send.setOnClickListener(new View.OnClickListener() {
                    private boolean mIsSendClick;
                    @Override
                    public void onClick(View v) {
                        //传递装备形象id
                        if (!idRank.equals("") && !mIsSendClick) {
                            mIsSendClick = true;
                            //先验证是否有联系人
                            Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
                            // Without any contacts the user is sent to find people first; with
                            // contacts the friend picker opens with request code 0, which
                            // onActivityResult checks.
                            if (contactList != null && contactList.size() >0) {
                                //去跳转到选择朋友列表
                                startActivityForResult(new Intent(StoreEquipDetail.this, AddressListFragmentAct.class)
                                        .putExtra("good_id", idRank).putExtra("idRank", idRank)
                                        .putExtra("exchangeId",mExchangeId), 0);
                            } else {
                                //去选人加朋友
                                startActivity(new Intent(StoreEquipDetail.this, FindPersonPlatform.class));
                            }
                            mIsSendClick = false;
                        }
                    }
                });

                //2Me Lucky轮盘抽奖
                my_equipment_lucky.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lucky-draw screen opens only with a non-empty idRank, and gets the
                        // picture path that setData stored.
                        if (!idRank.equals("")) {
                            startActivity(new Intent(StoreEquipDetail.this, MyLuckyTurntable.class)
                                    .putExtra("good_id", idRank).putExtra("pic", pic));
                        }
                    }
                });
            }
        }
        // Writes mId to a static field on MyEquipmentNew, where other screens can read it.
        MyEquipmentNew.se_id = mId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail on every resume, so the button state is correct again after returning
        // from chat, the friend picker or the coin screen.
        updateEquipStatus();
    }

    private void updateEquipStatus() {
        Map<String, String> params = new HashMap<>();
        // Reset before choosing, so setData never matches a path from an earlier request.
        mUrl = "";
        // Each flow has its own endpoint and parameter names. Any other or missing action uses the
        // generic goods detail endpoint.
        if (!TextUtils.isEmpty(mAction) && "my_send".equals(mAction)) {
            mUrl = "http://app.marathon.example:9999/marathon/users/log/getSendModelMessage";
            params.put("token", PreferenceUtils.getToken(this));
            params.put("lang", SysConstants.LANG);
            params.put("id", mExchangeId);
        } else if (!TextUtils.isEmpty(mAction) && "ask_equip".equals(mAction)) {
            mUrl = "http://app.marathon.example:9999/marathon/virtual/log/getSendUserMessage";
            params.put("token", PreferenceUtils.getToken(this));
            params.put("lang", SysConstants.LANG);
            params.put("exchangeId", mExchangeId);
            params.put("haveUserId", mUserId);
        } else if (!TextUtils.isEmpty(mAction) && "send_his_gift".equals(mAction)) {
            mUrl = "http://app.marathon.example:9999/marathon/virtual/log/getSendFriendModel";
            params.put("token", PreferenceUtils.getToken(this));
            params.put("lang", SysConstants.LANG);
            params.put("exchangeId", mExchangeId);
            params.put("needUserId",mHeId);
        } else {
            // 获取SE详情
            mUrl = "http://app.marathon.example:9999/marathon/users/log/getGoodsDetail";
            params.put("token", PreferenceUtils.getToken(this));
            params.put("lang", SysConstants.LANG);
            // Prefers idRank and uses mId when idRank is empty.
            params.put("id", TextUtils.isEmpty(idRank) ? mId : idRank);
        }
        VolleyJson.postJson(mUrl, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingPop.stop();
                switch (msg.what) {
                    case 100:
                        String jsonString = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(jsonString).getRetCode() == 0) {
                                // The whole response is mapped into StoreEquipmentDetail; setData
                                // runs only when the mapping gives a non-null object.
                                mEquip = JsonUtils.object(jsonString, StoreEquipmentDetail.class);
                                if (mEquip != null) {
                                    setData(mEquip);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        return;
                    case 101:
                        Toast.makeText(StoreEquipDetail.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        return;
                }
            }
        }, params, this);
    }

    private void setData(StoreEquipmentDetail myEquipDetail) {
        // Expects data to be present in every successful response, because the fields below are
        // read without a null check.
        if (myEquipDetail.data.picpath != null) {
            pic = myEquipDetail.data.picpath;
            Glide.with(this).load(myEquipDetail.data.picpath).into(my_equipment_pic);
        }

        // Type id "23" labels features with the alias-name string; every other type uses the
        // property string.
        if ("23".equals(myEquipDetail.data.typeId)) {
            my_equipment_feature.setText(getResources().getString(R.string.alianame)+"："+myEquipDetail.data.features);
        } else {
            my_equipment_feature.setText(getResources().getString(R.string.property)+"："+myEquipDetail.data.features);
        }

        if (myEquipDetail.data.id != null) {
            good_id = myEquipDetail.data.id;
        }
        mTvDes.setText(getResources().getString(R.string.attribute)+"："+myEquipDetail.data.des);
        store_equipment_count.setText(myEquipDetail.data.count + "人");
        store_equipment_name.setText(myEquipDetail.data.modelName);
        // The price label holds the raw score text that setExchangeGood later parses back to an
        // int.
        store_equipment_requip_num.setText(myEquipDetail.data.score);
        score = myEquipDetail.data.score;
        allScore = myEquipDetail.data.totalscore;
        payed = myEquipDetail.data.status;

        // The branch is chosen by the endpoint that produced the response, not by mAction, and
        // each endpoint reads the status values in its own way.
        if (mUrl.contains("virtual/log/getSendUserMessage")) {
            mTvFrom.setVisibility(View.GONE);
            if ("3".equals(payed)) {
                store_equipment_lucky.setBackgroundResource(R.drawable.round_gray02_shape);
                store_equipment_lucky.setText(getResources().getString(R.string.already_ask_send_equip));
                // Disabled buttons in this branch stay disabled until a later response re-enables
                // them elsewhere.
                store_equipment_lucky.setEnabled(false);
            } else if ("4".equals(payed)) {
                store_equipment_lucky.setBackgroundResource(R.drawable.round_gray02_shape);
                store_equipment_lucky.setText(getResources().getString(R.string.alredy_win_gift));
                store_equipment_lucky.setEnabled(false);
            } else if ("1".equals(payed)) {
                store_equipment_lucky.setText(getResources().getString(R.string.tell_he));
                store_equipment_lucky.setVisibility(View.VISIBLE);
            }
        } else if (mUrl.contains("virtual/log/getSendFriendModel")) {
            // The receive-gift flow never shows the main button.
            if ("get_his_gift".equals(mAction)) {
                store_equipment_lucky.setVisibility(View.GONE);
            } else {
                if ("2".equals(payed)) {
                    store_equipment_lucky.setBackgroundResource(R.drawable.round_gray02_shape);
                    store_equipment_lucky.setText(getResources().getString(R.string.already_send));
                    store_equipment_lucky.setEnabled(false);
                } else if ("3".equals(payed)) {
                    store_equipment_lucky.setBackgroundResource(R.drawable.round_gray02_shape);
                    store_equipment_lucky.setText(getResources().getString(R.string.alredy_win_gift));
                    store_equipment_lucky.setEnabled(false);
                }
            }
            String sender = myEquipDetail.data.aliasName;
            showSendText(sender);
        } else if (mUrl.contains("users/log/getSendModelMessage")) {
            // In the my_send flow the button opens a chat with the recipient and the sender label
            // is filled in.
            store_equipment_lucky.setText(getResources().getString(R.string.tell_he));
            store_equipment_lucky.setVisibility(View.VISIBLE);
            String sender = myEquipDetail.data.aliasName;
            showSendText(sender);
        } else if (payed.equals("0")) {
            /*未兑换*/
            mTvFrom.setVisibility(View.GONE);
            ll_equip_bottom.setVisibility(View.GONE);
            ll_equip_num.setVisibility(View.VISIBLE);
            ll_equip_cost.setVisibility(View.VISIBLE);
            // Even in this state the receive-gift flow keeps the main button hidden.
            if ("get_his_gift".equals(mAction)) {
                store_equipment_lucky.setVisibility(View.GONE);
            } else {
                store_equipment_lucky.setVisibility(View.VISIBLE);
                store_equipment_lucky.setEnabled(true);
            }
            store_equipment_lucky.setText(getResources().getString(R.string.exchange_now));
            store_equipment_lucky.setBackgroundResource(R.drawable.round_main_green_shape);
        } else {
            // Status "3" disables the button and shows the from-line; any other status leaves the
            // button as it is.
            if ("3".equals(payed)) {
                store_equipment_lucky.setBackgroundResource(R.drawable.round_gray02_shape);
                store_equipment_lucky.setEnabled(false);
                mTvFrom.setVisibility(View.VISIBLE);
            }
            String sender = myEquipDetail.data.aliasName;
            showSendText(sender);
        }
    }

    /**
     * Shortens names longer than four characters. For example, "Alexander" becomes "Alex..", and
     * "Anna" is shown in full.
     */
    private void showSendText(String sender) {
        if (!TextUtils.isEmpty(sender)) {
            // In the my_send flow the text names the recipient; in every other flow it names the
            // giver with a leading "@".
            if (!TextUtils.isEmpty(mAction) && "my_send".equals(mAction)) {
                if (sender.length() > 4) {
                    mTvFrom.setText("已赠送给 " + sender.substring(0, 4) + "..");
                } else {
                    mTvFrom.setText("已赠送给 " + sender);
                }
            } else {
                if (sender.length() > 4) {
                    mTvFrom.setText("@" + sender.substring(0, 4) + ".." + getResources().getString(R.string.give));
                } else {
                    mTvFrom.setText("@" + sender + " " + getResources().getString(R.string.give));
                }
            }
        } else {
            // An empty or null name hides the from-line instead of showing a bare prefix.
            mTvFrom.setVisibility(View.GONE);
        }
    }
    private void setExchange() {
        // Uses the raw "id" extra, which may be null, rather than the empty-string default kept in
        // mId.
        final String id = getIntent().getStringExtra("id");
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferenceUtils.getToken(StoreEquipDetail.this));
        params.put("lang", SysConstants.LANG);
        params.put("id", id);
        // Sends the price loaded by setData as the amount to deduct.
        params.put("score", score);
        VolleyJson.postJson("http://app.marathon.example:9999/marathon/users/log/payEquipModel", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String jsonString = (String) msg.obj;
                        try {
                            // A successful request still counts as an exchange only when the
                            // response "status" is "1".
                            if (JsonUtils.getResult(jsonString).getRetCode() == 0) {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                String status = jsonObject.optString("status");
                                if (status != null) {
                                    if (status.equals("1")) {
                                        Toast.makeText(StoreEquipDetail.this,
                                                getResources().getString(R.string.exchange_successfully), Toast.LENGTH_SHORT).show();
                                        if ("from_other_equipment".equals(action)) {
                                            // Callers that started this screen with the
                                            // "from_other_equipment" action get RESULT_OK, so they
                                            // can refresh.
                                            setResult(RESULT_OK);
                                        }
                                        // On success the user goes on to the owned-item screen for
                                        // the same id, and this screen closes.
                                        startActivity(new Intent(StoreEquipDetail.this, MyEquipDetail.class)
                                                .putExtra("toUser", toUser).putExtra("nickname", nickname).putExtra("action", action)
                                                .putExtra("id", id));
                                        finish();
                                    } else {
                                        Toast.makeText(StoreEquipDetail.this,
                                                getResources().getString(R.string.exchange_failed), Toast.LENGTH_SHORT).show();
                                        // On a failed exchange the button is re-enabled so the
                                        // user can try again; the 101 path does the same.
                                        store_equipment_lucky.setBackgroundResource(R.drawable.round_main_green_shape);
                                        store_equipment_lucky.setEnabled(true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        return;
                    case 101:
                        store_equipment_lucky.setBackgroundResource(R.drawable.round_main_green_shape);
                        store_equipment_lucky.setEnabled(true);
                        Toast.makeText(StoreEquipDetail.this,
                                getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        return;
                }
            }
        }, params, StoreEquipDetail.this);
    }

    // 选择联系人发送装备后关闭界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the friend picker started in the receive-gift flow. A successful send
        // closes this screen, and other results leave it open.
        if (resultCode == RESULT_OK && requestCode == 0){
            finish();
        }
    }
}
