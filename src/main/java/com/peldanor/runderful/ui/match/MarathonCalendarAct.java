/*
 * Shows a marathon calendar filtered by month, area and match type. A month strip, an area strip
 * and a type popup set curMonth, curArea and curType, and every filter change calls getData, which
 * posts all three with the user token and language. mHandler takes the reply, flattens the grouped
 * matches into one list with a date header row before each group, and fills the list view or shows
 * the no-data text. Tapping a match opens a dialog with its details and a detail-screen button.
 * When the action is from_replace, that dialog can also return the match name and id as the
 * activity result, and a typed match name can be returned too.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.Calendar_Addr_Adapter;
import com.peldanor.runderful.adapter.Calendar_Date_Adapter;
import com.peldanor.runderful.adapter.MatchCalendarAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CalendarAddrBean;
import com.peldanor.runderful.pojo.MatchCalendarBean;
import com.peldanor.runderful.ui.pop.MatchTypePop;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛事日历
 */

public class MarathonCalendarAct extends UsualActivity implements AdapterView.OnItemClickListener, View.OnClickListener, MatchCalendarAdapter.OnItemClickListener {

    @BindView(R.id.returnll)
    LinearLayout mReturnll;
    @BindView(R.id.commontitle)
    TextView mCommontitle;
    @BindView(R.id.tv_subtitle_right)
    TextView mTvSubtitleRight;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.match_serchbtn)
    LinearLayout mMatchSerchbtn;
    @BindView(R.id.titlerl)
    RelativeLayout mTitlerl;
    @BindView(R.id.tv_no_data)
    TextView mTvNoData;
    @BindView(R.id.recycler_date)
    RecyclerView mRecyclerDate;
    @BindView(R.id.recycler_addr)
    RecyclerView mRecyclerAddr;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.xlistview)
    ListView mXlistview;
    @BindView(R.id.et_write_match)
    EditText mEtWriteMatch;
    @BindView(R.id.btn_add_match)
    Button mBtnAddMatch;
    @BindView(R.id.ll_add_match)
    LinearLayout mLlAddMatch;
    @BindView(R.id.ll_replace_info)
    LinearLayout mLlReplaceInfo;

    /**
     * Created on the first non-empty reply and reused after that; later replies only swap its
     * data, so the listener and divider setup run once.
     */
    private MatchCalendarAdapter mAdapter;
    /**
     * Month number sent to the server, 1 to 12; initData sets it to the current month before the
     * first request.
     */
    private int curMonth = 0;
    //0 代表全球
    //1 代表中国大陆
    //2 港澳台
    //3 欧洲
    //4 北美
    //5 大洋洲
    //6 非洲
    //7 南美
    //8 南极
    //9 亚洲
    private int curArea = 1;

    /**
     * 比赛类型 类型（1.全马;2.半程马拉松;3.越野跑;4.铁三;5.徒步;6.其他）
     */
    private int curType = 0;
    /**
     * Drop-down of match types; its items are added again from typestr each time the type button
     * opens it.
     */
    private MatchTypePop matchTypePop;

    /**
     * 从不同入口进入
     * 正常赛事日历
     * 赛事调整替换日历
     * mIsReplace==true 代表来自赛事调整替换
     */
    private boolean mIsReplace = false;

    /**
     * Only sets the layout and binds the annotated fields. initControl and initData use those
     * fields, so they depend on this binding having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marathon_calendar);
        ButterKnife.bind(this);

    }

    @Override
    protected void initControl() {
        // All three clicks land in onClick, which tells them apart by view id.
        mMatchSerchbtn.setOnClickListener(this);
        mReturnll.setOnClickListener(this);
        mBtnAddMatch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mCommontitle.setText(getResources().getString(R.string.match_calendar));
        // Only the exact action value from_replace turns on replace mode. A missing or different
        // value keeps the normal calendar, with the add-match row hidden.
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action) && action.equals("from_replace")) {
            mIsReplace = true;
            mLlAddMatch.setVisibility(View.VISIBLE);
        } else {
            mLlAddMatch.setVisibility(View.GONE);
        }
        initMatchPop();
        // The order of this array is the type order. Index 0 is the no-limit entry, which matches
        // the starting curType of 0, and indices 1 to 6 follow the type codes listed on curType,
        // so a popup position is sent as the type unchanged.
        typestr = new String[]{getResources().getString(R.string.no_limit), getResources().getString(R.string.mymatch_allmarathon),
                getResources().getString(R.string.mymatch_halfmarathon), getResources().getString(R.string.run_cross_country), getResources().getString(R.string.run_triasthlan),
                getResources().getString(R.string.walk), getResources().getString(R.string.other)};
        // Twelve labels made of the number and the month character; position 0 is month 1.
        List<String> lisDate = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            lisDate.add(i + "月");
        }
        Calendar_Date_Adapter dateAdapter = new Calendar_Date_Adapter(this, lisDate);
        dateAdapter.setOnItemClickListener(new Calendar_Date_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap at position p selects month p + 1 and reloads; for example, position 4
                // asks for month 5.
                curMonth = position + 1;
                getData();
            }
        });
        // Starts on the current month so the highlighted item and the first request agree: "05"
        // parses to 5, giving curPos 4 and curMonth 5.
        String mm = UIutils.getCurNomalTime("MM");
        dateAdapter.curPos = Integer.parseInt(mm) - 1;
        curMonth = dateAdapter.curPos + 1;
        mRecyclerDate.setAdapter(dateAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerDate.setLayoutManager(layoutManager);
        // The scroll targets the item three places after the current month, so for curPos 4 it
        // aims at position 7.
        if (dateAdapter.curPos != -1) {
            mRecyclerDate.smoothScrollToPosition(dateAdapter.curPos + 3);
        }


        List<CalendarAddrBean> lisAddr = new ArrayList<>();
        // The ten names and ten pictures are paired by index, and that index is the area code sent
        // to the server, in the order listed on curArea.
        String[] addrText =
                new String[]{getStr(R.string.all_earth), getStr(R.string.main_land), getStr(R.string.three_addr), getStr(R.string.Europe), getStr(R.string.north_america), getStr(R.string.oceania), getStr(R.string.africa),
                        getStr(R.string.south_america), getStr(R.string.antarctica), getStr(R.string.asia)};
        Integer[] addrPic =
                new Integer[]{R.drawable.cal_addr_all_earth, R.drawable.cal_addr_china, R.drawable.cal_addr_three, R.drawable.cal_addr_europe, R.drawable.cal_addr_north_america, R.drawable.cal_addr_oceania, R.drawable.cal_addr_africa,
                        R.drawable.cal_addr_south_america, R.drawable.cal_addr_antarctica, R.drawable.cal_addr_asia};
        // If the two arrays differ in length, no area items are built and the area strip gets no
        // adapter, while requests still go out with the current area.
        if (addrPic.length == addrText.length) {
            for (int i = 0; i < addrText.length; i++) {
                CalendarAddrBean bean = new CalendarAddrBean();
                // Item 1 starts selected so the strip agrees with the starting curArea of 1.
                if (i == 1) {
                    bean.isSel = true;
                } else {
                    bean.isSel = false;
                }
                bean.addr = addrText[i];
                bean.pic = addrPic[i];
                lisAddr.add(bean);
            }
        }
        if (lisAddr.size() > 0) {
            Calendar_Addr_Adapter addrAdapter = new Calendar_Addr_Adapter(this, lisAddr);
            addrAdapter.setOnItemClickListener(new Calendar_Addr_Adapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position is used directly as the area code, so reordering the arrays
                    // above changes what the server is asked for.
                    curArea = position;
                    getData();
                }
            });
            mRecyclerAddr.setAdapter(addrAdapter);
            LinearLayoutManager addrLayoutManager = new LinearLayoutManager(this);
            addrLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerAddr.setLayoutManager(addrLayoutManager);
        }
        // First request, with the current month, area 1 and type 0.
        getData();


    }


    private void initMatchPop() {
        // This activity is registered as the popup's item listener, and the calendar flag is set
        // before any items are added.
        matchTypePop = new MatchTypePop(context);
        matchTypePop.setIsShowCalendar(true);

        matchTypePop.setOnItemClickListener(this);

        // Turns the arrow back down whenever the popup closes, including the dismiss called in
        // onItemClick.
        matchTypePop.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow.setBackgroundResource(R.drawable.arrow_down_black);
            }
        });
    }

    private String getStr(int stringId) {
        return getResources().getString(stringId);
    }

    private String[] typestr;

    /**
     * Marks the picked row in the popup, sets the subtitle to that type's label and sends the
     * position as curType. For example, position 2 shows the half-marathon label and requests type
     * 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        matchTypePop.mPopAdapter.selectIndex = position;
        matchTypePop.mPopAdapter.notifyDataSetChanged();

        mTvSubtitleRight.setTextColor(getResources().getColor(R.color.main_text_color));
        curType = position;
        mTvSubtitleRight.setText(typestr[position]);
        matchTypePop.dismiss();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.match_serchbtn:
                // Items are added from typestr on every open. The arrow turns up here and turns
                // back down through the dismiss listener set in initMatchPop.
                matchTypePop.addItems(typestr);
                matchTypePop.showAsDropDown(v);
                mIvArrow.setBackgroundResource(R.drawable.arrow_up_black);
                break;
            case R.id.btn_add_match:
                // Input of only spaces counts as empty and just shows a toast. Otherwise the
                // trimmed name goes back as the result under match_name, with no match_id, and the
                // calendar closes.
                String match = mEtWriteMatch.getText().toString().trim();
                if (TextUtils.isEmpty(match)) {
                    ToastUtils.showMessage("请填写比赛名");
                    return;
                }
                Intent intent = new Intent(this, RSOperateAct.class);
                intent.putExtra("match_name", match);
                setResult(RSOperateAct.Request_Code_Calender, intent);
                finish();
                break;
        }
    }


    /**
     * Sends all three filters together, so a change to one filter reloads with the other two
     * unchanged. The loading indicator started here is stopped in mHandler when a 100 or 101
     * message arrives.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("projectType", curType);
        map.put("month", curMonth);
        map.put("areaType", curArea);

        loadingPop.start();
        VolleyJson.postJson(
                "http://app.calendar.example:9999/marathon/fifteen/matchMessage/log/matchCalender", mHandler, (Map) map, this);


    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 100:// 成功
                    // Message 100 carries the response text in obj.
                    String result = (String) msg.obj;
                    try {
                        // A non-zero return code leaves the list and the no-data text as they
                        // were; only the loading indicator stops.
                        if (JsonUtils.getResult(result).getRetCode() == 0) {
                            // 数据拿到了 setData;

                            MatchCalendarBean bean = JsonUtils.object(result, MatchCalendarBean.class);
                            List<MatchCalendarBean.DataBean> dataList = bean != null ? bean.getData() : null;
                            if (bean == null || dataList == null || dataList.size() <= 0) {
                                mTvNoData.setVisibility(View.VISIBLE);
                                mXlistview.setVisibility(View.GONE);
                            } else {
                                // Flattens the groups into rows. A group with items adds a header
                                // row, with id -1 and the group's date, and then its items. So a
                                // group A with 2 items and a group B with none give three rows:
                                // header, A1, A2. Null groups and null lists are skipped.
                                List<MatchCalendarBean.DataBean.ListBean> lis = new ArrayList<>();

                                for (int i = 0; i < dataList.size(); i++) {
                                    MatchCalendarBean.DataBean dataBean = dataList.get(i);
                                    if (dataBean == null) continue;
                                    List<MatchCalendarBean.DataBean.ListBean> list = dataBean.getList();
                                    if (list == null) continue;
                                    if (list.size() > 0 ) {
                                        // date header row
                                        MatchCalendarBean.DataBean.ListBean headerBean = new MatchCalendarBean.DataBean.ListBean();
                                        headerBean.setId(-1);
                                        headerBean.setMatchDate(dataBean.getDate());
                                        lis.add(headerBean);
                                    }
                                    for (int j = 0; j < list.size(); j++) {
                                        lis.add(list.get(j));
                                    }
                                }
                                // Every group can be empty, so the flattened size is checked again
                                // before the list is shown.
                                if (lis.size() > 0){
                                    mTvNoData.setVisibility(View.GONE);
                                    mXlistview.setVisibility(View.VISIBLE);

                                    if (mAdapter == null) {
                                        mAdapter = new MatchCalendarAdapter(MarathonCalendarAct.this, lis);
                                        mAdapter.setOnItemClickListener(MarathonCalendarAct.this);
                                        mXlistview.setAdapter(mAdapter);
                                        mXlistview.setDividerHeight(0);
                                    } else {
                                        mAdapter.setData(lis);
                                    }
                                } else {
                                    mTvNoData.setVisibility(View.VISIBLE);
                                    mXlistview.setVisibility(View.GONE);
                                }



                            }

                        }
                    } catch (Exception e) {
                        // A failure while parsing the reply or filling the list ends here with the
                        // error_params message.
                        loadingPop.stop();
                        e.printStackTrace();
                        ToastUtils.showMessage(getResources().getString(R.string.error_params));
                    }
                    loadingPop.stop();
                    break;
                case 101:
                    // Message 101 only stops the loading indicator and shows the error_params
                    // message.
                    loadingPop.stop();
                    ToastUtils.showMessage(getResources().getString(R.string.error_params));
                    break;
            }
        }
    };

    @Override
    public void onItemClick(MatchCalendarBean.DataBean.ListBean bean) {
        // Each row tap passes that row's bean straight to the info dialog.
        showMatchInfo(bean);
    }

    private void showMatchInfo(final MatchCalendarBean.DataBean.ListBean bean) {
        // The dialog is shown before its fields are filled, but the fields are found on the same
        // inflated view the dialog displays, so the later text and image still appear.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.item_alert_calendar, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvCityType = (TextView) view.findViewById(R.id.tv_city_type);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        final ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        Button btnGoDetail = (Button) view.findViewById(R.id.btn_look_detail);
        Button btnReplace = (Button) view.findViewById(R.id.btn_replace);

        tvName.setText(bean.getMatchName());
        tvCityType.setText(getString(R.string.match_c1, bean.getCity(), bean.getTotalKils_cn()));
        String endDate = bean.getEndDate();
        // An end date containing the fixed marker checked here is shown with the pending label
        // instead of a date; any other value is shown as given.
        if (endDate.contains("3000-01-01")) {
            tvTime.setText(getString(R.string.match_c2, "待定"));

        } else {
            tvTime.setText(getString(R.string.match_c2, endDate));
        }

        // Only in replace mode can the dialog return a match. The result carries the name, and the
        // id turned into a string under match_id, and then both the dialog and the calendar close.
        if (mIsReplace) {
            btnReplace.setVisibility(View.VISIBLE);
            btnReplace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MarathonCalendarAct.this, RSOperateAct.class);
                    intent.putExtra("match_name", bean.getMatchName());
                    intent.putExtra("match_id", bean.getId() + "");
                    setResult(RSOperateAct.Request_Code_Calender, intent);
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            btnReplace.setVisibility(View.GONE);
        }

        // The bitmap goes into a plain target, so the image view is set only once loading
        // finishes.
        Glide.with(this).load(bean.getIcon2()).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ivPic.setImageBitmap(resource);
            }
        });
        btnGoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen with the id as a string under id, then closes the dialog
                // but leaves the calendar open, unlike the replace button.
                Intent intent = new Intent();
                intent.putExtra("id", String.valueOf(bean.getId()));
                intent.setClass(MarathonCalendarAct.this, Match_Detail.class);
                startActivity(intent);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }
}
