/*
 * Screen where a year-fee user picks the person to sign up on behalf of, enters a contact name and
 * phone, and submits them as an order. Each onResume posts to the server through initPersonData.
 * The response may prefill the contact fields, switch the add button into modify mode through
 * isSel, and store the first listed person in mCustomerId and mTvName1. Adding or editing a person
 * happens on another screen, whose result onActivityResult handles. Submitting validates the three
 * inputs and then chains two posts: saveOrderData checks the order, and on an accepted result
 * saveConnector saves the contact and opens the order detail.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.util.VolleyHandler;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RSChosePeopleAct extends UsualActivity implements View.OnClickListener {
    @BindView(R.id.returnll)
    LinearLayout mReturnll;
    @BindView(R.id.commontitle)
    TextView mCommontitle;
    @BindView(R.id.titlerl)
    RelativeLayout mTitlerl;
    @BindView(R.id.tv_add_or_modify)
    TextView mTvAddOrModify;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.ll_add)
    LinearLayout mLlAdd;
    @BindView(R.id.tv_name1)
    TextView mTvName1;
    @BindView(R.id.iv_modify)
    ImageView mIvModify;
    @BindView(R.id.ll_firstsignup)
    LinearLayout mLlFirstsignup;
    @BindView(R.id.ed_connecter)
    EditText mEdConnecter;
    @BindView(R.id.ed_connecter_number)
    EditText mEdConnecterNumber;
    @BindView(R.id.tv_match_count)
    TextView mTvMatchCount;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.ll_next)
    LinearLayout mLlNext;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    /**
     * Request codes for startActivityForResult. onActivityResult tells the add and modify returns
     * apart by them, though it handles both the same way.
     */
    public static final int Request_Code_For_Add = 101;
    public static final int Request_Code_For_Modify = 102;
    /**
     * True until the server reports an existing contact; it decides both the button label and
     * whether the button opens the add screen or the modify screen.
     */
    private boolean isSel = true;
    /**
     * Id of the chosen person, sent as customerId by saveConnector. It is set from the server's
     * first listed customer or from a returned person_data, and checked for emptiness before the
     * modify screen opens.
     */
    private String mCustomerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rschose_people);
        ButterKnife.bind(this);
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including right after onActivityResult, so a
        // non-empty customer list in the response can replace a person just picked on another
        // screen.
        super.onResume();
        //加载年费数据
        initPersonData();
    }

    @Override
    protected void initData() {
        // Relies on the views bound in onCreate; a missing or empty matchCount extra keeps the
        // layout's own text.
        String matchCount = getIntent().getStringExtra("matchCount");
        if (!TextUtils.isEmpty(matchCount)) {
            mTvMatchCount.setText(matchCount);
        }
        addSignPeople(isSel);

        // Colors everything after the first full-width comma; for a 7-character text with the
        // comma at index 3, the span covers 4 to 7. Without a comma the text stays unstyled.
        String str = mTvInfo.getText().toString();
        int index01 = str.indexOf("，");
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_text_color));
        if (index01 != -1) {
            builder.setSpan(greenSpan, index01 + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTvInfo.setText(builder);

        mTvFinish.setOnClickListener(this);
        mIvModify.setOnClickListener(this);
        findViewById(R.id.iv_modify_ll).setOnClickListener(this);
        mCommontitle.setText(R.string.match_replace_sign);
        mTvAddOrModify.setOnClickListener(this);
        mReturnll.setOnClickListener(this);
    }

    private String mUsername;
    private String mTelphone;
    private String mConnect_id;

    /**
     * 获取年费的数据
     */
    private void initPersonData() {
        loadingPop.start();
        Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        // With skipflag set, the request carries an empty token instead of the stored one.
        boolean aBoolean = PreferenceUtils.getBoolean(this, "skipflag");
        if (!aBoolean) {
            param.put("token", PreferenceUtils.getToken(this));
        } else {
            param.put("token", "");
        }
        //第一次查询用“0”的id查询
        param.put("matchInfoId", "0");

        String url = "http://api.example:9999/marathon/fifteen/order/log/findAllMatchProject";
        VolleyJson.postJson(url, new VolleyHandler() {
            @Override
            public LoadingPop setLoadingPop() {
                return loadingPop;
            }

            @Override
            public void processData(String obj) {
                // A null parse result is ignored and the form stays as it was.
                MatchProjectInfo ptData = JsonUtils.object(obj, MatchProjectInfo.class);
                if (ptData != null) {
                    String isyearsignUp = ptData.getIsyearsignUp();
                    // Only a response flagged 1 counts as a year-fee user; any other value shows a
                    // message and closes the screen.
                    if ("1".equals(isyearsignUp)) {
                        //获取到联系人信息
                        MatchProjectInfo.RelationPerson relationPerson = ptData.getRelationPerson();
                        if (relationPerson != null) {
                            // A returned contact means one already exists, so the button switches
                            // to modify mode before the fields are filled.
                            isSel = false;
                            addSignPeople(isSel);
                            if (relationPerson.getUsername() != null) {
                                mEdConnecter.setText(relationPerson.getUsername());
                            }
                            if (relationPerson.getTelphone() != null) {
                                mEdConnecterNumber.setText(relationPerson.getTelphone());
                            }
                        }
                        //获取到代领人信息
                        List<MatchProjectInfo.CustomerList> customerList = ptData.getCustomerList();
                        if (customerList != null && customerList.size() > 0) {
                            // Only the first person in the list is shown and used.
                            MatchProjectInfo.CustomerList bean = customerList.get(0);
                            mCustomerId = bean.getId();
                            mTvName1.setText(bean.getUsername());
                        }
                    } else {
                        //一定是年费用户
                        ToastUtils.showMessage("网络异常，读取年费的数据有误");
                        finish();
                    }
                }
            }
        }, param, this);
    }


    /**
     * Only sets the button label; onClick reads isSel itself to choose add or modify, so the label
     * and the flag must be changed together.
     */
    private void addSignPeople(boolean isSelPeople) {
        if (!isSelPeople) {
            mTvAddOrModify.setText(R.string.st5);
        } else {
            mTvAddOrModify.setText(R.string.replace_sign_info_15);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.tv_finish:
                //先判断是否选择了代领人
                if (TextUtils.isEmpty(mTvName1.getText().toString().trim())) {
                    UIutils.showToast(this, getResources().getString(R.string.str6));
                } else {
                    //判断是否填写了联系人
                    String connect = mEdConnecter.getText().toString().trim();
                    if (TextUtils.isEmpty(connect)) {
                        UIutils.showToast(this, getResources().getString(R.string.str9));
                    } else {
                        //判断是否填写了联系方式
                        String number = mEdConnecterNumber.getText().toString().trim();
                        if (TextUtils.isEmpty(number)) {
                            UIutils.showToast(this, getResources().getString(R.string.str10));
                        } else {
                            saveOrderData();
                        }
                    }
                }
                break;
            case R.id.tv_add_or_modify:
                if (isSel) {
                    //如果是没有年费
                    Intent intent = new Intent(this, Match_Sigup_AddConnect.class);
                    intent.putExtra("action", "from_replace_many");
                    intent.putExtra("healthFlag", "0");
                    // The picked person comes back through onActivityResult under
                    // Request_Code_For_Add.
                    startActivityForResult(intent, Request_Code_For_Add);
                } else {
                    //跳转到修改
                    if (!TextUtils.isEmpty(mCustomerId)) {
                        Bundle bundle = new Bundle();
                        Intent intentOld = getIntent();
                        bundle.putString("id", mCustomerId);
                        bundle.putString("matchId", "0");
                        bundle.putString("healthFlag", "0");
                        bundle.putString("action", "from_replace");
                        Intent intent = new Intent(this, Match_SignUp_Check.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, Request_Code_For_Modify);
                    } else {
                        ToastUtils.showMessage("网络信号不好，客户id请求有误");
                    }
                }
                break;
            // The icon and its surrounding layout open the same modify screen as the button does
            // in modify mode.
            case R.id.iv_modify_ll:
            case R.id.iv_modify:
                //修改人的信息
                if (!TextUtils.isEmpty(mCustomerId)) {
                    Bundle bundle = new Bundle();
                    Intent intentOld = getIntent();
                    bundle.putString("id", mCustomerId);
                    bundle.putString("matchId", "0");
                    bundle.putString("healthFlag", "0");
                    bundle.putString("action", "from_replace");
                    Intent intent = new Intent(this, Match_SignUp_Check.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Request_Code_For_Modify);
                } else {
                    ToastUtils.showMessage("网络信号不好，客户id请求有误");
                }
                break;
        }
    }

    private void saveOrderData() {
        loadingPop.start();
        Intent intent = getIntent();
        // orderPreId and matchAndProject are passed on as they arrived in the intent that started
        // this screen.
        String orderPreId = intent.getStringExtra("orderPreId");
        String matchAndProject = intent.getStringExtra("matchAndProject");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(getApplicationContext()));
        map.put("lang", SysConstants.LANG);
        map.put("orderPreId", orderPreId);
        map.put("matchAndProject", matchAndProject);

        String url = "http://api.example:9999/marathon/eighteen/replaceSignUp/addReplaceSignUpMatchInfo";
        VolleyJson.postJson(url, new VolleyHandler() {
            @Override
            public LoadingPop setLoadingPop() {
                return loadingPop;
            }
            @Override
            public void processData(String obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String result = jsonObject.optString("result");
                    // Results 1 and 0 both go on to saveConnector, 0 after a duplicate-match
                    // warning; 2 and 3 only show a message, and any other value does nothing.
                    if ("1".equals(result)) {
                        //代报名的信息验证没有问题，进行保存联系人的操作
                        saveConnector();
                    } else if ("2".equals(result)) {
                        ToastUtils.showMessage("网络信号不好，请重新报名");
                    } else if ("3".equals(result)) {
                        ToastUtils.showMessage("网络信号不好，请重新报名");
                    } else if ("0".equals(result)) {
                        ToastUtils.showMessage("此次报名存在重复的比赛");
                        //代报名的信息验证没有问题，进行保存联系人的操作
                        saveConnector();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, this);
    }

    private void saveConnector() {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(getApplicationContext()));
        map.put("lang", SysConstants.LANG);
        // Sends whatever mCustomerId holds at this point; the form validation checks the displayed
        // name, not this id.
        map.put("customerId", mCustomerId);
        map.put("orderUserName", mEdConnecter.getText().toString());
        map.put("orderPhone", mEdConnecterNumber.getText().toString());

        String url = "http://api.example:9999/marathon/eighteen/orderReplaceSignUp/updateYearReplaceMess";
        VolleyJson.postJson(url, new VolleyHandler() {
            @Override
            public LoadingPop setLoadingPop() {
                return loadingPop;
            }
            @Override
            public void processData(String obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String result = jsonObject.optString("result");
                    String orderId = jsonObject.optString("out_trade_no");
                    // Success here is 0, unlike the 1 in saveOrderData; out_trade_no becomes the
                    // order id for the detail screen.
                    if ("0".equals(result)) {
                        Intent intent = new Intent(RSChosePeopleAct.this, RSOrderDetailAct.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("action", "from_rs_one");
                        startActivity(intent);
                        finish();
                        // Posts a plain string on the default EventBus after finishing, so
                        // subscribers listening for that string can react.
                        EventBus.getDefault().post("close_rs_operator");
                    } else {
                        ToastUtils.showMessage("网络信号不好，请重新报名");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any returned intent whose extras hold person_data replaces
        // the shown name and mCustomerId. A null intent changes nothing.
        if (data != null) {
            if (requestCode == Request_Code_For_Add) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CustomerUserInfo.DataBe person_data = (CustomerUserInfo.DataBe) bundle.getSerializable("person_data");
                    if (person_data != null) {
                        mTvName1.setText(person_data.getUsername());
                        mCustomerId = person_data.getId();
                    }
                }
            } else if (requestCode == Request_Code_For_Modify) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CustomerUserInfo.DataBe person_data = (CustomerUserInfo.DataBe) bundle.getSerializable("person_data");
                    if (person_data != null) {
                        mTvName1.setText(person_data.getUsername());
                        mCustomerId = person_data.getId();
                    }
                }
            }
        }
    }
}
