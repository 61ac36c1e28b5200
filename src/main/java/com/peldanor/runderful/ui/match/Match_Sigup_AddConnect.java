/*
 * Fetches the user's saved sign-up contacts from the server and lets the user pick among them.
 * onResume rebuilds mLiSelects from the ids in the static ListAddAdapter.choosedataBea and posts
 * the request. The handler then calls setData, which marks matching entries as selected and builds
 * a fresh ListAddAdapter. When the "action" extra contains "from_replace", healthFlag and matchId
 * are forced to "0". In that mode the return and finish buttons hand exactly one chosen person
 * back with result code 101 and refuse more than one. Match_Sigup_AddConnect_Str and
 * Match_SignUp.mStepFlag are static state written here.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Match_Sigup_AddConnect extends UsualActivity implements View.OnClickListener {
    private LinearLayout returnll;
    private TextView tv_add_connecter;
    private ListView list_addconnectes;
    private TextView tv_finish;
    private ListAddAdapter listAddAdapter;
    private static int Flagiv;
    public static Match_Sigup_AddConnect instance = null;
    /**
     * Cleared on every resume and on leaving outside replace mode; set to the class name only when
     * the add-contact button is tapped.
     */
    public static String Match_Sigup_AddConnect_Str = "";
    private CustomerUserInfo customerUserInfo;
    private ImageView iv_choose, iv_edit;
    private String healthFlag;
    private String mAction, mMatchId;
    /**
     * Integer ids of people already chosen, rebuilt on each resume from the adapter's static
     * selection list.
     */
    private List<Integer> mLiSelects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_siguper);

    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        tv_add_connecter = (TextView) findViewById(R.id.tv_add_connecter);
        list_addconnectes = (ListView) findViewById(R.id.list_addconnectes);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        iv_choose = (ImageView) findViewById(R.id.iv_choose);

        returnll.setOnClickListener(this);
        tv_add_connecter.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Match_Sigup_AddConnect_Str = "";

        // The ids are joined with commas, the trailing comma is dropped, and the string is split
        // back apart. For example, ids "12" and "7" give "12,7," then "12,7", then [12, 7].
        StringBuilder sb = new StringBuilder();
        if (ListAddAdapter.choosedataBea != null && ListAddAdapter.choosedataBea.size() > 0) {
            for (int i = 0; i < ListAddAdapter.choosedataBea.size(); i++) {
                sb.append(ListAddAdapter.choosedataBea.get(i).getId() + ",");
            }
        }
        String selectIds = sb.toString();
        if (selectIds.length() > 0) {
            selectIds = selectIds.substring(0, selectIds.length() - 1);
        }
        mLiSelects = new ArrayList<>();
        if (!TextUtils.isEmpty(selectIds)) {
            String[] split = selectIds.split(",");
            for (String idStr : split) {
                try {
                    mLiSelects.add(Integer.parseInt(idStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Extras are re-read on every resume, and each resume posts a new request below.
        healthFlag = getIntent().getStringExtra("healthFlag");
        mMatchId = getIntent().getStringExtra("matchId");
        mAction = getIntent().getStringExtra("action"); // 只更换一个人 "from_replace_one"，更换多人 "from_replace_many"

        // The contains test matches both "from_replace_one" and "from_replace_many".
        if (!TextUtils.isEmpty(mAction) && mAction.contains("from_replace")) {
            healthFlag = "0";
            mMatchId = "0";
        }

        Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        if (!PreferenceUtils.getBoolean(this, "skipflag")) {
            param.put("token", PreferenceUtils.getToken(this));
        } else {
            param.put("token", "");
        }
        param.put("healthFlag", healthFlag);
        // The loading popup is stopped in the handler for what values 100 and 101.
        loadingPop.start();
        VolleyJson.postJson("http://api.sportsclub.example:9999/marathon/fifteen/order/log/findCustomerMessByUser", handler, param, this);
    }

    @Override
    protected void initData() {


    }

    /**
     * Only what == 100 with retCode 0 and a non-null parsed body refreshes the list; a parse
     * failure is only logged and leaves the current list as it is.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    loadingPop.stop();
                    String dataStr = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(dataStr);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        customerUserInfo = JsonUtils.object(dataStr, CustomerUserInfo.class);
                        if (customerUserInfo != null) {
                            setData();
                        }
                    }
                    break;

                case 101:
                    loadingPop.stop();
                    break;
            }
        }
    };

    /**
     * Each entry whose id string equals the string form of any selected integer id is flagged
     * selected. For example, selection [7] marks the entry with id "7", but an entry with id "07"
     * would not match.
     */
    private void setData() {
        if (customerUserInfo != null && customerUserInfo.getData() != null && customerUserInfo.getData().size() > 0) {
            List<CustomerUserInfo.DataBe> data = customerUserInfo.getData();
            // 有已选中的报名人则标记为选中
            if (mLiSelects.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    CustomerUserInfo.DataBe dataBe = data.get(i);
                    for (int j = 0; j < mLiSelects.size(); j++) {
                        String userId = dataBe.getId();
                        // id相同时，勾选当前条目
                        if (userId.equals(String.valueOf(mLiSelects.get(j)))) {
                            dataBe.setSelected(true);
                        }
                    }
                }
            }
            // The adapter gets healthFlag and mMatchId, which are both "0" in replace mode.
            listAddAdapter = new ListAddAdapter(this, data, healthFlag, mMatchId);
            list_addconnectes.setAdapter(listAddAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                // In replace mode, returning with one person selected hands that person back,
                // exactly as the finish button does.
                if (!TextUtils.isEmpty(mAction) && mAction.contains("from_replace")) {
                    // 点击返回，只有当勾选一个报名人的时候，可以返回。不勾选，则直接返回null.
                    int selectedSize = ListAddAdapter.choosedataBea.size();
                    // With more than one selection, a toast is shown and the screen stays open.
                    if (selectedSize > 1) {
                        Toast.makeText(this, "只能选择一个报名人", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (selectedSize == 1) {
                        CustomerUserInfo.DataBe hasSelectedPerson = ListAddAdapter.choosedataBea.get(0);
                        if ("from_replace_one".equals(mAction)) {
                            Intent intent = new Intent(this, MatchOnlyReplaceSignAct.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("person_data", hasSelectedPerson);
                            intent.putExtras(bundle);
                            // Result code 101 with the person under "person_data" reaches the
                            // caller's onActivityResult; the class set on the intent does not
                            // start anything.
                            setResult(101, intent);
                        } else if ("from_replace_many".equals(mAction)) {
                            Intent intent = new Intent(this, RSChosePeopleAct.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("person_data", hasSelectedPerson);
                            intent.putExtras(bundle);
                            setResult(101, intent);
                        }
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    Match_Sigup_AddConnect_Str = "";
                }
                finish();
                break;
            case R.id.tv_add_connecter:
                // Marks this screen as the origin and sets Match_SignUp's step flag before
                // leaving.
                Match_Sigup_AddConnect_Str = "Match_Sigup_AddConnect";
                Match_SignUp.mStepFlag = "九";

                // In replace mode this opens Match_SignUp with action "replace_add_connect" and
                // keeps this screen on the stack; otherwise it just finishes.
                if (!TextUtils.isEmpty(mAction) && ("from_replace_one".equals(mAction) || "from_replace_many".equals(mAction))) {
                    Intent intent = new Intent(this, Match_SignUp.class);
                    intent.putExtra("action", "replace_add_connect");
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.tv_finish:
                // The finish button requires at least one selection, and a null list is treated as
                // empty.
                if (ListAddAdapter.choosedataBea == null || ListAddAdapter.choosedataBea.size() == 0) {
                    Toast.makeText(this, "请先勾选报名人", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!TextUtils.isEmpty(mAction) && mAction.contains("from_replace")) {
                    // 点击完成，只有当勾选一个报名人的时候，可以返回。
                    int selectedSize = ListAddAdapter.choosedataBea.size();
                    if (selectedSize > 1) {
                        Toast.makeText(this, "只能选择一个报名人", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (selectedSize == 1) {
                        CustomerUserInfo.DataBe hasSelectedPerson = ListAddAdapter.choosedataBea.get(0);
                        if ("from_replace_one".equals(mAction)) {
                            Intent intent = new Intent(this, MatchOnlyReplaceSignAct.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("person_data", hasSelectedPerson);
                            intent.putExtras(bundle);
                            setResult(101, intent);
                        } else if ("from_replace_many".equals(mAction)) {
                            Intent intent = new Intent(this, RSChosePeopleAct.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("person_data", hasSelectedPerson);
                            intent.putExtras(bundle);
                            setResult(101, intent);
                        }
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    Match_Sigup_AddConnect_Str = "";
                }
                finish();
                break;
        }
    }
}
