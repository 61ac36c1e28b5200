/*
 * Shows the details of one event-registration order, fetched from the server by trade number, and
 * lets the user pay, edit entrants or contact a helper. onResume posts the request each time the
 * screen resumes, and getMsgHandler parses the reply into mOrderDetailBean. It then calls setData
 * to fill the status panels and addApplyUser to build the entrant rows, in that order. The fields
 * match_id, price, usd and mPaymentChannels are set by setData and later read by the click
 * handlers for paying, viewing the event and opening tips. For unpaid individual orders,
 * timeshandler counts the remaining minutes down and disables the pay button at zero.
 */
package com.peldanor.runderful.ui.PersonalCenter.myorder;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.OrderDetailBean;
import com.peldanor.runderful.ui.PersonalCenter.gametips.GameTipsList;
import com.peldanor.runderful.ui.PersonalCenter.mymatch.Match_SignUp_Info_Edit;
import com.peldanor.runderful.ui.PersonalCenter.runningdata.ImageUtil;
import com.peldanor.runderful.ui.match.MatchOrder;
import com.peldanor.runderful.ui.match.Match_Detail;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state is filled from the server reply, so most click handlers stay inert until the first
 * successful response has arrived.
 */
public class AlreadyApply extends UsualActivity {

    private TextView title;
    private TextView order_id;
    private TextView my_match_tips;
    private TextView name;
    private TextView sex;
    private TextView birth;
    private TextView phone;
    private TextView card_type;
    private TextView email;
    private TextView pass_id;
    private TextView jj_name;
    private TextView jj_phone;
    private TextView place;
    private TextView cloth;
    private TextView blood;
    private TextView address;
    private TextView running_type;

    /**
     * Copied from the order info in setData and forwarded unchanged to the payment screen by the
     * pay_go handler.
     */
    private String mPaymentChannels;



    /**
     * Stays empty until setData stores the order's event id; the title, pay and entrant-row
     * handlers all check it before navigating.
     */
    private String match_id = "";//比赛号
    private TextView commontitle;
    private LinearLayout returnll;
    private LinearLayout pay_go;
    private ImageButton upload_img_1;
    private ImageButton upload_img_2;
    private ImageButton upload_img_3;
    private ImageButton upload_img_4;
    private ImageButton upload_img_5;
    private ImageButton edit;

    private LinearLayout upload_img_ll;
    private TextView times;//剩余报名时间
    private TextView pay_money; //订单金额
    /**
     * Minutes left to pay; -1 until setData starts a countdown, then decremented once per minute
     * by timeshandler.
     */
    private int timedown = -1;

    private static final String sdpath = Environment.getExternalStorageDirectory() + "/RunderfulFileDownloader/cut/";

    private LinearLayout go_pay;

    private TextView pay_all_tv, pay_cash_tv, pay_now_tv;

    private LinearLayout pay_suc;//支付完成才出现

    private TextView alreadyapply_suc;
    private ImageView alreadyapply_suc_img;

    private LinearLayout mLlPersonDate;
    private LinearLayout mLlAddView;
    private TextView mTvTeamDate;

    private TextView mTvTeamDesSure;
    private TextView mTvApplyReturn;

    /**
     * Order totals from setData in renminbi and dollars, passed on to the payment screen when the
     * user taps pay_go.
     */
    private String price;
    private String usd;

