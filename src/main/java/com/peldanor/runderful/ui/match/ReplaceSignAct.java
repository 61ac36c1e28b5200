/*
 * Shows the replacement sign-up screen. It loads the fee rule from the server, shows the yuan
 * price, colors the agreement text, and lets the user toggle agreement before going on to
 * ReplaceSignPayAct. ButterKnife injects the views in onCreate, initData starts the price request
 * and sets the listeners, and onClick handles back, the agreement toggle and the finish button.
 * mIsSel is the state shared between the toggle and the finish check.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.VolleyHandler;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplaceSignAct extends UsualActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_sign);
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
    }

    @BindView(R.id.returnll)
    LinearLayout mReturnll;
    @BindView(R.id.commontitle)
    TextView mCommontitle;
    @BindView(R.id.titlerl)
    RelativeLayout mTitlerl;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_year_fee)
    TextView mTvYearFee;
    @BindView(R.id.ll_agree)
    LinearLayout mLlAgree;
    @BindView(R.id.iv_agree)
    ImageView mIvAgree;

    @BindView(R.id.tv_agree_ask)
    TextView mTvAgreeAsk;
    @BindView(R.id.tv_cost)
    TextView mTvCost;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;

    @BindView(R.id.ll_cost)
    LinearLayout mLlCost;

    /**
     * Agreement state. It starts true, so the finish button proceeds without the toggle ever being
     * touched.
     */
    private boolean mIsSel = true;

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {
        initPriceData();
        String info = mTvAgreeAsk.getText().toString();
        // Fixed offset: characters from index 3 to the end get the color. For example, a
        // 12-character text colors indices 3 through 11. The text must be at least 3 characters
        // long for setSpan to accept the range.
        int start = 3;
        SpannableStringBuilder style = new SpannableStringBuilder(info);
        ForegroundColorSpan ncs = new ForegroundColorSpan(Color.parseColor("#A4C5ED"));

        if (start != -1) {
            style.setSpan(ncs, start, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCommontitle.setText(R.string.match_replace_sign);
        mReturnll.setOnClickListener(this);
        mTvAgreeAsk.setText(style);
        mTvFinish.setOnClickListener(this);
        mLlAgree.setOnClickListener(this);
        Glide.with(this).load(R.drawable.replace_logo).into(mIvImg);
    }

    /**
     * Prices from the rule response. Both must be non-empty or the screen closes, and only mRen is
     * shown.
     */
    private String mRen;
    private String mDollar;

    private void initPriceData() {
        loadingPop.start();
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(getApplicationContext()));
        map.put("lang", SysConstants.LANG);
        map.put("type", String.valueOf(1));
        VolleyJson.postJson("http://api.example:9999/marathon/eighteen/replaceSignUp/findReplaceSignUpRule",
                new VolleyHandler() {
                    @Override
                    public LoadingPop setLoadingPop() {
                        return loadingPop;
                    }

                    @Override
                    public void processData(String response) {
                        // Expects a data field whose string value is itself a JSON object with
                        // reminbi and dollar keys. A missing data field yields an empty string,
                        // which the JSONObject constructor rejects, so control lands in the catch.
                        try {
                            JSONObject json = new JSONObject(response);
                            String data = json.optString("data");
                            JSONObject priceJson = new JSONObject(data);
                            mRen = priceJson.optString("reminbi");
                            mDollar = priceJson.optString("dollar");
                            if (!TextUtils.isEmpty(mRen)&&!TextUtils.isEmpty(mDollar)) {
                                mTvCost.setText("￥" + mRen);
                            } else {
                                // Both failure paths show the same message and close the screen,
                                // so it does not stay open without a price.
                                ToastUtils.showMessage("网络不稳定，请退出应用，重试");
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showMessage("网络不稳定，请退出应用，重试");
                            finish();
                        }
                    }
                }, map, ReplaceSignAct.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                // The launching action only changes what happens before finish: "from_splash"
                // first opens HomePageAct, while "from_rs_one" or any other value just closes the
                // screen.
                String action = getIntent().getStringExtra("action");
                if(!TextUtils.isEmpty(action)) {
                    if ("from_rs_one".equals(action)) {

                    } else if ("from_splash".equals(action)) {
                        Intent homeIntent = new Intent(this, HomePageAct.class);
                        startActivity(homeIntent);
                    }
                }
                finish();
                break;
            case R.id.ll_agree:
                // The view tag carries the last state. With no tag yet, the first tap deselects,
                // which matches the initial true. Trace: tap 1 gives false and stores tag false;
                // tap 2 reads false and gives true.
                Object tag = v.getTag();
                if (tag != null) {
                    mIsSel = !(Boolean) tag;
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
            case R.id.tv_finish:
                // Proceeds only while agreed. The pay screen is told where it came from through
                // the action "from_rs_two", and this screen closes.
                if (!mIsSel) {
                    ToastUtils.showMessage(R.string.agree_sign_info);
                } else {
                    Intent intent = new Intent(this, ReplaceSignPayAct.class);
                    intent.putExtra("action", "from_rs_two");
                    startActivity(intent);
                    finish();
                }

                break;
        }
    }
}
