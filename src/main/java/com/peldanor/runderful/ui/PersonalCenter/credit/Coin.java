/*
 * Shows the user's coin balance, equipment count and eight daily task counters, and sends taps to
 * other screens. getCoin posts the token and language to the server and, on a zero return code,
 * fills the two totals and the eight countDay/count labels. It runs from initControl and again on
 * every onResume, so the counters refresh whenever this screen comes back to the front. Task rows
 * open home, publishing, partner-finding or event screens, and the bottom row asks the server for
 * the user's run team and opens a screen that depends on the returned status. The static toPage
 * flag is raised before any jump home.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CoinBean;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.PersonalCenter.PersonalCenter;
import com.peldanor.runderful.ui.PersonalCenter.mycash.MyInviteCode;
import com.peldanor.runderful.ui.match.DoPublishActivity;
import com.peldanor.runderful.ui.match.EventForecast;
import com.easemob.chatuidemo.ui.FindPersonPlatform;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class Coin extends UsualActivity implements View.OnClickListener {

    /**
     * Thirteen rows, each registered to this activity's onClick in initControl.
     */
    private LinearLayout coin_btu_1,coin_btu_2,coin_btu_3,coin_btu_4,coin_btu_5,coin_btu_6,coin_btu_7,coin_btu_8,
            returnll,s_bottom,exchange_1,myInvite,ll_equip;
    /**
     * commontitle is the title bar. count_1 to count_8 show countDay/count for the eight tasks in
     * the order the server returns them.
     */
    private TextView commontitle,coin_equip,coin_count,count_1,count_2,count_3,count_4,count_5,count_6,count_7,count_8;

 /**
  * Set to true only by this class, before rows 1, 4 and 5 open HomePageAct. It is public static so
  * other screens can read it.
  */
 public  static boolean toPage = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin);
    }

    @Override
    protected void initControl() {

        // Each lookup relies on setContentView in onCreate having already run. Without the layout,
        // findViewById returns null and the setOnClickListener calls below throw
        // NullPointerException.
        coin_btu_1 =(LinearLayout)findViewById(R.id.coin_btu_1);

        coin_btu_2 =(LinearLayout)findViewById(R.id.coin_btu_2);

        coin_btu_3 =(LinearLayout)findViewById(R.id.coin_btu_3);

        coin_btu_4 =(LinearLayout)findViewById(R.id.coin_btu_4);

        coin_btu_5 =(LinearLayout)findViewById(R.id.coin_btu_5);

        coin_btu_6 =(LinearLayout)findViewById(R.id.coin_btu_6);

        coin_btu_7 =(LinearLayout)findViewById(R.id.coin_btu_7);

        coin_btu_8 =(LinearLayout)findViewById(R.id.coin_btu_8);

        returnll =(LinearLayout)findViewById(R.id.returnll);

        commontitle = ((TextView)findViewById(R.id.commontitle));
        coin_equip =(TextView)findViewById(R.id.coin_equip);
        coin_count =(TextView)findViewById(R.id.coin_count);
        count_1=(TextView)findViewById(R.id.count_1);
        count_2=(TextView)findViewById(R.id.count_2);
        count_3=(TextView)findViewById(R.id.count_3);
        count_4=(TextView)findViewById(R.id.count_4);
        count_5=(TextView)findViewById(R.id.count_5);
        count_6=(TextView)findViewById(R.id.count_6);
        count_7=(TextView)findViewById(R.id.count_7);
        count_8=(TextView)findViewById(R.id.count_8);


        s_bottom=(LinearLayout)findViewById(R.id.s_bottom);
        exchange_1=(LinearLayout)findViewById(R.id.exchange_1);
        myInvite=(LinearLayout)findViewById(R.id.myInvite);
        ll_equip=(LinearLayout)findViewById(R.id.ll_equip);

        coin_btu_1.setOnClickListener(this);
        coin_btu_2.setOnClickListener(this);
        coin_btu_3.setOnClickListener(this);
        coin_btu_4.setOnClickListener(this);
        coin_btu_5.setOnClickListener(this);
        coin_btu_6.setOnClickListener(this);
        coin_btu_7.setOnClickListener(this);
        coin_btu_8.setOnClickListener(this);
        returnll.setOnClickListener(this);
        s_bottom.setOnClickListener(this);
        exchange_1.setOnClickListener(this);
        myInvite.setOnClickListener(this);
        ll_equip.setOnClickListener(this);


        getCoin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so changes made on other screens show up when the user
        // returns here.
        getCoin();
    }

    /**
     * Posts the token and lang parameters. The handler treats what 100 as a response string in
     * obj, and 101 as a failure reported with the error_params toast.
     */
    private void getCoin() {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/users/log/getMarlaCurrency", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100: {
                        String resultStr = (String) msg.obj;
                        try {
                            // Only a zero return code updates the screen, and any other code
                            // leaves the previous text in place. Parse errors are caught and
                            // printed, leaving the labels unchanged. That includes a missing
                            // result object, for which optJSONObject returns null.
                            if (JsonUtils.getResult(resultStr).getRetCode() == 0) {
                                JSONObject jb = new JSONObject(resultStr);
                                JSONObject result = jb.optJSONObject("result");
                                // optString returns an empty string for a missing key, so the
                                // label then shows only the appended number suffix.
                                String quip = result.optString("exchangecount");//装备
                                String coin = result.optString("score");//积分


                                // The same response is parsed a second time, into CoinBean, for
                                // the per-task list used by setData.
                                CoinBean  bean =    JsonUtils.object(msg.obj + "", CoinBean.class);


                                setData(quip, coin,bean);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;

                    }

                    case 101:
                        Toast.makeText(Coin.this,Coin.this.getResources().getString(R.string.error_params),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, map, this);
    }

    /**
     * Appends the number string resource to both totals and writes countDay/count for entries 0 to
     * 7. For example, countDay 1 and count 3 show "1/3". bean.data needs at least eight entries.
     * With fewer, IndexOutOfBoundsException is thrown after the earlier labels were set, and the
     * caller's catch swallows it.
     */
    private void setData(String equip, String coin,CoinBean bean ) {
        coin_equip.setText(equip+getResources().getString(R.string.number));
        coin_count.setText(coin+getResources().getString(R.string.number));
        count_1.setText(bean.data.get(0).countDay+"/"+bean.data.get(0).count);
        count_2.setText(bean.data.get(1).countDay+"/"+bean.data.get(1).count);
        count_3.setText(bean.data.get(2).countDay+"/"+bean.data.get(2).count);
        count_4.setText(bean.data.get(3).countDay+"/"+bean.data.get(3).count);
        count_5.setText(bean.data.get(4).countDay+"/"+bean.data.get(4).count);
        count_6.setText(bean.data.get(5).countDay+"/"+bean.data.get(5).count);
        count_7.setText(bean.data.get(6).countDay+"/"+bean.data.get(6).count);
        count_8.setText(bean.data.get(7).countDay+"/"+bean.data.get(7).count);
    }

    @Override
    protected void initData() {

        commontitle.setText(R.string.equipcoin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();

                break;
            case R.id.exchange_1:

                // Passes the displayed balance text to ExchangeStore as the coin extra, including
                // the number suffix that setData appended.
                String coin = coin_count.getText().toString().trim();
                if (TextUtils.isEmpty(coin)) {
                    coin = "";
                }
                startActivity(new Intent(this, ExchangeStore.class).putExtra("coin", coin));

                break;
            case R.id.ll_equip:

                // Opens the equipment screen only while the stored skipflag boolean is false.
                // Otherwise the tap does nothing.
                if (!PreferenceUtils.getBoolean(Coin.this, "skipflag")) {
                    startActivity(new Intent(Coin.this, MyEquipmentNew.class).putExtra("action", "from_my_equipment"));
                }

                break;
            // Rows 1, 4 and 5 share this path: raise toPage, start HomePageAct, post the string
            // event "2" on EventBus for its subscribers, and finish this screen.
            case R.id.coin_btu_1:
                toPage =true;
                startActivity(new Intent(this, HomePageAct.class));
                EventBus.getDefault().post("2");
                finish();
                break;
            // Rows 2 and 3 both open DoPublishActivity, and rows 7 and 8 below both open
            // EventForecast.
            case R.id.coin_btu_2:
                startActivity(new Intent(this, DoPublishActivity.class));
                break;
            case R.id.coin_btu_3:
                startActivity(new Intent(this, DoPublishActivity.class));
                break;
            case R.id.coin_btu_4:
                toPage =true;
                startActivity(new Intent(this, HomePageAct.class));
                EventBus.getDefault().post("2");
                finish();
                break;
            case R.id.coin_btu_5:
                toPage =true;
                startActivity(new Intent(this, HomePageAct.class));
                EventBus.getDefault().post("2");
                finish();
                break;
            case R.id.coin_btu_6:
                startActivity(new Intent(this, FindPersonPlatform.class));
                break;
            case R.id.coin_btu_7:
                startActivity(new Intent(this, EventForecast.class));
                break;
            case R.id.coin_btu_8:
                startActivity(new Intent(this, EventForecast.class));
                break;
            case R.id.s_bottom:
                // Asks the server for the user's run team. The result decides which screen opens.
                getRunData();
                break;

            case R.id.myInvite:
                // Opens the invite-code screen only when PersonalCenter.code1 is not empty. A null
                // code1 would throw NullPointerException here.
                if (!PersonalCenter.code1.equals("")) {
                    startActivity(new Intent(this, MyInviteCode.class).putExtra("code", PersonalCenter.code1));
                }
                break;


        }
    }

    /**
     * Starts the inherited loadingPop and then posts lang and token. The handler stops loadingPop
     * for any message, so both 100 and 101 clear it.
     */
    private void getRunData() {
        loadingPop.start();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingPop.stop();
                switch (msg.what) {
                    case 100: {
                        String resultStr = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(resultStr).getRetCode() == 0) {
                                JSONObject jsonobject = new JSONObject(resultStr);
                                String status = jsonobject.optString("status");

                                // Status 0 or 3 opens VipCommander, and status 1 or 2 opens
                                // VipCommanderCard. Any other status, including a missing one
                                // (optString gives an empty string), shows the no_yao toast.
                                if (status.equals("0") || status.equals("3")) {
                                    startActivity(new Intent(Coin.this, VipCommander.class));
                                } else if (status.equals("1") || status.equals("2")) {
                                    String groupId = "";
                                    String GroupName = "";
                                    String userId = "";
                                    JSONArray jsonArray = jsonobject.optJSONArray("data");
                                    String myId = PreferenceUtils.getString(Coin.this, "USER_ID");

                                    // Scans every group and keeps the last one whose groupOwner
                                    // equals the stored USER_ID. For example, with myId 7 and
                                    // owners 7, 12, 7, the third entry's id, GroupName and
                                    // IMgroupId win. If nothing matches, the extras stay empty and
                                    // the card screen still opens. getString throws on a missing
                                    // key; the outer catch swallows it and no screen opens.
                                    if (jsonArray != null && !TextUtils.isEmpty(myId)) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);//直接获取一个JSONObject的对象
                                            String groupOwner = jsonObject.getString("groupOwner");
                                            if (myId.equals(groupOwner)) {
                                                groupId = jsonObject.getString("id");//群ID
                                                GroupName = jsonObject.getString("GroupName");//群名称
                                                userId = jsonObject.getString("IMgroupId");//群聊天ID
                                            }
                                        }
                                    }
                                    Intent intent = new Intent(Coin.this, VipCommanderCard.class);
                                    intent.putExtra("groupId", groupId);
                                    intent.putExtra("GroupName", GroupName);
                                    intent.putExtra("userId", userId);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(Coin.this, R.string.no_yao, Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;

                    }

                    case 101:
                        loadingPop.stop();
                        break;
                }
            }
        };

        Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(context));


        // The handler is created here in the click path on the main thread, so its toasts and
        // activity starts run on that thread.
        VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/im/getUserRunTeam", handler, param, this);

    }


}
