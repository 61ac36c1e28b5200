/*
 * Shows the details of a replacement sign-up order. initData reads the action, order id and signup
 * flag from the launching Intent, colors the contact name and phone inside the info text, and then
 * initStateUI posts the order id to the server. The response fills the name, phone and order
 * number views. The action then picks the body: "from_rs_one" adds one row per match with its draw
 * state, and "from_rs_two" adds a single price row and hides the contact block. initData uses
 * views found in initControl, so initControl must run first.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RSOrderDetailBean;
import com.peldanor.runderful.ui.PersonalCenter.myorder.AlreadyApply;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.VolleyHandler;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RSOrderDetailAct extends UsualActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsorder_detail);

    }

    private LinearLayout mReturnll;
    private TextView mCommontitle;
    private RelativeLayout mTitlerl;
    private TextView mTvService;
    /**
     * Container for the inflated rows. This class appends to it and never clears it, so each call
     * of initStateUI adds to whatever rows are already there.
     */
    private LinearLayout mllContainer;
    private TextView mTvName;
    private TextView mTvGender;
    private TextView mTvTel;
    /**
     * Contact block. It is shown for "from_rs_one" and hidden for "from_rs_two"; for any other
     * action it keeps its layout visibility.
     */
    private LinearLayout mLlConnecterInfo;
    private TextView mTvOrderNum;
    private TextView mTvInfo;
    private TextView mTvGoPay;

    @Override
    protected void initControl() {
        mReturnll = (LinearLayout) findViewById(R.id.returnll);
        mCommontitle = (TextView) findViewById(R.id.commontitle);
        mTitlerl = (RelativeLayout) findViewById(R.id.titlerl);
        mTvService = (TextView) findViewById(R.id.tv_service);
        mllContainer = (LinearLayout) findViewById(R.id.ll_container);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvGender = (TextView) findViewById(R.id.tv_gender);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mLlConnecterInfo = (LinearLayout) findViewById(R.id.ll_connecter_info);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvGoPay = (TextView) findViewById(R.id.tv_go_pay);
    }

    /**
     * Intent extras: mAction picks the body layout and mOrderId is sent as out_trade_no. Both must
     * be non-empty or no request is made.
     */
    private String mAction;
    private String mOrderId;

    @Override
    protected void initData() {
        mAction = getIntent().getStringExtra("action");
        mOrderId = getIntent().getStringExtra("orderId");
        signup = getIntent().getStringExtra("signup");
        // Only a signup value of exactly "2" shows the pay button; null or any other value hides
        // it.
        if ("2".equals(signup)) {
            mTvGoPay.setVisibility(View.VISIBLE);
        } else {
            mTvGoPay.setVisibility(View.GONE);
        }

        // The info text from the layout is expected to hold the markers xxx1 and xxx2, which are
        // replaced by the name and phone before coloring.
        String info = mTvInfo.getText().toString();
        String name = "examplesports";
        String phone = "000-00000000";
        info = info.replace("xxx1", name).replace("xxx2", phone);

        // Positions are searched in the already replaced text. For example, if the layout text
        // were "Call xxx1 at xxx2", nameIndex is 5 and the name span runs from 5 to 5 plus the
        // name length. A marker missing from the layout gives -1, and that span is skipped.
        int nameIndex = info.indexOf(name);
        int phoneIndex = info.indexOf(phone);

        SpannableStringBuilder style = new SpannableStringBuilder(info);

        // Two span objects are needed because a span instance can be attached to a Spannable only
        // once; reusing ncs for the phone would move the color off the name.
        ForegroundColorSpan ncs = new ForegroundColorSpan(Color.parseColor("#3bd395"));
        ForegroundColorSpan pcs = new ForegroundColorSpan(Color.parseColor("#3bd395"));

        if(nameIndex != -1 ){
            style.setSpan(ncs,nameIndex,nameIndex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(phoneIndex != -1){
            style.setSpan(pcs,phoneIndex,phoneIndex + phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvInfo.setText(style);
        // initStateUI reads mOrderId, so it must run after the extras above have been read.
        initStateUI(mAction);
        mCommontitle.setText(R.string.match_replace_sign);
        mReturnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The pay button opens RSOperateAct with no extras and closes this screen.
        mTvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RSOrderDetailAct.this, RSOperateAct.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Raw "signup" extra; it is only compared with "2" in initData.
     */
    private String signup;

    /**
     * Returns at once, without starting the loading pop, when either the action or the order id is
     * empty.
     */
    private void initStateUI(final String action) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(mOrderId)) {
            return;
        }
        // Request body: the session token, the app language and the order id under the server's
        // out_trade_no key.
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("out_trade_no", mOrderId);

        // The pop is started before posting and is handed to the handler through setLoadingPop,
        // which is how the request helper reaches it.
        loadingPop.start();

        VolleyJson.postJson("http://api.example:9999/marathon/eighteen/orderReplaceSignUp/findReplaceOrderDateil",
                new VolleyHandler() {
                    @Override
                    public LoadingPop setLoadingPop() {
                        return loadingPop;
                    }

                    @Override
                    public void processData(String response) {
                        // A null bean ends processing and leaves every view as it was laid out.
                        RSOrderDetailBean bean = JsonUtils.object(response, RSOrderDetailBean.class);
                        if (bean == null) {
                            return;
                        }
                        RSOrderDetailBean.InfoBean info = bean.getInfo();
                        mTvName.setText(info.getOrdername());
                        mTvTel.setText(info.getOrderphone());
                        mTvOrderNum.setText(info.getOutTradeNo());

                        // Any action other than the two below only fills the name, phone and order
                        // number.
                        if ("from_rs_one".equals(action)) {
                            mLlConnecterInfo.setVisibility(View.VISIBLE);
                            final List<RSOrderDetailBean.InfoBean.ReplaceYearmatchListBean> replaceYearmatchList = info.getReplaceYearmatchList();
                            // A null or empty match list adds no rows for this action.
                            if (replaceYearmatchList != null && replaceYearmatchList.size() > 0) {
                                for (int i = 0; i < replaceYearmatchList.size(); i++) {
                                    // matchBean is final so the click listener below can capture
                                    // the match for its own row.
                                    final RSOrderDetailBean.InfoBean.ReplaceYearmatchListBean matchBean = replaceYearmatchList.get(i);
                                    View oneView = View.inflate(RSOrderDetailAct.this, R.layout.item_rs_order_detail_one, null);
                                    TextView tv_name = (TextView) oneView.findViewById(R.id.tv_name);
                                    TextView tv_pro = (TextView) oneView.findViewById(R.id.tv_pro);
                                    TextView tv_state = (TextView) oneView.findViewById(R.id.tv_state);
                                    ImageView iv_go_pay = (ImageView) oneView.findViewById(R.id.iv_go_pay);

                                    tv_name.setText(matchBean.getMatchName());
                                    tv_pro.setText(matchBean.getProjectName());

                                    // isluckyNumber sets each row's state: "0" gives gray signing
                                    // text, "1" gives get-flag text with an arrow and a tappable
                                    // row, and "2" gives orange no-flag text. Any other value
                                    // keeps the row layout's default state text and arrow
                                    // visibility.
                                    final String isluckyNumber = matchBean.getIsluckyNumber();
                                    if ("0".equals(isluckyNumber)) {
                                        tv_state.setText(R.string.replace_signing);
                                        tv_state.setTextColor(getResources().getColor(R.color.main_text_gray));
                                        iv_go_pay.setVisibility(View.GONE);
                                    } else if ("1".equals(isluckyNumber)) {
                                        tv_state.setText(R.string.get_flag);
                                        tv_state.setTextColor(getResources().getColor(R.color.main_text_color));
                                        iv_go_pay.setVisibility(View.VISIBLE);
                                        // Only rows with "1" are clickable. They open AlreadyApply
                                        // with this match's trade number, icon and name as the
                                        // title, plus a from value of "orderlist".
                                        oneView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(RSOrderDetailAct.this, AlreadyApply.class).
                                                        putExtra("out_trade_no", matchBean.getOutTradeNo()).putExtra("img", matchBean.getIcon()).
                                                        putExtra("from", "orderlist").putExtra("title", matchBean.getMatchName()));
                                            }
                                        });
                                    } else if ("2".equals(isluckyNumber)) {
                                        tv_state.setText(R.string.no_get_flag);
                                        tv_state.setTextColor(Color.parseColor("#F5A623"));
                                        iv_go_pay.setVisibility(View.GONE);
                                    }
                                    mllContainer.addView(oneView);
                                }
                            }
                        } else if ("from_rs_two".equals(action)) {
                            // One price row is added, whatever the match list holds.
                            View twoview = View.inflate(RSOrderDetailAct.this, R.layout.item_rs_order_detail_two, null);
                            TextView tv_price = (TextView) twoview.findViewById(R.id.tv_price);

                            String price = info.getPrice();
                            mLlConnecterInfo.setVisibility(View.GONE);

                            String paymentChannels = info.getPaymentChannels();
                            // Payment channel "3" puts a dollar sign before the price, and every
                            // other value, null included, puts a yuan sign. For example, price
                            // "99" with channel "3" shows "$99".
                            if ("3".equals(paymentChannels)) {
                                tv_price.setText("$" + price);
                            } else {
                                tv_price.setText("￥" + price);
                            }

                            mllContainer.addView(twoview);
                        }
                    }
                }, map, RSOrderDetailAct.this);

    }
}