    private LinearLayout mLl_sv;
    private TextView tvContactHelper; // 联系小助手
    private RelativeLayout ll_game_my_tips;
    private TextView  match_order_apply_tips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view binding happens in initControl, which depends on these
        // ids existing in this layout.
        setContentView(R.layout.alreadyapply);
    }

    @Override
    protected void initControl() {
        match_order_apply_tips = (TextView) findViewById(R.id.match_order_apply_tips);
        ll_game_my_tips = (RelativeLayout) findViewById(R.id.ll_game_my_tip);
        birth = (TextView) findViewById(R.id.birth);
        pass_id = (TextView) findViewById(R.id.pass_id);
        email = (TextView) findViewById(R.id.email);
        jj_name = (TextView) findViewById(R.id.jj_name);
        jj_phone = (TextView) findViewById(R.id.jj_phone);
        blood = (TextView) findViewById(R.id.blood);
        cloth = (TextView) findViewById(R.id.cloth);
        edit = (ImageButton) findViewById(R.id.edit);
        address = (TextView) findViewById(R.id.address);
        running_type = (TextView) findViewById(R.id.running_type);

        upload_img_ll = (LinearLayout) findViewById(R.id.upload_img_ll);

        upload_img_1 = (ImageButton) findViewById(R.id.upload_img_1);
        upload_img_2 = (ImageButton) findViewById(R.id.upload_img_2);
        upload_img_3 = (ImageButton) findViewById(R.id.upload_img_3);
        upload_img_4 = (ImageButton) findViewById(R.id.upload_img_4);
        upload_img_5 = (ImageButton) findViewById(R.id.upload_img_5);

        name = (TextView) findViewById(R.id.name);
        sex = (TextView) findViewById(R.id.sex);
        phone = (TextView) findViewById(R.id.phone);
        place = (TextView) findViewById(R.id.place);
        card_type = (TextView) findViewById(R.id.card_type);

        title = (TextView) findViewById(R.id.title);
        order_id = (TextView) findViewById(R.id.order_id);

        my_match_tips = (TextView) findViewById(R.id.my_match_tips);

        commontitle = (TextView) findViewById(R.id.commontitle);
        times = (TextView) findViewById(R.id.times);
        pay_money = (TextView) findViewById(R.id.pay_money);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        pay_go = (LinearLayout) findViewById(R.id.pay_go);
        go_pay = (LinearLayout) findViewById(R.id.go_pay);
        pay_suc = (LinearLayout) findViewById(R.id.pay_suc);

        pay_all_tv = (TextView) findViewById(R.id.pay_all_tv);
        pay_cash_tv = (TextView) findViewById(R.id.pay_cash_tv);
        pay_now_tv = (TextView) findViewById(R.id.pay_now_tv);
        alreadyapply_suc_img = (ImageView) findViewById(R.id.alreadyapply_suc_img);

        mLl_sv = (LinearLayout) findViewById(R.id.ll_sv);
        mTvApplyReturn = (TextView) findViewById(R.id.tv_return_money);
        alreadyapply_suc = (TextView) findViewById(R.id.alreadyapply_suc);
        mTvTeamDate = (TextView) findViewById(R.id.tv_team_date);
        mLlPersonDate = (LinearLayout) findViewById(R.id.ll_person_date);
        mLlAddView = (LinearLayout) findViewById(R.id.ll_addview);
        mTvTeamDesSure = (TextView) findViewById(R.id.tv_team_sure_des);

        // If the text contains "1-3", those three characters are colored with the main text color;
        // otherwise the text is set back unstyled.
        String teamDesText = mTvTeamDesSure.getText().toString();
        int highlightStart = teamDesText.indexOf("1-3");
        SpannableStringBuilder teamDesBuilder = new SpannableStringBuilder(teamDesText);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_text_color));
        if (highlightStart != -1) {
            teamDesBuilder.setSpan(greenSpan, highlightStart, highlightStart + 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvTeamDesSure.setText(teamDesBuilder);

        final LinearLayout llContactOne = (LinearLayout) findViewById(R.id.ll_contact_one);
        final TextView tvHelpTel = (TextView) findViewById(R.id.tv_contact_help_tel);
        final TextView tvHelpWX = (TextView) findViewById(R.id.tv_contact_help_weixin);
        tvContactHelper = (TextView) findViewById(R.id.tv_contact_help);
        // Tapping the helper link reveals the contact row and hides the link itself, so it can be
        // used only once per display.
        tvContactHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llContactOne.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
            }
        });

        // Opens the event detail page, but only after a server reply has set match_id.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(match_id)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", match_id);
                    intent.setClass(AlreadyApply.this, Match_Detail.class);
                    startActivity(intent);
                }

            }
        });
        tvHelpTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示联系电话弹窗
                CommonUtil.darkenBackground(AlreadyApply.this, 0.3f);
                // The tapped view's y position is used as the popup's vertical offset from center.
                float y = v.getY();
                initPop(y);
            }
        });
        tvHelpWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 复制微信号
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);

                // Splits the text on a full-width colon, so "label：abc" copies "abc". Any text
                // without exactly one such colon, or with nothing after it, shows the manual-copy
                // message instead.
                String[] wxs = tvHelpWX.getText().toString().trim().split("：");
                if (wxs.length == 2 && !TextUtils.isEmpty(wxs[1])) {
                    cmb.setText(wxs[1]);
                    ToastUtils.showMessage(getResources().getString(R.string.already_copy));
                }else {
                    ToastUtils.showMessage("复制失败，请手动输写微信号");
                }
            }
        });

        // Hands the order off to the payment screen, then finishes this one, so returning from
        // payment does not land back here.
        pay_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a loaded order and a known event id; before the first successful reply,
                // the tap does nothing.
                if (mOrderDetailBean != null && mOrderDetailBean.getInfo() != null && !TextUtils.isEmpty(match_id) && mOrderDetailBean.getInfo() != null) {

                    Bundle bundle = new Bundle();
                    Intent intent = getIntent();

                    OrderDetailBean.InfoBean info = mOrderDetailBean.getInfo();

                    List<OrderDetailBean.InfoBean.CustomerListBean> customerList = info.getCustomerList();


                    // Entrant ids are joined with commas and no trailing separator, e.g. ids 7 and
                    // 9 give "7,9".
                    String ids = "";

                    if (customerList != null && customerList.size() >= 0) {

                        for (int i = 0; i < customerList.size(); i++) {
                            if (i == customerList.size() - 1) {
                                ids += customerList.get(i).getId();
                            } else {
                                ids += customerList.get(i).getId() + ",";
                            }

                        }

                        // For a team order, the joined ids are replaced by "0" before being passed
                        // on.
                        if ("1".equals(info.getIsteam())) {
                            ids = "0";
                        }
                        bundle.putString("usd", usd);
                        bundle.putString("price", price);
                        bundle.putString("customerIds", ids);
                        bundle.putString("out_trade_no", info.getOutTradeNo());
                        bundle.putString("title", intent.getStringExtra("title"));
                        bundle.putString("name", info.getOrdername());
                        bundle.putString("phone", info.getOrderphone());
                        bundle.putString("running_type",info.getMatchInfotype());
                        bundle.putString("img", intent.getStringExtra("img"));
                        bundle.putString("id", match_id);
                        bundle.putString("paymentChannels", mPaymentChannels);
                        bundle.putString("from", "orderlist");

                        Intent intent1 = new Intent(AlreadyApply.this, MatchOrder.class);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                        finish();
                    }
                }


            }
        });


        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        try {
            // Colors characters 51 to 73 of the tip text. If the text is shorter than that,
            // setSpan throws and the catch leaves the tip unstyled.
            SpannableStringBuilder builder = new SpannableStringBuilder(match_order_apply_tips.getText()
                    .toString());
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan developerSpan = new ForegroundColorSpan(getResources().getColor(R.color.loginbtn_back));
            //Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 前后都不包括：在Spanned.SPAN_EXCLUSIVE_EXCLUSIVE“.”的前面或后面插入的任意字符都不会应用新样式
            // Spanned.SPAN_INCLUSIVE_EXCLUSIVE 前面包括后面不包括：在“.”的前面插入的字符会应用新样式而后面插入的不会
            builder.setSpan(developerSpan, 51, 73,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            match_order_apply_tips.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the tips list for this event, passing the title from the launching intent and the
        // current match_id, which may still be empty.
        ll_game_my_tips.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AlreadyApply.this,
                        GameTipsList.class);
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                    intent.putExtra("id", match_id);
                startActivity(intent);
            }
        });


        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Builds the entrant rows under the order, replacing any previous rows. It runs right after
     * setData on each successful reply and reads mOrderDetailBean, which the handler has just
     * assigned.
     */
    private void addApplyUser() {
        mTvTeamDesSure.setVisibility(View.GONE);
        // A team order with status "0" only shows the pending-confirmation text and hides the
        // payment panel. Any other team status gets a single non-clickable row with the
        // team-success text.
        if ("1".equals(mOrderDetailBean.getInfo().getIsteam())) {
            if ("0".equals(mOrderDetailBean.getInfo().getStatus())) {
                mTvTeamDesSure.setVisibility(View.VISIBLE); // 报名团信息确认中
                pay_suc.setVisibility(View.GONE);
            } else {
                // Clearing first keeps rows from piling up, since every onResume triggers a new
                // fetch and another call here.
                mLlAddView.removeAllViews();
                View view = View.inflate(getApplicationContext(), R.layout.apply_user_order_item, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_apply_user_name);
                tvName.setVisibility(View.GONE);
                TextView tvApplyUser = (TextView) view.findViewById(R.id.tv_apply_user);
                tvApplyUser.setTextColor(getResources().getColor(R.color.main_text_black));
                tvApplyUser.setText(getString(R.string.team_sign)); // 报团成功
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
                imageView.setVisibility(View.GONE);
                // A one-pixel full-width grey separator is added under the row.
                View lineView = new View(AlreadyApply.this);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineView.setBackgroundResource(R.color.match_grey_line);
                lineView.setLayoutParams(lp);
                mLlAddView.addView(view);
                mLlAddView.addView(lineView);
            }

        } else {
            // An individual order gets one row per entrant. With a null info object or an empty
            // customer list, the existing rows are left as they are.
            if (mOrderDetailBean != null) {
                OrderDetailBean.InfoBean info = mOrderDetailBean.getInfo() == null ? null : mOrderDetailBean.getInfo();
                List<OrderDetailBean.InfoBean.CustomerListBean> lisCustomers = (info == null) ? null : info.getCustomerList();
                if (lisCustomers != null && lisCustomers.size() > 0) {
                    mLlAddView.removeAllViews();
                    for (int i = 0; i < lisCustomers.size(); i++) {
                        final OrderDetailBean.InfoBean.CustomerListBean bean = lisCustomers.get(i);
                        View view = View.inflate(getApplicationContext(), R.layout.apply_user_order_item, null);
                        final TextView tvName = (TextView) view.findViewById(R.id.tv_apply_user_name);
                        tvName.setText(bean.getUsername());
                        final OrderDetailBean.InfoBean bean1 = info;
                        // Each row captures its own entrant bean, so tapping a row edits that
                        // person's data.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Status "2" orders can no longer be edited, so a message is shown
                                // instead of opening the editor.
                                if ("2".equals(bean1.getStatus())) {
                                    ToastUtils.showMessage("已经报名，不能重新编辑信息了哦");
                                } else {
                                    if (!TextUtils.isEmpty(match_id)) {
                                        Bundle bundle = new Bundle();
                                        String outTradeNo = bean1.getOutTradeNo();
                                        bundle.putString("out_trade_no", outTradeNo);
                                        bundle.putString("customerId", bean.getId());
                                        bundle.putString("matchId", match_id);
                                        bundle.putString("matchInfotype", mOrderDetailBean.getInfo().getMatchInfotype());
                                        Intent intent = new Intent(AlreadyApply.this, Match_SignUp_Info_Edit.class);
                                        intent.putExtras(bundle);
                                        // The edit screen is started for a result. When it closes,
                                        // onResume refetches the order, so the rows show the
                                        // edited data.
                                        startActivityForResult(intent,0);
                                    }
                                }

                            }
                        });
                        // The margin is set on the same params object after it is attached, so the
                        // change still applies when the view is laid out.
                        View lineView = new View(AlreadyApply.this);
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        lineView.setBackgroundResource(R.color.match_grey_line);
                        lineView.setLayoutParams(lp);
                        // Separators between rows are indented 15dp, while the last one spans the
                        // full width; three entrants give two indented lines and one full line.
                        if (i == lisCustomers.size() - 1) {
                            lp.leftMargin = 0;
                        } else {
                            lp.leftMargin = ImageUtil.dp2px(this, 15);
                        }


                        mLlAddView.addView(view);
                        mLlAddView.addView(lineView);


                    }

                }
            }
        }
    }

    /**
     * Shows a full-screen call popup over the darkened activity. The background is restored to
     * full brightness whenever the popup is dismissed, whether by cancel, outside touch or back.
     */
    private void initPop(float y) {
        View view = View.inflate(this, R.layout.order_detail_contact_pop, null);
        final TextView tvDoTel = (TextView) view.findViewById(R.id.tv_do_tel);
        final TextView tvContactCancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_contact_tel);
        tvDoTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拨打电话
                String num = tvDoTel.getText().toString().trim();
                if (!TextUtils.isEmpty(num)) {
                    // ACTION_CALL dials the number directly rather than opening the dialer, so the
                    // call permission must be granted.
                    Intent mIntent = new Intent(Intent.ACTION_CALL);
                    mIntent.setData(Uri.parse("tel:" + num));
                    startActivity(mIntent);
                }
            }
        });

        // The popup is focusable and as large as the screen, so it captures touches until it is
        // dismissed.
        final PopupWindow pop = new PopupWindow(view, UIutils.getScreenWidth(this), UIutils.getScreenHeight(this), true);
        // A background drawable is set so that the popup reacts to outside touches and the back
        // key by dismissing.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtil.darkenBackground(AlreadyApply.this, 1.0f);
            }
        });
        // The vertical offset is measured from the screen center, because the gravity is CENTER.
        pop.showAtLocation(view, Gravity.CENTER, 0, (int) y);

        tvContactCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        commontitle.setText(getResources().getString(R.string.order_detail));
    }

    /**
     * Runs on every resume, so the order data is refetched after returning from any child screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();


        // An orderId extra selects a read-only view with tips, edit and pay hidden. Without it,
        // the order is loaded by the out_trade_no extra.
        String orderId = intent.getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            my_match_tips.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            go_pay.setVisibility(View.GONE);
            try {
                // Any orderId other than "110" is fetched from the server without showing the
                // loading popup. "110" skips the network and fills the fields from intent extras
                // instead.
                if (!"110".equals(orderId)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", PreferenceUtils.getToken(this));
                    params.put("lang", SysConstants.LANG);
                    params.put("out_trade_no", orderId);
                    VolleyJson.postJson("http://api.sportsapp.example:9999/marathon/fifteen/order/log/myorderTeamDetail",
                            getMsgHandler, params, this);


                } else {
                    order_id.setText("--");
                    name.setText(intent.getStringExtra("name"));

                    // pay_type 3 shows the amount in USD from the "usd" extra. Any other value,
                    // including a missing one (default 0), shows the "rmb" extra.
                    if (intent.getIntExtra("pay_type", 0) != 3) {
                        pay_money.setText("￥:" + intent.getStringExtra("rmb"));
                    } else {
                        pay_money.setText("USD:" + intent.getStringExtra("usd"));
                    }


                    title.setText(intent.getStringExtra("title"));
                    pay_all_tv.setText("￥" + intent.getStringExtra("cost"));
                    pay_cash_tv.setText("￥" + intent.getStringExtra("cash"));

                    // A positive "pay" amount is shown as given, while zero or a negative amount
                    // shows "￥0"; a missing or empty extra leaves the field unchanged. A
                    // non-numeric value throws and is caught below.
                    if (intent.getStringExtra("pay") != null && !"".equals(intent.getStringExtra("pay"))) {
                        Float temp = Float.parseFloat(intent.getStringExtra("pay"));
                        if (temp > 0) {
                            pay_now_tv.setText("￥" + intent.getStringExtra("pay"));
                        } else {
                            pay_now_tv.setText("￥0");
                        }

                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            String out_trade_no = intent.getStringExtra("out_trade_no");
            Map<String, String> params = new HashMap<>();
            params.put("token", PreferenceUtils.getToken(this));
            params.put("lang", SysConstants.LANG);
            params.put("out_trade_no", out_trade_no);

            // The loading popup is started only on this path, but the reply handler stops it on
            // every message.
            loadingPop.start();
            VolleyJson.postJson("http://api.sportsapp.example:9999/marathon/fifteen/order/log/myorderTeamDetail",
                    getMsgHandler, params, this);
        }
    }

    /**
     * Maps slot 1 to 5 to the matching upload button and loads the image URL into it with Glide.
     */
    private void setHealthImageView(int key, String value) {
        ImageButton temp = null;
        if (key == 1) {
            temp = upload_img_1;
        } else if (key == 2) {
            temp = upload_img_2;
        } else if (key == 3) {
            temp = upload_img_3;
        } else if (key == 4) {
            temp = upload_img_4;
        } else if (key == 5) {
            temp = upload_img_5;
        }

        Glide.with(this).load(value).into(temp);

    }

    /**
     * Handles the detail request's reply. Only message code 100 is processed, with the response
     * body string in obj.
     */
    Handler getMsgHandler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            loadingPop.stop();
            switch (msg.what) {
                case 100:
                    String str = (String) msg.obj;
                    CommonResult commonResult = null;
                    try {
                        commonResult = JsonUtils.getResult(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The order is applied only when the result parses and its return code is 0;
                    // otherwise the screen keeps its previous content.
                    if (commonResult != null && commonResult.getRetCode() == 0) {
                        mOrderDetailBean = JsonUtils.object(str, OrderDetailBean.class);
                        setData(mOrderDetailBean);
                        addApplyUser();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The last successfully parsed order. It is read by the pay button and the entrant rows, and
     * stays null until the first good reply.
     */
    private OrderDetailBean mOrderDetailBean;

    /**
     * Switches the status panels by order status. Status "1" shows the amount due and pay button,
     * "2" shows the paid breakdown, and anything else shows the under-review state. A null info
     * object leaves the screen as it was.
     */
    private void setData(OrderDetailBean detailBean) {



        OrderDetailBean.InfoBean infoBean = detailBean.getInfo();

        if (infoBean != null) {

            my_match_tips.setVisibility(View.GONE);

            order_id.setText(infoBean.getOutTradeNo());

            title.setText(getIntent().getStringExtra("title"));
            // Setting match_id here is what enables the title, pay and tips navigation.
            match_id = infoBean.getMatchId();
            if ("1".equals(infoBean.getStatus())) {
                pay_money.setVisibility(View.VISIBLE);//设置订单金额
                pay_suc.setVisibility(View.GONE);
                if ("1".equals(infoBean.getIsteam())) {// 报名类型为团队
                    mTvTeamDate.setVisibility(View.VISIBLE);
                    mLlPersonDate.setVisibility(View.GONE);
                } else {
                    mTvTeamDate.setVisibility(View.GONE);
                    mLlPersonDate.setVisibility(View.VISIBLE);
                    // Remaining seconds are converted to whole minutes, rounding down, e.g. "125"
                    // gives 2. Any earlier tick is removed first, so repeated replies do not run
                    // two countdowns.
                    int temp = Integer.parseInt(infoBean.getSecond()) / 60;
                    times.setText(temp + getResources().getString(R.string.match_signup_min));
                    timedown = temp;
                    timeshandler.removeMessages(0);
                    timeshandler.sendEmptyMessageDelayed(0, 60 * 1000);
                }

                pay_money.setText("￥:" + infoBean.getTotalRenminbi());
                alreadyapply_suc.setText(getResources().getString(R.string.order_load_pay));
                alreadyapply_suc.setTextColor(getColorRes(R.color.macth_orange));
                alreadyapply_suc_img.setImageResource(R.drawable.match_nopayed);

                go_pay.setVisibility(View.VISIBLE);
                tvContactHelper.setVisibility(View.INVISIBLE);



            } else if ("2".equals(infoBean.getStatus())) {
                edit.setVisibility(View.GONE);//不能编辑报名信息

                pay_suc.setVisibility(View.VISIBLE);
                pay_all_tv.setText(infoBean.getPrice());
                pay_cash_tv.setText(infoBean.getBalancePayment());
                pay_now_tv.setText(infoBean.getPayMoney());
                pay_money.setVisibility(View.GONE);
                alreadyapply_suc.setText(getResources().getString(R.string.match_order_apply_ok));
                alreadyapply_suc.setTextColor(getResources().getColor(R.color.loginbtn_back));
                alreadyapply_suc_img.setImageResource(R.drawable.match_payed);
                go_pay.setVisibility(View.GONE);
                ll_game_my_tips.setVisibility(View.VISIBLE);

                tvContactHelper.setVisibility(View.VISIBLE);

            } else {
                // Statuses other than "1" and "2" hide both the payment panel and the pay button.
                pay_suc.setVisibility(View.GONE);
                go_pay.setVisibility(View.GONE);
                ll_game_my_tips.setVisibility(View.VISIBLE);
                alreadyapply_suc.setText(getResources().getString(R.string.sign_info_suring));
                alreadyapply_suc.setTextColor(getResources().getColor(R.color.macth_orange));
                alreadyapply_suc_img.setImageResource(R.drawable.match_nopayed);
            }

            // Stored for every status, even though only the pay button reads these values.
            price = infoBean.getTotalRenminbi();
            usd = infoBean.getTotalDollar();
            mPaymentChannels = infoBean.getPaymentChannels();

        }

    }

    /**
     * 保存图片到本地
     *
     * @param path
     * @param imgurl
     */
    private void saveAdvertImg(final String path, final String imgurl) {

        // Downloads the image as a bitmap and writes it under the given folder as a PNG. Because
        // the callback is asynchronous, the file appears only after loading completes.
        Glide.with(context.getApplicationContext())
                .load(imgurl).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                // Slashes in the URL become dots so the whole URL forms one file name, e.g.
                // "a/b.png" becomes "a.b.png".
                String pathurl = path + imgurl.replace("/", ".");
                File file = new File(pathurl);
                // An existing file is deleted and recreated, so each save replaces it rather than
                // appending.
                if (file.exists()) {
                    file.delete();

                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The stream is closed automatically, even if compression fails. The quality value
                // has no effect because PNG is lossless.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        out.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ticks once per minute while an unpaid individual order is shown. Starting from 2, it shows 1
     * after one minute and 0 after two, then disables pay_go and stops.
     */
    Handler timeshandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Never goes below zero. A countdown that starts at 0 still runs one tick, showing
                // 0 and disabling the button.
                if (timedown > 0) {
                    timedown--;
                }
                times.setText(timedown + getResources().getString(R.string.minutes));

                if (timedown == 0) {
                    pay_go.setEnabled(false);
                    pay_go.setBackgroundColor(getResources().getColor(R.color.match_ee));
                }

                // The next tick is scheduled only while minutes remain, so the chain ends on its
                // own at zero.
                if (timedown > 0) {
                    timeshandler.sendEmptyMessageDelayed(0, 60 * 1000);
                }
            }
        }

    };

    /**
     * Pending ticks are removed so the countdown does not update views after the activity is
     * destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        timeshandler.removeMessages(0);
    }
}
