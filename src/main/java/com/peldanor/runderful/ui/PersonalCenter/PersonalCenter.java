package com.peldanor.runderful.ui.PersonalCenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MessageMyBean;
import com.peldanor.runderful.pojo.PersonalCenterInfo;
import com.peldanor.runderful.pojo.RSYearBean;
import com.peldanor.runderful.ui.PersonalCenter.aboutus.AboutUsActivity;
import com.peldanor.runderful.ui.PersonalCenter.credit.Coin;
import com.peldanor.runderful.ui.PersonalCenter.credit.CreditLine;
import com.peldanor.runderful.ui.PersonalCenter.credit.MyEquipmentNew;
import com.peldanor.runderful.ui.PersonalCenter.credit.SetGoodsAddress;
import com.peldanor.runderful.ui.PersonalCenter.credit.VipCommander;
import com.peldanor.runderful.ui.PersonalCenter.credit.VipList;
import com.peldanor.runderful.ui.PersonalCenter.credit.WishListActivity;
import com.peldanor.runderful.ui.PersonalCenter.device.MyBleDeviceActivity;
import com.peldanor.runderful.ui.PersonalCenter.gametips.GameTipes;
import com.peldanor.runderful.ui.PersonalCenter.hisachi.HistoryAchActivity;
import com.peldanor.runderful.ui.PersonalCenter.mycash.MyCash;
import com.peldanor.runderful.ui.PersonalCenter.mycash.MyInviteCode;
import com.peldanor.runderful.ui.PersonalCenter.mycollect.MyCollectedActivity;
import com.peldanor.runderful.ui.PersonalCenter.myorder.OrderList;
import com.peldanor.runderful.ui.PersonalCenter.mypublish.MyPublishActivity;
import com.peldanor.runderful.ui.PersonalCenter.rewardhunter.activity.RewardHunterActivity;
import com.peldanor.runderful.ui.PersonalCenter.runningdata.RunningDataListActivity;
import com.peldanor.runderful.ui.PersonalCenter.setting.EditPersonalMsg;
import com.peldanor.runderful.ui.PersonalCenter.setting.SettingCenterActivity;
import com.peldanor.runderful.ui.RunningDetails.MessageCenterAct;
import com.peldanor.runderful.ui.fragment.fragmentation.BaseFragment;
import com.peldanor.runderful.ui.fragment.fragmentation.MainFragment;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.ui.login.PhoneRegisterActivity;
import com.peldanor.runderful.ui.match.RSOperateAct;
import com.peldanor.runderful.ui.match.ReplaceSignAct;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.CircleTransform;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.VolleyHandler;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PersonalCenter extends BaseFragment implements View.OnClickListener {

    ////头像，基本信息
    private PersonalCenterInfo center;

    private ImageView headerImageView;
    private TextView nickNameTextView;
    private TextView iDTextView;

    private Handler personalDataHandler;
    private ImageView sexImageView;
    private LinearLayout ll_setting;
    private LinearLayout ll_header;
    private LinearLayout ll_game_tips;
    private ImageView iv_person;
    private ImageView header_icon;
    private LinearLayout match_money;
    private TextView tv_money;
    private LinearLayout invite_code;
    private TextView tv_code;

    public static String code1 = "";

    private RelativeLayout my_skip_rl;
    private Button my_skip_set;
    private Button my_skip_login;
    private Button my_skip_register;

    public static Activity mainActivity;
    private LinearLayout hisAcheLinearLayout;
    private LinearLayout myRunningDataLinearLayout;
    private FrameLayout edit_personal_messageFrameLayout;

    private TextView match_sex;
    private TextView personal_credit;
    private TextView personal_equip;
    private LinearLayout my_groupll;
    private LinearLayout my_credit;
    private LinearLayout my_equipmentll;
    /**
     * 我的装备
     */
    private LinearLayout my_equipment;
    /**
     * 我的收藏
     */
    private LinearLayout personal_center_my_collect_ll;

    /**
     * 我的发布
     */
    private LinearLayout myPublishLinearLayout;

    private LinearLayout deviceLinearLayout;
    /**
     * 去报名
     */
    private LinearLayout personal_center_my_match_sign;

    //待签
    private LinearLayout personal_center_dai_sign;

    //赏金猎人
    private LinearLayout personal_center_shangjin;
    //关于我们
    private LinearLayout aboutUsLinearlay;

    /**
     * 消息中心
     */
    private LinearLayout mLlMessage;

    private ImageView red_img;

    private TextView marathon_times_personal_center;
    private TextView totalKilTextView;
    private TextView longestTextView;
    private TextView fastPaceTextView;
    private LinearLayout myMatchLinearLayout;

    private View view;
    protected final int PERSON_POS = 4;
    private String invercode;

    private TextView mTvUnReadMgs;
    // 标识是否本地主动请求消息列表数据
    private boolean mIsSend;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        if (personalDataHandler == null) {
            personalDataHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 100:
                            center = JsonUtils.object(msg.obj + "", PersonalCenterInfo.class);
                            if (center.score != null) {
                                if (center.score.lookcount != null && !"0".equals(center.score.lookcount)) {
                                    red_img.setVisibility(View.VISIBLE);
                                } else {
                                    red_img.setVisibility(View.GONE);
                                }
                            } else {
                                red_img.setVisibility(View.GONE);
                            }
                            if (getActivity() != null) {
                                PreferenceUtils.setString(getActivity()
                                        .getApplicationContext(), "personaldata", msg.obj.toString());
                            }
                            if (center.opResult.getRetCode() == SysConstants.TOKEN_FAIL) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.token_fail), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(
                                            getActivity(),
                                            LoginActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }

                            } else {
                                if (center != null && center.Infomation != null) {
                                    if (center.Infomation.size() > 0 && center.Infomation.get(0).aliasName != null) {
                                        nickNameTextView.setText(center.Infomation.get(0).aliasName);
                                        PreferenceUtils.setString(PersonalCenter.this.getContext(), "USER_NAME", center.Infomation.get(0).aliasName);
                                    }
                                    //累计马拉松次数
                                    String allMarathonTime = center.allMarathonTime;
                                    iDTextView.setText("ID " + center.Infomation.get(0).ID);
                                    PreferenceUtils.setString(PersonalCenter.this.getContext(), "USER_ID", center.Infomation.get(0).ID);

                                    marathon_times_personal_center.setText((int) Float.parseFloat(center.countTotal) + " ");
                                    //累计完成马拉松次数
                                    if ("".equals(allMarathonTime)||allMarathonTime==null) {
                                        fastPaceTextView.setText("- - -");
                                    } else {
                                        fastPaceTextView.setText(allMarathonTime);
                                    }
                                    //累计跑量
                                    if (center.Infomation.get(0).sumTotalKils == null) {
                                        totalKilTextView.setText("0 km");
                                    } else {
                                        totalKilTextView.setText(center.Infomation.get(0).sumTotalKils + " km");
                                    }
                                    //最长距离
                                    if (center.Infomation.get(0).maxTotalKils == null) {
                                        longestTextView.setText("0 km");
                                    } else {
                                        longestTextView.setText(center.Infomation.get(0).maxTotalKils + " km");
                                    }

                                    //配速
                                    if(center.Infomation.get(0).minPace!=null && center.Infomation.get(0).minPace.contains(".")){
                                        String[] data = center.Infomation.get(0).minPace.split("\\.");
                                        if(data[0].length() == 1){
                                            center.Infomation.get(0).minPace="0"+center.Infomation.get(0).minPace;
                                        }
                                    }

                                    //跑步　男女标签
                                    if (center.Infomation.get(0).sex.equals("1")) {
                                        match_sex.setBackgroundResource(R.drawable.match_boy1);
                                        Glide.with(UsualApplication.mContext).load(center.Infomation.get(0).pic)
                                                .transform(new CircleTransform(UsualApplication.mContext))
                                                .placeholder(R.drawable.person_center_man_big)
                                                .into(headerImageView);

                                    } else {
                                        match_sex.setBackgroundResource(R.drawable.match_girl1);
                                        Glide.with(UsualApplication.mContext).load(center.Infomation.get(0).pic)
                                                .transform(new CircleTransform(UsualApplication.mContext))
                                                .placeholder(R.drawable.person_center_waman_big)
                                                .into(headerImageView);
                                    }

                                    personal_credit.setText(center.score.creditscore);
                                    personal_equip.setText(center.score.exchangecount);

                                    if ("".equals(center.money)) {
                                        tv_money.setText("￥ " + 0.0);
                                    } else {
                                        tv_money.setText("￥ " + center.money);
                                    }
                                    if (!"".equals(center.code)) {
                                        invercode = center.code;
                                        code1 = center.code;
                                        PreferenceUtils.setString(getActivity(), "invercode", code1);
                                    }
                                }
                            }
                            break;

                        case 1000:
                            if (getActivity() != null) {
                                if (PreferenceUtils.getString(getActivity(), "personaldata") != null) {
                                    PersonalCenterInfo centerInfo1 = JsonUtils.object(PreferenceUtils.getString(getActivity()
                                                    .getApplicationContext(), "personaldata"),
                                            PersonalCenterInfo.class);
                                    if (centerInfo1.Infomation != null) {
                                        if (centerInfo1.Infomation.size() > 0 && centerInfo1.Infomation.get(0).aliasName != null) {
                                            nickNameTextView.setText(centerInfo1.Infomation.get(0).aliasName);
                                            PreferenceUtils.setString(PersonalCenter.this.getContext(), "USER_NAME", centerInfo1.Infomation.get(0).aliasName);
                                        }
                                        //马拉松次数
                                        iDTextView.setText("ID " + centerInfo1.Infomation.get(0).ID);
                                        marathon_times_personal_center.setText((int) Float.parseFloat(centerInfo1.countTotal) + " ");
                                        PreferenceUtils.setString(PersonalCenter.this.getContext(), "USER_ID", centerInfo1.Infomation.get(0).ID);

                                        //累计完成马拉松次数
                                        if (centerInfo1.allMarathonTime == null || "".equals(centerInfo1.allMarathonTime)) {
                                            fastPaceTextView.setText("- - -");
                                        } else {
                                            fastPaceTextView.setText(centerInfo1.allMarathonTime);
                                        }
                                        //累计跑量
                                        if (centerInfo1.Infomation.get(0).sumTotalKils == null) {
                                            totalKilTextView.setText("0 km");
                                        } else {
                                            totalKilTextView.setText(centerInfo1.Infomation.get(0).sumTotalKils + " km");
                                        }
                                        //最长距离
                                        if (centerInfo1.Infomation.get(0).maxTotalKils == null) {
                                            longestTextView.setText("0 km");
                                        } else {
                                            longestTextView.setText(centerInfo1.Infomation.get(0).maxTotalKils + " km");
                                        }
                                        if (centerInfo1.Infomation.get(0).minPace == null) {
                                        }

                                        //跑步　男女标签
                                        if (centerInfo1.Infomation.get(0).sex.equals("1")) {
                                            match_sex.setBackgroundResource(R.drawable.match_boy1);
                                        } else {
                                            match_sex.setBackgroundResource(R.drawable.match_girl1);
                                        }


                                        Glide.with(UsualApplication.mContext).load(centerInfo1.Infomation.get(0).pic).transform(new CircleTransform(UsualApplication.mContext)).into(headerImageView);
                                    }
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }


            };

        }
        view = inflater.inflate(R.layout.activity_personal_center, container, false);
        mainActivity = getActivity();
        initView();
        initEvent();
        initData();
        if (!PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
            if (PreferenceUtils.getString(getActivity().getApplicationContext(), "personaldata") != null) {
                Message msg = new Message();
                msg.what = 1000;
                personalDataHandler.sendMessage(msg);
            }
        }


        return view;
    }

    /**
     * 初始化界面时调用
     */
    private void initData() {
        if (!PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
            Map<String, String> param = new LinkedHashMap<>();
            param.put("token", PreferenceUtils.getToken(getActivity()));
            param.put("lang", SysConstants.LANG);
            if (getActivity() != null) {

                VolleyJson.postJson("http://api.example:9999/marathon/users/personCenter",
                        personalDataHandler, param, getActivity());
            }
        }

        mIsSend = false;
        sendNotifyMsg();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post("personal");

        if (!PreferenceUtils.getBoolean(getActivity(), "skipflag") && MainFragment.curPos == PERSON_POS) {
            Map<String, String> param = new LinkedHashMap<>();
            param.put("token", PreferenceUtils.getToken(getActivity()));
            param.put("lang", SysConstants.LANG);
        }

        /*控制控件顯示，是否需要登录 */
        if (getActivity() != null) {
            if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                if (center == null)
                    my_skip_rl.setVisibility(View.VISIBLE);
            } else {
                my_skip_rl.setVisibility(View.GONE);
            }
        }
    }

    private void initEvent() {
        // 点击 跑步数据存储列表 跳转至跑步数据存储列表管理界面
        myRunningDataLinearLayout.setOnClickListener(this);
        iv_person.setOnClickListener(this);
        /*
         * 我的历史成就
		 */
        hisAcheLinearLayout.setOnClickListener(this);

        myMatchLinearLayout.setOnClickListener(this);

        //我的发布
        myPublishLinearLayout.setOnClickListener(this);

        //我的收藏
        personal_center_my_collect_ll.setOnClickListener(this);

        //关于我们
        aboutUsLinearlay.setOnClickListener(this);
        //个人信息编辑
        edit_personal_messageFrameLayout.setOnClickListener(this);

        //点击跳转待报名界面
        personal_center_my_match_sign.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //游戏指南
        ll_game_tips = (LinearLayout) view.findViewById(R.id.ll_game_tips);
        // 跑步数据存储列表
        myRunningDataLinearLayout = (LinearLayout) view.findViewById(R.id.personal_center_running_data_ll);
        my_equipment = (LinearLayout) view.findViewById(R.id.my_equipment);
        my_credit = (LinearLayout) view.findViewById(R.id.my_credit);
        my_equipmentll = (LinearLayout) view.findViewById(R.id.my_equipmentll);

        //赏金猎人
        personal_center_shangjin = (LinearLayout) view.findViewById(R.id.personal_center_shangjin);

        //去报名
        personal_center_my_match_sign = (LinearLayout) view.findViewById(R.id.personal_center_my_match_sign);

        ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
        ll_header = (LinearLayout) view.findViewById(R.id.ll_header);
        iv_person = (ImageView) view.findViewById(R.id.iv_person);

        // 我的发布
        myPublishLinearLayout = (LinearLayout) view.findViewById(R.id.personal_center_my_publish_ll);
        // 我的收藏
        personal_center_my_collect_ll = (LinearLayout) view.findViewById(R.id.personal_center_my_collect_ll);

        //代签
        personal_center_dai_sign = (LinearLayout) view.findViewById(R.id.personal_center_dai_sign);

        //商金
        match_money = (LinearLayout) view.findViewById(R.id.personal_center_my_match_money);

        // 跑步成就
        myMatchLinearLayout = (LinearLayout) view.findViewById(R.id.personal_center_my_match_data_ll);
        // 历史成就（在跑步成就之前）
        hisAcheLinearLayout = (LinearLayout) view.findViewById(R.id.his_achievement);
        //姓名
        nickNameTextView = (TextView) view.findViewById(R.id.personal_center_nickname_tv);
        //累计完成的马拉松次数
        marathon_times_personal_center = (TextView) view.findViewById(R.id.marathon_times_personal_center);
        //跑币
        personal_credit = (TextView) view.findViewById(R.id.personal_credit);
        //跑卷
        personal_equip = (TextView) view.findViewById(R.id.personal_equip);
        //ID
        iDTextView = (TextView) view.findViewById(R.id.personal_center_id_tv);
        //累计跑量
        totalKilTextView = (TextView) view.findViewById(R.id.total_kil_tv);
        //最长距离
        longestTextView = (TextView) view.findViewById(R.id.longest_distance);
        fastPaceTextView = (TextView) view.findViewById(R.id.fastest_pace_tv);
        //头像
        headerImageView = (ImageView) view.findViewById(R.id.header_icon);
        //性别符号
        sexImageView = (ImageView) view
                .findViewById(R.id.activity_personal_center_sex);

        red_img = (ImageView) view.findViewById(R.id.red_img);

        //关于我们
        aboutUsLinearlay = (LinearLayout) view.findViewById(R.id.personal_center_about_us_ll);

        //个人信息编辑模块
        edit_personal_messageFrameLayout = (FrameLayout) view.findViewById(R.id.edit_personal_message);
        my_skip_set = (Button) view.findViewById(R.id.my_skip_set);
        my_skip_login = (Button) view.findViewById(R.id.my_skip_login);
        my_skip_register = (Button) view.findViewById(R.id.my_skip_register);
        my_skip_rl = (RelativeLayout) view.findViewById(R.id.my_skip_rl);

        //设备
        deviceLinearLayout = (LinearLayout) view.findViewById(R.id.personal_center_device);

        header_icon = (ImageView) view.findViewById(R.id.header_icon);
        match_sex = (TextView) view.findViewById(R.id.match_sex);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_code = (TextView) view.findViewById(R.id.tv_code);
        invite_code = (LinearLayout) view.findViewById(R.id.invite_code);

        my_groupll = (LinearLayout) view.findViewById(R.id.my_groupll);

        //消息中心
        mLlMessage = (LinearLayout) view.findViewById(R.id.ll_message_center);
        mTvUnReadMgs = (TextView) view.findViewById(R.id.tv_message_count);

        //商城
        Button btnTest = (Button) view.findViewById(R.id.btnTest);
        btnTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),SetGoodsAddress.class);
                startActivity(intent);
            }
        });

        my_groupll.setOnClickListener(this);
        header_icon.setOnClickListener(this);
        sexImageView.setOnClickListener(this);
        my_credit.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        my_equipment.setOnClickListener(this);
        ll_header.setOnClickListener(this);
        personal_center_dai_sign.setOnClickListener(this);
        personal_center_shangjin.setOnClickListener(this);
        deviceLinearLayout.setOnClickListener(this);
        my_skip_set.setOnClickListener(this);
        my_skip_login.setOnClickListener(this);
        my_skip_register.setOnClickListener(this);
        my_equipmentll.setOnClickListener(this);
        mLlMessage.setOnClickListener(this);
        ll_game_tips.setOnClickListener(this);
        match_money.setOnClickListener(this);
        invite_code.setOnClickListener(this);
        if (getActivity() != null) {
            /*控制控件顯示，是否需要登录 */
            if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                if (center == null)
                    my_skip_rl.setVisibility(View.VISIBLE);
            } else {
                my_skip_rl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_center_my_match_money: {
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        final Dialog matchdialog = new Dialog(getActivity(), R.style.MatchDatailDialogStyle);
                        //填充对话框的布局
                        View itemdialog = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_cash, null);
                        TextView tv_register = (TextView) itemdialog.findViewById(R.id.tv_register);
                        TextView tv_look = (TextView) itemdialog.findViewById(R.id.tv_look);
                        tv_look.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                matchdialog.dismiss();
                            }
                        });

                        tv_register.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                matchdialog.dismiss();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        });
                        //将布局设置给Dialog
                        matchdialog.setContentView(itemdialog);
                        //获取当前Activity所在的窗体
                        Window dialogWindow = matchdialog.getWindow();
                        //设置Dialog居中显示
                        dialogWindow.setGravity(Gravity.CENTER);
                        //获得窗体的属性
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        dialogWindow.setAttributes(lp);
                        //显示对话框
                        matchdialog.show();
                    } else {
                        startActivity(new Intent(getActivity(), MyCash.class).putExtra("cash", tv_money.getText().toString()).putExtra("code", invercode));
                    }
                }
            }

            break;
            case R.id.header_icon:
            case R.id.edit_personal_message:
            case R.id.iv_person:
                if (getActivity() != null) {

                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        Intent intent = new Intent(getActivity(),
                                EditPersonalMsg.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.my_equipment:
                if (!PreferenceUtils.getBoolean(getActivity(), "skipflag"))
                    startActivity(new Intent(getActivity(), Coin.class).putExtra("equip", personal_equip.getText().toString()).putExtra("coin", personal_credit.getText().toString()));
                break;
            case R.id.my_credit:
                if (!PreferenceUtils.getBoolean(getActivity(), "skipflag"))
                    startActivity(new Intent(getActivity(), CreditLine.class));
                break;
            case R.id.my_skip_set:
                setSkip();

                break;
            case R.id.my_skip_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;
            case R.id.my_skip_register:
                startActivity(new Intent(getActivity(), PhoneRegisterActivity.class));
                break;
            case R.id.personal_center_shangjin:
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        startActivity(new Intent(getActivity(), RewardHunterActivity.class));
                    }
                }
                break;
            case R.id.personal_center_running_data_ll:

                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        Intent intent = new Intent(getActivity(),
                                RunningDataListActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.my_equipmentll:
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        startActivity(new Intent(getActivity(), MyEquipmentNew.class).putExtra("action", "from_my_equipment").putExtra("code", invercode));
                    }
                }
                break;

            case R.id.my_groupll:
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        isVip();
                    }
                }
                break;
            case R.id.ll_message_center:
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        Intent intent = new Intent(getActivity(), MessageCenterAct.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.personal_center_dai_sign:
                goReplaceSign();
                break;
            case R.id.personal_center_my_match_sign:
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        Intent intent = new Intent(getActivity(), OrderList.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_game_tips:
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        startActivity(new Intent(getActivity(), GameTipes.class));
                    }
                }
                break;
            case R.id.personal_center_my_match_data_ll:

                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {// 成就
                        Intent intent = new Intent(getActivity(),
                                WishListActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.his_achievement:
                // 历史成就
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        Intent intent = new Intent(getActivity(),
                                HistoryAchActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.personal_center_my_collect_ll:
                // 我的收藏
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        Intent intent = new Intent(getActivity(),
                                MyCollectedActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.personal_center_my_publish_ll:
                EventBus.getDefault().post("publish");

                // 我的发布
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        Intent intent = new Intent(getActivity(),
                                MyPublishActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_setting:
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(),
                            SettingCenterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.invite_code:
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        startActivity(new Intent(getActivity(), MyInviteCode.class).putExtra("code", invercode));
                    }
                }
                break;
            case R.id.personal_center_device:
                if (getActivity() != null) {
                    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                        setSkip();
                    } else {
                        startActivity(new Intent(getActivity(),
                                MyBleDeviceActivity.class));
                    }
                }
                break;
            case R.id.personal_center_about_us_ll:// 关于我们
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void setSkip() {
        if (SysConstants.LANG.equals("zh-cn")) {
            CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.notlogin_my), R.drawable.skip_paoyou00);
        } else {
            CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.notlogin_my), R.drawable.skip_paoyou00);
        }
    }

    /**
     * 代报名
     */
    private void goReplaceSign() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", PreferenceUtils.getToken(getContext()));
        map.put("lang", SysConstants.LANG);
        if (getActivity() != null) {
            VolleyJson.postJson("http://api.example:9999/marathon/eighteen/orderReplaceSignUp/findReplaceYearService", new VolleyHandler() {
                @Override
                public LoadingPop setLoadingPop() {
                    return null;
                }

                @Override
                public void processData(String obj) {
                    RSYearBean rsYearBean = JsonUtils.object(obj, RSYearBean.class);
                    if (rsYearBean != null) {
                        String result = rsYearBean.getResult();
                        if ("0".equals(result)) {
                            ToastUtils.showMessage("代报名功能正在维护中....");
                        } else {
                            String isyearsignUp = rsYearBean.getIsyearsignUp();
                            if ("0".equals(isyearsignUp)) {
                                if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), ReplaceSignAct.class);
                                    startActivity(intent);
                                }
                            } else if ("1".equals(isyearsignUp)) {
                                Intent intent = new Intent(getActivity(), RSOperateAct.class);
                                intent.putExtra("orderPreId", rsYearBean.getOrderPreId());
                                startActivity(intent);
                            }
                        }
                    }
                }
            }, map, getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setRefreshFragment(String personal) {
        if (personal.equals("personal")) {
            initData();
        } else if (personal.contains("replyremain_")) {
            if (getActivity() != null) {
                /*有消息，去查询未读的显示在消息图标上*/
                mIsSend = true;
                sendNotifyMsg();
            }
            String[] ss = personal.replaceAll("\"","").split("_");
            try {
                int unReadCount = Integer.parseInt(ss[1]);
                if (unReadCount > 0) {
                    mTvUnReadMgs.setVisibility(View.VISIBLE);
                    mTvUnReadMgs.setText(String.valueOf(unReadCount));
                }else {
                    mTvUnReadMgs.setVisibility(View.GONE);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendNotifyMsg() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", PreferenceUtils.getToken(getContext()));
        map.put("lang", SysConstants.LANG);
        map.put("pageNo", "0");
        VolleyJson.postJson("http://api.example:9999/marathon/fifteen/matchMessage/log/getReplyByUser", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100: {
                        String obj = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(obj).getRetCode()==0) {
                                MessageMyBean bean = JsonUtils.object(obj, MessageMyBean.class);
                                if (bean != null) {
                                    List<MessageMyBean.DataBean> data = bean.getData();

                                    if (!mIsSend) {
                                        int unReadCount = 0;
                                        for (MessageMyBean.DataBean dataBean : data) {
                                            if (dataBean.getNolook()==1) {
                                                unReadCount ++;
                                            }
                                        }
                                        if (unReadCount>0) {
                                            mTvUnReadMgs.setVisibility(View.VISIBLE);
                                            mTvUnReadMgs.setText(String.valueOf(unReadCount));
                                        }else {
                                            mTvUnReadMgs.setVisibility(View.GONE);
                                        }
                                    }else {
                                        if (data != null && data.size() > 0) {
                                            String content = data.get(0).getReplycontent();
                                            if (getActivity()!=null) {
                                                NotificationManager notificationManager = (NotificationManager) UsualApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity())
                                                        .setSmallIcon(R.drawable.ic_launcher)
                                                        .setContentTitle("您有未读消息，请前往消息中心查看")
                                                        .setContentText(content);

                                                builder.setDefaults(Notification.DEFAULT_ALL);
                                                builder.setAutoCancel(true);

                                                //设置PendingIntent
                                                Intent intent = new Intent(getActivity(), MessageCenterAct.class);
                                                PendingIntent pi = PendingIntent.getActivities(getActivity(),
                                                        0, new Intent[]{intent},
                                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                                builder.setContentIntent(pi);
                                                Notification notification = builder.build();
                                                notificationManager.notify(1, notification);

                                            }
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 101:
                        if (getActivity() != null) {
                            ToastUtils.showMessage(getResources().getString(R.string.error_params));
                        }
                        break;
                }
            }
        }, map, getActivity());
    }

    private void isVip() {
        Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(getActivity()));
        VolleyJson.postJson("http://api.example:9999/marathon/im/getUserRunTeam", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100: {
                        String obj = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(obj).getRetCode()==0) {
                                JSONObject json = new JSONObject(obj);
                                String status = json.optString("status");
                                if (status.equals(0 + "")) {
                                    startActivity(new Intent(getActivity(), VipList.class));
                                } else if (status.equals(1 + "") || status.equals(2 + "")) {
                                    startActivity(new Intent(getActivity(), VipList.class));

                                } else if (status.equals(3 + "")) {
                                    startActivity(new Intent(getActivity(), VipCommander.class));
                                } else if (status.equals(4 + "")) {
                                    startActivity(new Intent(getActivity(), VipList.class));

                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }, param, getActivity());
    }
}
