/*
 * Shows one piece of equipment, picked by the "id" intent extra, and lets the user give it away,
 * open the lucky turntable, or share a snapshot of it. initData calls updateEquipStatus, whose
 * success handler passes the parsed StoreEquipmentDetail to ForStatus. ForStatus sets section
 * visibility by status and then requests the model details, whose handler calls setData to fill
 * both the visible views and the share layout. When started with action "from_other_equipment", a
 * confirmation dialog offers to give the item to the "toUser" extra through sendBodyServer.
 * EventBus registration spans onCreate to onDestroy so a "share_equip_detail" event can close the
 * share popup.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MyEquipDetailBean;
import com.peldanor.runderful.pojo.ShareParamBean;
import com.peldanor.runderful.pojo.StoreEquipmentDetail;
import com.peldanor.runderful.ui.fragment.AddressListFragmentAct;
import com.peldanor.runderful.ui.pop.SharePop;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.DemoHelper;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

//装备详情
public class MyEquipDetail extends UsualActivity {

    private ImageView my_equipment_pic;
    private TextView my_equipment_feature, tv_equipment_des;
    private TextView my_equipment_send, my_equipment_lucky, my_equipment_name;
    /**
     * These stay empty until setData copies them from the model response, so the send and
     * turntable listeners, which compare against "", ignore taps made before that second response
     * arrives.
     */
    private String good_id = "", exchange_id = "", pic = "";
    private LinearLayout returnll;
    private LinearLayout ll_zeng;
    private LinearLayout ll_equip_num;
    private TextView mTvFrom;
    private TextView store_equipment_lucky;
    /**
     * Guard checked and set around the launch in the send listener.
     */
    private boolean mIsSendClick;
    /**
     * Read from intent extras in initControl; action also decides whether the give dialog appears
     * and how onBackPressed behaves.
     */
    private String toUser,  nickname,  action;
    /**
     * Set only by the model-details response; the layout listener waits on it and the give dialog
     * passes it to sendBodyServer.
     */
    private MyEquipDetailBean mEquipDetailBean;
    /**
     * Compared with ExchangeStoreMore's simple name in onBackPressed to avoid reopening that
     * screen.
     */
    private String tag;
    /**
     * Read in updateEquipStatus and reused by ForStatus's second request and by the send
     * listener's extras.
     */
    private String id;
    private TextView mTvShareName;
    private TextView mTvShareFeature, mTvShareDes;
    private ImageView mIvShareHead;
    private SharePop mPop;
    private LinearLayout mRlShareAll;
    /**
     * Recorded by ForStatus before the model request is sent, so the Glide callback in setData can
     * read it.
     */
    private String mStatus;
    private StoreEquipmentDetail mEquip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myequipdetail);
        // Needed for onEventMainThread to receive events; balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initControl() {
        my_equipment_pic = (ImageView) findViewById(R.id.my_equipment_pic);
        my_equipment_feature = (TextView) findViewById(R.id.my_equipment_feature);
        tv_equipment_des = (TextView) findViewById(R.id.my_equipment_des);
        my_equipment_send = (TextView) findViewById(R.id.my_equipment_send);
        my_equipment_lucky = (TextView) findViewById(R.id.my_equipment_lucky);
        my_equipment_name = (TextView) findViewById(R.id.my_equipment_name);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        ll_zeng = (LinearLayout) findViewById(R.id.ll_zeng);
        ll_equip_num = (LinearLayout) findViewById(R.id.ll_equip_num);
        mTvFrom = (TextView) findViewById(R.id.tv_from);
        store_equipment_lucky = (TextView) findViewById(R.id.store_equipment_lucky);
        // Finds the app name inside the tv_get_gift text and gives that substring an 80 px size
        // and a fixed color; for example, a name of length 4 found at index 10 gets spans over
        // [10, 14). If the name is absent, indexOf is -1 and the text is left unstyled.
        TextView tv = (TextView) findViewById(R.id.tv_get_gift);
        String giftStr = tv.getText().toString().trim();
        String name = getResources().getString(R.string.app_name);
        int indexOf = giftStr.indexOf(name);
        SpannableStringBuilder style = new SpannableStringBuilder(giftStr);
        CharacterStyle cs = new AbsoluteSizeSpan(80);
        int color = Color.parseColor("#3bd395");
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        if (indexOf != -1) {
            style.setSpan(cs, indexOf, indexOf + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(span, indexOf, indexOf + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(style);
        }

        mTvShareName = (TextView) findViewById(R.id.tv_share_my_equipment_name);
        mTvShareFeature= (TextView) findViewById(R.id.tv_share_my_equipment_feature);
        mTvShareDes = (TextView) findViewById(R.id.tv_share_my_equipment_des);
        mIvShareHead = (ImageView) findViewById(R.id.iv_share_head);
        mRlShareAll= (LinearLayout)findViewById(R.id.rl_share_all);

        // Pins the share container's layout params to its measured size, so later text changes do
        // not resize it. Until mEquipDetailBean is set it returns early and keeps listening
        // through further layouts; after the first pass with data it removes itself.
        mTvShareDes.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mEquipDetailBean == null) {
                    return;
                }
                ViewGroup.LayoutParams lp = mRlShareAll.getLayoutParams();
                lp.height=mRlShareAll.getMeasuredHeight();
                lp.width=mRlShareAll.getMeasuredWidth();
                mRlShareAll.setLayoutParams(lp);
                mTvShareDes.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        my_equipment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until setData fills exchange_id. With any contacts it opens the address
                // list for a result with request code 0, which onActivityResult handles by
                // finishing, passing id under three keys; with no contacts it opens
                // FindPersonPlatform instead.
                if (!exchange_id.equals("")) {
                    if (!mIsSendClick) {
                        mIsSendClick = true;
                        Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
                        if (contactList != null && contactList.size() > 0) {
                            startActivityForResult(new Intent(MyEquipDetail.this, AddressListFragmentAct.class)
                                    .putExtra("exchangeId", exchange_id)
                                    .putExtra("good_id", id).putExtra("id", id).putExtra("idRank",id), 0);
                        } else {
                            startActivity(new Intent(MyEquipDetail.this, FindPersonPlatform.class));

                        }
                        mIsSendClick = false;
                    }
                }
            }
        });
        // Initial turntable behaviour; ForStatus replaces this listener with a share action when
        // the status is "3". This activity finishes after launching the turntable.
        my_equipment_lucky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!good_id.equals("")) {
                    startActivity(new Intent(MyEquipDetail.this, MyLuckyTurntable.class).putExtra("good_id", good_id).putExtra("pic", pic));
                    finish();
                }
            }
        });
        Intent intent = getIntent();
        toUser = intent.getStringExtra("toUser");
        nickname = intent.getStringExtra("nickname");
        action = intent.getStringExtra("action");
        tag = intent.getStringExtra("tag");
        // Give flow: the dialog offers to send this item to toUser.
        if ("from_other_equipment".equals(action)) {//跳转过来的赠送功能
            String give_or_no = getResources().getString(R.string.give_or_no);
            // Drops the last character of the give_or_no string and appends the nickname; a
            // 5-character resource keeps its first 4. The resource must be non-empty or substring
            // throws.
            String str = give_or_no.substring(0, give_or_no.length() - 1);
            String message = str + nickname;
            new AlertDialog.Builder(MyEquipDetail.this).setMessage(message).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // If confirmed before the model response arrives, mEquipDetailBean is still
                    // null and sendBodyServer only shows the give_fail toast.
                    sendBodyServer(toUser, mEquipDetailBean);
                }
            }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).create().show();

        }
    }

    @Override
    public void onBackPressed() {
        // With no action extra, it opens ExchangeStoreMore unless tag shows it was the caller,
        // forwarding the extras (action is null here), then finishes. With an action, default back
        // handling applies.
        if (action == null) {
            if (!ExchangeStoreMore.class.getSimpleName().equals(tag)) {
                Intent intent = new Intent(this, ExchangeStoreMore.class);
                intent.putExtra("toUser", toUser).putExtra("action", action).putExtra("nickname", nickname);
                startActivity(intent);
            }
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Starts the two-step request chain: status first, then model details from ForStatus.
        updateEquipStatus();
    }

    private void updateEquipStatus() {
       id = getIntent().getStringExtra("id");
        String url = "http://app.example:9999/marathon/users/log/getGoodsDetail";
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferenceUtils.getToken(this));
        params.put("lang", SysConstants.LANG);
        params.put("id", id);
        VolleyJson.postJson(url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Stops the loading popup on either result code, before the response is handled.
                loadingPop.stop();
                switch (msg.what) {
                    // Code 100 carries the raw response string in obj. Only retCode 0 proceeds,
                    // and parse failures are printed, leaving the screen unfilled and the second
                    // request unsent.
                    case 100:
                        String str = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(str).getRetCode() == 0) {
                                mEquip = JsonUtils.object(str, StoreEquipmentDetail.class);
                                if (mEquip != null) {
                                    ForStatus(mEquip);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Code 101 only shows the error_params toast.
                    case 101:
                        Toast.makeText(MyEquipDetail.this,getResources().getString(R.string.error_params),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, params, this);

    }

    /**
     * Status "3" hides the give section and rewires the turntable button into a share action; "1"
     * shows the give section and hides the number row; "0" hides the give section. Any other value
     * leaves layout defaults. The model request below is sent in every case.
     */
    private void ForStatus(StoreEquipmentDetail equip) {
        // Stored before the second request so the image callback can decide whether to save a
        // snapshot.
        mStatus = equip.data.status;
        if ("3".equals(equip.data.status)) {
            ll_zeng.setVisibility(View.GONE);
            my_equipment_lucky.setText(getResources().getString(R.string.exchange_share));
            my_equipment_lucky.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareParamBean bean = new ShareParamBean();
                    bean.action = "share_equip_detail";
                    mPop = new SharePop(MyEquipDetail.this, bean);
                    // The popup is kept in mPop so an EventBus event can stop it later.
                    mPop.start();
                    // Renders mRlShareAll at its current width and height, pinned earlier by the
                    // layout listener, and saves it as "equipDetail.jpg".
                    UIutils.saveBitmap(UIutils.getViewBitmap(mRlShareAll,mRlShareAll.getWidth(),mRlShareAll.getHeight()), "equipDetail.jpg");
                }
            });

        } else if ("1".equals(equip.data.status)) {
            ll_zeng.setVisibility(View.VISIBLE);
            ll_equip_num.setVisibility(View.GONE);
        }else if("0".equals(equip.data.status)){
            ll_zeng.setVisibility(View.GONE);
        }
        String url = "http://app.example:9999/marathon/users/log/getModelMessage";
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferenceUtils.getToken(this));
        params.put("lang", SysConstants.LANG);
        // Uses the same id as the status request, so both responses describe the same item.
        params.put("id", id);
        // Same 100/101 handling as the status request, without stopping the loading popup.
        VolleyJson.postJson(url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String str = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(str).getRetCode() == 0) {
                                mEquipDetailBean = JsonUtils.object(str, MyEquipDetailBean.class);
                                if (mEquipDetailBean != null) {
                                    setData(mEquipDetailBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        Toast.makeText(MyEquipDetail.this,getResources().getString(R.string.error_params),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, params, this);
    }

    /**
     * Fills the visible detail views and their share-layout copies from one response, then records
     * the identifiers and image that the click listeners need.
     */
    private  void setData(MyEquipDetailBean equipDetailBean){
        my_equipment_name.setText(equipDetailBean.data.modelName);
        mTvShareName.setText(equipDetailBean.data.modelName);
        my_equipment_feature.setText(getResources().getString(R.string.property) + "："
                + equipDetailBean.data.features);
        mTvShareFeature.setText(getResources().getString(R.string.property)+ "："+equipDetailBean.data.features);
        String des = equipDetailBean.data.des;
        // When des is empty, both description views keep whatever text the layout gave them.
        if (!TextUtils.isEmpty(des)) {
            tv_equipment_des.setText(getResources().getString(R.string.attribute) + "："
                    + des);
            mTvShareDes.setText(des);
        }
        String who_send = getIntent().getStringExtra("who_send");
        // Sender names over 4 characters are cut to 4 plus "..": "abcdefg" becomes "@abcd.."
        // before the give text. Shorter names are shown whole followed by a space; a missing name
        // hides the row.
        if (!TextUtils.isEmpty(who_send)) {
            int length = who_send.length();
            if (length > 4) {
                mTvFrom.setText("@" + who_send.substring(0, 4) + ".." + getResources().getString(R.string.give));
            } else {
                mTvFrom.setText("@" + who_send + " " + getResources().getString(R.string.give));
            }
            mTvFrom.setVisibility(View.VISIBLE);
        } else {
            mTvFrom.setVisibility(View.GONE);
        }
        // exchange_id is copied only when data.id is present; otherwise both stay "", and the send
        // and turntable taps remain ignored.
        if (equipDetailBean.data.id != null) {
            good_id = equipDetailBean.data.id;
            exchange_id = equipDetailBean.data.exchangeId;
        }
        if (equipDetailBean.data.picpath != null) {
            pic = equipDetailBean.data.picpath;
            // Loads the image as a Bitmap and sets it into both the visible and share image views
            // from the callback.
            Glide.with(context).load(equipDetailBean.data.picpath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                   my_equipment_pic.setImageBitmap(resource);
                    mIvShareHead.setImageBitmap(resource);
                    // For status "1" the snapshot is saved right after the share image is set, so
                    // it includes the picture; other statuses save only from the share button.
                    if (!TextUtils.isEmpty(mStatus) ) {
                        if ("1".equals(mStatus)) {
                            UIutils.saveBitmap(UIutils.getViewBitmap(mRlShareAll, mRlShareAll.getWidth(), mRlShareAll.getHeight()), "equipDetail.jpg");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the share popup when the String event "share_equip_detail" is posted. Other strings,
     * or an event before any popup exists, are ignored.
     */
    @Subscribe
    public void onEventMainThread(String str){
        if("share_equip_detail".equals(str)&&mPop!=null){
            mPop.stop();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 comes from the send listener; a RESULT_OK from the address list closes
        // this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Posts the recipient uid and the item's exchangeId. A null equipment skips the request and
     * only shows give_fail.
     */
    private void sendBodyServer(final String uid,final MyEquipDetailBean equipment) {
        if (equipment != null) {
            String url = "http://app.example:9999/marathon/users/log/sendModelByUser";
            Map<String, String> params = new HashMap<>();
            params.put("token", PreferenceUtils.getToken(this));
            params.put("lang", SysConstants.LANG);
            params.put("uid", uid);
            params.put("exchangeId", equipment.data.exchangeId);
            VolleyJson.postJson(url, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 100:
                            String str = (String) msg.obj;
                            try {
                                // retCode 0 only means the call succeeded; the give itself
                                // succeeded only when the "result" field is "1".
                                if (JsonUtils.getResult(str).getRetCode() == 0) {
                                    JSONObject jsonObject = new JSONObject(str);
                                    // optString returns an empty string when "result" is absent,
                                    // which falls to the give_fail branch.
                                    String result = jsonObject.optString("result");
                                    if (result.equals("1")) {
                                        Toast.makeText(MyEquipDetail.this,getResources().getString(R.string.give_success),Toast.LENGTH_SHORT).show();
                                        // Sends the recipient a chat text message with attributes
                                        // carrying the action name, exchangeId and the item id as
                                        // idRank.
                                        EMMessage message = EMMessage.createTxtSendMessage("我送给你了一件礼物，去看看", uid);
                                        message.setAttribute("action","send_he_gift");
                                        message.setAttribute("exchangeId", equipment.data.exchangeId);
                                        message.setAttribute("idRank",equipment.data.id );
                                        EMClient.getInstance().chatManager().sendMessage(message);
                                        // After a successful give, opens MyEquipmentNew for the
                                        // recipient with the give-flow action and nickname, then
                                        // closes this screen.
                                        startActivity(new Intent(MyEquipDetail.this, MyEquipmentNew.class).putExtra("id", uid).putExtra("creditscroe", "").putExtra("action", "from_other_equipment").putExtra("He_equipment_Flag", "imPerDetail_To_MyEquipmentNew").putExtra("nickname", nickname));
                                        finish();
                                    } else {
                                        Toast.makeText(MyEquipDetail.this,getResources().getString(R.string.give_fail),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Code 101 shows the error_params toast and leaves the screen open.
                        case 101:
                            Toast.makeText(MyEquipDetail.this,getResources().getString(R.string.error_params),Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }, params, this);
        } else {
            Toast.makeText(MyEquipDetail.this,getResources().getString(R.string.give_fail),Toast.LENGTH_SHORT).show();
        }
    }

}
