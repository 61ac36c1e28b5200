/*
 * Shows a replacement-signup form for one match, fills it from the server, and passes the
 * collected entries to ReplaceSignPayAct. The match details arrive as an RSInfoIntentBean under
 * the key rs_info. initData reads that bean, styles the agreement text, attaches click listeners
 * and calls initNetData, whose response sets the fee label, the contact fields and the first
 * customer. onClick validates the form and writes the values back into mRsInfo before starting the
 * pay screen. onActivityResult takes the chosen person from the pick and edit screens and closes
 * this screen once payment returns OK; the EventBus string close_rs_only also closes it.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.peldanor.runderful.pojo.RSInfoIntentBean;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.util.VolleyHandler;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MatchOnlyReplaceSignAct extends UsualActivity implements View.OnClickListener {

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
    @BindView(R.id.tv_fee_for_every)
    TextView mTvFeeForEvery;
    @BindView(R.id.tv_year_fee)
    TextView mTvYearFee;
    @BindView(R.id.ll_agree)
    LinearLayout mLlAgree;
    @BindView(R.id.tv_agree_ask)
    TextView mTvAgreeAsk;
    @BindView(R.id.tv_cost)
    TextView mTvCost;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.ll_cost)
    LinearLayout mLlCost;
    @BindView(R.id.iv_agree)
    ImageView mIvAgree;
    @BindView(R.id.tv_go_replace)
    TextView mTvGoReplace;
    @BindView(R.id.et_pro)
    EditText mEtPro;
    /**
     * Agreement state that the finish button checks; it starts true, and each tap on the agreement
     * row recomputes it in onClick.
     */
    private boolean mIsSel = true;

    /**
     * Match data from the launching intent, which is also the object filled in and forwarded to
     * the pay screen; several handlers dereference it without a null check.
     */
    private RSInfoIntentBean mRsInfo;
    /**
     * Year-signup flag from the server: "0" selects the rule-based fee and lets the go-replace
     * button open ReplaceSignAct, while any other value, or null before the response, does not.
     */
    private String mIsyearsignUp;
    /**
     * Fee amounts in the two currencies, taken from the server response; mRen is shown on the cost
     * label and mDollar is passed on as the US price.
     */
    private String mRen;
    private String mDollar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_only_replace_sign);
        // Resets the shared static list on ListAddAdapter to a new empty list each time this
        // screen is created.
        ListAddAdapter.choosedataBea = new ArrayList<>();
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without this the close_rs_only event would not
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {
        // Without extras mRsInfo stays null, and initNetData then sends no request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mRsInfo = (RSInfoIntentBean) bundle.getSerializable("rs_info");
        }

        //初始化界面
        addSignPeople(true);
        mIvAgree.setTag(true);

        String agreeInfo = mTvAgreeAsk.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(agreeInfo);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#A4C5ED"));
        // The blueSpan color runs from character index 3 to the end of the label, so the label
        // text must have at least three characters or setSpan throws.
        int index01 = 3;
        if (index01 != -1) {
            builder.setSpan(blueSpan, index01, agreeInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvAgreeAsk.setText(builder);

        mIvModify.setOnClickListener(this);
        // The row around the modify icon has no bound field, so it is looked up directly; both ids
        // share one case in onClick.
        findViewById(R.id.iv_modify_ll).setOnClickListener(this);
        mCommontitle.setText(R.string.match_replace_sign);
        mReturnll.setOnClickListener(this);
        mTvAddOrModify.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mLlAgree.setOnClickListener(this);
        mTvGoReplace.setOnClickListener(this);

        //请求数据
        initNetData();
    }


    /**
     * Fetches the match's project and replacement details and fills the form from the response;
     * nothing is sent when mRsInfo is null.
     */
    private void initNetData() {
        if (mRsInfo != null) {
            loadingPop.start();
            Map<String, String> param = new HashMap<>();
            param.put("lang", SysConstants.LANG);
            // When the skipflag preference is set, an empty token is sent instead of the stored
            // one.
            if (!PreferenceUtils.getBoolean(this, "skipflag")) {
                param.put("token", PreferenceUtils.getToken(this));
            } else {
                param.put("token", "");
            }
            param.put("matchInfoId", mRsInfo.getMatchId());
            VolleyJson.postJson("http://api.example:9999/marathon/fifteen/order/log/findAllMatchProject",
                    new VolleyHandler() {
                @Override
                public LoadingPop setLoadingPop() {
                    return loadingPop;
                }

                @Override
                public void processData(String result) {
                    MatchProjectInfo projectInfo = JsonUtils.object(result, MatchProjectInfo.class);
                    if (projectInfo != null) {
                        mIsyearsignUp = projectInfo.getIsyearsignUp();
                        // With flag "0" the fee comes from the replacement rules; otherwise both
                        // fees are "0", so the label reads the prefix followed by 0.
                        if ("0".equals(mIsyearsignUp)) {
                            //取类型为 "2" 的规则中的费用
                            List<MatchProjectInfo.ReplaceRule> replaceRuleList = projectInfo.getReplaceRuleList();
                            if (replaceRuleList != null && replaceRuleList.size() > 0) {
                                // The loop does not stop at the first match, so if several rules
                                // have type "2" the last one sets the fees; if none does, mRen and
                                // mDollar keep their earlier values.
                                for (int i = 0; i < replaceRuleList.size(); i++) {
                                    MatchProjectInfo.ReplaceRule replaceRule = replaceRuleList.get(i);
                                    if ("2".equals(replaceRule.getType())) {
                                        mRen = replaceRule.getReminbi();
                                        mDollar = replaceRule.getDollar();
                                    }
                                }
                            }
                        } else {
                            mRen = "0";
                            mDollar = "0";
                        }
                        // The label puts a one-character currency prefix before the amount, and
                        // tv_finish strips that first character to recover the price.
                        mTvCost.setText("\uFFE5" + mRen);

                        //联系人
                        MatchProjectInfo.RelationPerson relationPerson = projectInfo.getRelationPerson();
                        if (relationPerson != null) {
                            if (relationPerson.getUsername() != null) {
                                mEdConnecter.setText(relationPerson.getUsername());
                            }
                            if (relationPerson.getTelphone() != null) {
                                mEdConnecterNumber.setText(relationPerson.getTelphone());
                            }
                        }

                        //客户
                        List<MatchProjectInfo.CustomerList> users = projectInfo.getCustomerList();
                        if (users != null && users.size() > 0) {
                            // Only the first customer is used: it becomes mRsInfo's person, is
                            // shown on the name row, and the add button switches to its modify
                            // text.
                            MatchProjectInfo.CustomerList user = users.get(0);
                            CustomerUserInfo.DataBe dataBe = new CustomerUserInfo.DataBe();
                            dataBe.setId(user.getId());
                            dataBe.setUsername(user.getUsername());
                            dataBe.setUserId(user.getUserId());
                            mRsInfo.setDataBe(dataBe);

                            mLlFirstsignup.setVisibility(View.VISIBLE);
                            mTvName1.setText(dataBe.getUsername());
                            addSignPeople(false);
                        }
                    }
                }
            }, param, this);
        }
    }

    /**
     * Sets the add-or-modify button text: the add text while no person is chosen, the other text
     * once one is shown.
     */
    private void addSignPeople(boolean isAdd) {
        if (isAdd) {
            mTvAddOrModify.setText(R.string.st5);
        } else {
            mTvAddOrModify.setText(R.string.replace_sign_info_15);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                this.finish();
                break;

            case R.id.tv_finish:
                //检测是否选择了选手信息和服务
                //选手信息
                if (TextUtils.isEmpty(mTvName1.getText().toString().trim())) {
                    UIutils.showToast(this, getResources().getString(R.string.str6));
                    return;
                }

                //联系人
                if (TextUtils.isEmpty(mEdConnecter.getText().toString().trim())) {
                    UIutils.showToast(this, getResources().getString(R.string.str9));
                    return;
                }

                //联系人的电话
                if (TextUtils.isEmpty(mEdConnecterNumber.getText().toString().trim())) {
                    UIutils.showToast(this, getResources().getString(R.string.str10));
                    return;
                }

                if (TextUtils.isEmpty(mEtPro.getText().toString().trim())) {
                    UIutils.showToast(this, "输入参赛项目，例如全马半马");
                    return;
                }

                //同意条款
                if (!mIsSel) {
                    ToastUtils.showMessage(R.string.agree_sign_info);
                    return;
                }

                Intent intent = new Intent(this, ReplaceSignPayAct.class);
                mRsInfo.setUserName(mEdConnecter.getText().toString().trim());
                mRsInfo.setTel(mEdConnecterNumber.getText().toString().trim());
                mRsInfo.setProject(mEtPro.getText().toString().trim());
                mRsInfo.setPriceUSA(mDollar);
                // The price is read back from the label, not from mRen: a label of the prefix plus
                // 120 gives substring(1) = "120". An empty label leaves the price unset.
                String price = mTvCost.getText().toString().trim();
                if(!TextUtils.isEmpty(price)) {
                    mRsInfo.setPrice(price.substring(1, price.length()));
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("rs_info", mRsInfo);
                intent.putExtras(bundle);
                intent.putExtra("action", "from_rs_one");
                // Request code 100 ties this launch to onActivityResult, which closes this screen
                // when the pay screen returns RESULT_OK.
                startActivityForResult(intent, 100);
                break;

            case R.id.tv_add_or_modify:
                // Request code 101; the chosen person comes back under person_data and is handled
                // in onActivityResult.
                Intent addIntent = new Intent(this, Match_Sigup_AddConnect.class);
                addIntent.putExtra("action", "from_replace_one");
                addIntent.putExtra("healthFlag", "0");
                startActivityForResult(addIntent, 101);
                break;

            case R.id.iv_modify_ll:
            case R.id.iv_modify:
                // Any exception while reading the id, such as when no person has been set, is
                // caught and leaves the id empty, which the check below reports.
                String customerid = "";
                try {
                    customerid = mRsInfo.getDataBe().getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(customerid)) {
                    ToastUtils.showMessage("网络信号不好，客户id请求有误");
                    return;
                }
                Bundle modifyBundle = new Bundle();
                modifyBundle.putString("id", customerid);
                modifyBundle.putString("matchId", "0");
                modifyBundle.putString("healthFlag", "0");
                modifyBundle.putString("action", "from_replace");
                Intent modifyIntent = new Intent(this, Match_SignUp_Check.class);
                modifyIntent.putExtras(modifyBundle);
                // Request code 102 shares the person_data handling with 101 in onActivityResult.
                startActivityForResult(modifyIntent, 102);
                break;

            case R.id.tv_go_replace:
                // Before the network response arrives the flag is null, so this branch shows the
                // message instead of opening ReplaceSignAct.
                if("0".equals(mIsyearsignUp)) {
                    Intent intent2 = new Intent(this, ReplaceSignAct.class);
                    intent2.putExtra("action", "from_rs_one");
                    startActivity(intent2);
                } else {
                    ToastUtils.showMessage("已经开通了");
                }
                break;

            case R.id.ll_agree:
                // The tag is read from the tapped row, not from mIvAgree, whose tag initData set.
                // On the first tap the row's tag is null, so mIsSel becomes false; the tag stored
                // below then makes each later tap flip it.
                Object tag = v.getTag();
                if (tag != null) {
                    boolean tagBooe = (boolean) tag;
                    mIsSel = !tagBooe;
                } else {
                    mIsSel = false;
                }
                if (mIsSel) {
                    mIvAgree.setBackgroundResource(R.drawable.service_chose);
                } else {
                    mIvAgree.setBackgroundResource(R.drawable.service_not_chose);
                }
                v.setTag(mIsSel);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pick (101) and edit (102) return the person the same way, and the result code is not
        // checked for them; a result with no data or no person_data leaves the form unchanged.
        if (requestCode == 101 || requestCode == 102) {
            if (data == null) return;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                CustomerUserInfo.DataBe data01 = (CustomerUserInfo.DataBe) bundle.getSerializable("person_data");
                if (data01 != null) {
                    mRsInfo.setDataBe(data01);
                    mLlFirstsignup.setVisibility(View.VISIBLE);
                    mTvName1.setText(data01.getUsername());
                    addSignPeople(false);
                }
            }
        }

        // Only a successful return from the pay screen closes this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            MatchOnlyReplaceSignAct.this.finish();
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Any other string event is ignored.
        if ("close_rs_only".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
