/*
 * Shows one month of the signed-in user's running records in a list, and first pushes any runs
 * cached in a local Realm store up to the server. onCreate reads every cached record and starts
 * uploadRunningData, which sends them one at a time; each reply comes back through
 * dealSuccResponse or dealFailResponse, which call uploadRunningData again until the index passes
 * the end. After that, accepted records are removed from Realm and disk, and a getDataInfo request
 * for the shown year and month is posted to runningListHandler. That handler fills the list
 * through loadDataAndUi, or falls back to the cached runs when the request fails. Month buttons, a
 * selection mode for deleting records, and navigation to detail, chart and photo screens all act
 * on the shared `data` field and the `selectMode` flag.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.PersonalHisInfoAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.PersonalRunningData;
import com.peldanor.runderful.ui.RunningDetails.RunFinishHisGaode;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.util.realm.RealmTools;
import com.peldanor.runderful.util.realm.bean.CacheRunningDataBean;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.SysTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.wlf.filedownloader.util.NetworkUtil;

/**
 * The year and month TextViews are the only store of the period being viewed, so every list
 * request reads its parameters back from their text.
 */
public class RunningDataListActivity extends UsualActivity implements View.OnClickListener {
    private ImageView lastMonthImageView, nextMonthImageView, goBackLinearLayout;
    private ListView hisListView;
    private ProgressBar progressBar;
    private TextView tipsTextView, currentMonthTextView, monthKilTextView, currentYearTextView;
    private LinearLayout showChartLinearLayout, deletBtnLinearLayout, photoBtnLinearLayout, cancelLinearLayout;
    private PersonalRunningData data;
    private PersonalHisInfoAdapter hisInfoAdapter;
    /**
     * True while checkboxes are shown; item clicks then toggle selection instead of opening the
     * detail screen.
     */
    private boolean selectMode = false;
    /**
     * Tracks whether the select-all icon is in its chosen state; item clicks and the select-all
     * button both update it.
     */
    private boolean selectAll = false;
    private TextView titleTextView;
    private LinearLayout his_ll_select_all_ll;

    private ImageView deleteIconImageView, selectAllImaeView;

    /**
     * delHandler receives the reply to the delete request, and runningListHandler receives every
     * month-list reply; what 100 and 101 hold in each is decided by VolleyJson.
     */
    private Handler delHandler, runningListHandler;

    private LinearLayout history_ll_delete_ll;


    /**
     * Set to true when a month-list request succeeds and false when it fails; it decides whether
     * detail screens get the cached file path and whether a resume retries the sync.
     */
    private boolean mCurNetState;
    /**
     * Sum of totalKils over the cached runs, shown as the month total when the server cannot be
     * reached.
     */
    private double mMyTotalKm;
    /**
     * Cached runs turned into list rows; mFilePaths is filled in the same loop, so index i of both
     * lists refers to the same record.
     */
    private List<PersonalRunningData.RunningListData> mLiRuns;
    private List<String> mFilePaths;

    /**
     * Replaced in onCreate and initDataWithoutContext by the result of queryRunningDataAll;
     * uploadRunningData walks it using updateCounting.
     */
    private List<CacheRunningDataBean> beanList = new ArrayList<CacheRunningDataBean>();
    /**
     * Index of the next cached record to upload; it is incremented before each upload request is
     * sent, so the reply handler finds the record it belongs to at updateCounting - 1.
     */
    private int updateCounting = 0;
    /**
     * Static, so every instance of this activity shares them; each upload overwrites both before
     * the request is sent.
     */
    private static HashMap<String, File> upFiles;
    private static CommConfig cfg;
    /**
     * File paths of cached records the server accepted with retCode 0; they are deleted from Realm
     * and disk once every record has been handled.
     */
    ArrayList<String> files = new ArrayList<String>();
    private RealmTools realmTools;

    /**
     * Recursive step of the offline sync. Each call either uploads the record at updateCounting,
     * skips it, or, once all are handled, cleans up and requests the month list. Worked example
     * with 3 cached records: the calls send records 0, 1 and 2, each reply triggers the next call,
     * and the fourth call finds updateCounting == 3 and finishes.
     */
    private void uploadRunningData() {
        if (beanList.size() != 0) {
            // The finishing branch: every cached record has had its request answered or been
            // skipped.
            if (updateCounting >= beanList.size()) {//所有离线数据都已处理
                SysTools.closeDialog();
                liErrors.add("beanList size--delete begin:" + beanList.size());
                liErrors.add("files size:" + files.size());
                // Only paths collected in `files` are removed, so a record the server rejected or
                // that failed to send stays in Realm for the next sync.
                for (int i = 0; i < files.size(); i++) {
                    realmTools.deleteRunningData(files.get(i));
                    File file = new File(files.get(i));
                    if (file.exists()) {
                        liErrors.add("delete cur size:" + i);
                        file.delete();
                    }
                }

                liErrors.add("beanList size--delete end:" + beanList.size());


                // The month-list request reads year and month from the header TextViews that
                // myInitDate or the month buttons last set.
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("token", PreferenceUtils.getToken(context));
                params.put("lang", "zh-hk");
                params.put("year", "" + currentYearTextView.getText().toString());
                params.put("month", "" + currentMonthTextView.getText().toString());

                // When no upload was accepted, all cached runs are turned into list rows so they
                // can be shown if the month-list request also fails. When at least one was
                // accepted, mLiRuns and mFilePaths keep whatever they held before.
                if (files.size() == 0) {
                    mLiRuns = new ArrayList<PersonalRunningData.RunningListData>();
                    mFilePaths = new ArrayList<String>();
                    mMyTotalKm = 0;
                    if (beanList != null && beanList.size() > 0) {
                        PersonalRunningData.RunningListData run;
                        CacheRunningDataBean bean;
                        // Walks beanList from last to first, so the rows appear in reverse query
                        // order, and mFilePaths is built in that same order to stay aligned by
                        // position.
                        for (int i = beanList.size() - 1; i >= 0; i--) {
                            bean = beanList.get(i);

                            run = new PersonalRunningData().new RunningListData();
                            run.consumption = bean.realmGet$consumption();
                            // The cached record's finish date is not copied here; the row gets the
                            // current time, and the detail screen formats its date and time from
                            // this value.
                            run.curDate = System.currentTimeMillis() + "";
                            run.id = bean.getId();
                            run.mapType = bean.realmGet$mapType();
                            run.pace = bean.realmGet$pace();
                            run.paceKildSerial = bean.realmGet$paceKildSerial();
                            run.speed = bean.realmGet$speed();
                            // stepRate is filled from the step count, which the upload request
                            // also does.
                            run.stepRate = bean.realmGet$stepcount();
                            run.timeSerial = bean.realmGet$timeSerial();
                            run.timeconsum = bean.realmGet$timeconsum();
                            run.totalKils = bean.realmGet$totalKils();
                            run.stepcount = bean.realmGet$stepcount();
                            run.click = false;
                            run.showCheckBox = false;
                            run.status = "2";

                            // totalKils must be numeric text; surrounding spaces are trimmed.
                            // Example: records with "3.5" and "2.25" give mMyTotalKm 5.75.
                            mMyTotalKm += Double.parseDouble(run.totalKils.toString().trim());
                            mLiRuns.add(run);
                            mFilePaths.add(beanList.get(i).getFile());
                        }
                    }

                }
                // The bean values were copied into plain row objects above, so the Realm can be
                // closed before the network request is made.
                realmTools.closeRealm();

                VolleyJson.postJson("http://app.running-service.example:9999/marathon/run/log/getDataInfo",
                        runningListHandler, params, context);
            } else {
                // The progress dialog is created once, on the first record, and is left up across
                // the recursive calls until the finishing branch closes it.
                if (!SysTools.isShowing()) {
                    SysTools.createProgressDialog(this,
                            getResources().getString(R.string.please_wait),
                            getResources().getString(R.string.synchronizing_offline_data));
                }
                String curFileName = beanList.get(updateCounting).getFile();
                liErrors.add("totalKils:" + beanList.get(updateCounting).getTotalKils());
                liErrors.add("curFileName :" + beanList.get(updateCounting).getFile());
                // A request is built only when this record's file path differs from the previous
                // record's path; lastFileName is updated below in either case.
                if (TextUtils.isEmpty(lastFileName) || (!lastFileName.equals(curFileName))) {//为空，或者存在但是与当前文件路径不同
                    liErrors.add("lastFileName:" + lastFileName);
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("username", beanList.get(updateCounting).getUsername());
                    params.put("totalKils", beanList.get(updateCounting).getTotalKils());
                    params.put("timeconsum", beanList.get(updateCounting).getTimeconsum());
                    params.put("pace", beanList.get(updateCounting).getPace());
                    params.put("stepRate", beanList.get(updateCounting).getStepcount());
                    params.put("paceKildSerial", beanList.get(updateCounting).getPaceKildSerial());
                    params.put("timeSerial", beanList.get(updateCounting).getTimeSerial());
                    params.put("stepcount", beanList.get(updateCounting).getStepcount());
                    params.put("speed", beanList.get(updateCounting).getSpeed());
                    params.put("consumption", beanList.get(updateCounting).getConsumption());
                    params.put("androidOrIos", beanList.get(updateCounting).getAndroidOrIos());
                    params.put("type", beanList.get(updateCounting).getType());
                    params.put("id", beanList.get(updateCounting).getId());
                    params.put("token", beanList.get(updateCounting).getToken());
                    params.put("lang", beanList.get(updateCounting).getLang());
                    params.put("mapType", beanList.get(updateCounting).getMapType());
                    params.put("runfinishdate", beanList.get(updateCounting).getRunfinishdate());
                    // The rate value is sent as preventsuddendeath only when it is non-empty, so
                    // records without it omit that field.
                    if (!TextUtils.isEmpty(beanList.get(updateCounting).getRate())) {
                        params.put("preventsuddendeath", beanList.get(updateCounting).getRate());
                    }


                    File file = new File(beanList.get(updateCounting).getFile());
                    // The record's file is sent as the multipart part named "file"; records whose
                    // file no longer exists are skipped rather than sent without it.
                    if (file.exists()) {
                        upFiles = new HashMap<String, File>();
                        upFiles.put("file", file);
                        cfg = CommConfig.defaultConfig();
                        cfg.setContentType("application/json;charset=utf-8");
                        cfg.setRequestType(4);
                        cfg.setKey(1);

                        // Incremented before the request so that dealSuccResponse can read
                        // beanList.get(updateCounting - 1) for the record it is answering.
                        updateCounting++;
                        UsualCommTools.doAjax("http://app.running-service.example:9999/marathon/run/log/addWithCoordinate",
                                params, upFiles, cfg, this);
                    } else {
                        // Skipping a record with no file moves straight on by recursion, with no
                        // network round trip.
                        updateCounting++;
                        uploadRunningData();
                    }


                }
                lastFileName = curFileName;
                liErrors.add("=======---" + liErrors.size() + "---========");
            }

        } else {
            SysTools.closeDialog();
            realmTools.closeRealm();
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("token", PreferenceUtils.getToken(context));
            params.put("lang", "zh-hk");
            params.put("year", "" + currentYearTextView.getText().toString());
            params.put("month", "" + currentMonthTextView.getText().toString());
            VolleyJson.postJson("http://app.running-service.example:9999/marathon/run/log/getDataInfo",
                    runningListHandler, params, context);
        }
    }


    /**
     * Reached with the reply to a failed request. A failed upload does not stop the sync: the
     * record is left out of `files` and the next one is tried.
     */
    @InjectHttpErr
    protected void dealFailResponse(CommResponse response) {
        if (response.getUrl().equals("http://app.running-service.example:9999/marathon/run/log/addWithCoordinate")) {
            uploadRunningData();
        }
    }

    /**
     * Parses the reply body as a CommonResult and, for upload replies only, records the accepted
     * file before continuing the chain.
     */
    @InjectHttpOk
    protected void dealSuccResponse(CommResponse response) {
        String soapMsg = response.getContentAsString();
        CommonResult commonResult = JsonUtils.object(soapMsg, CommonResult.class);
        if (response.getUrl().equals("http://app.running-service.example:9999/marathon/run/log/addWithCoordinate")) {
            // Only retCode 0 counts as accepted. Example: after record 0 is sent, updateCounting
            // is 1, so the path of beanList.get(0) is added.
            if (commonResult.getRetCode() == 0) {
                files.add(beanList.get(updateCounting - 1).getFile());
            }
            uploadRunningData();
        }
    }

    /**
     * Collects trace strings during the sync: sizes, file names and a running entry count.
     */
    private List<String> liErrors = new ArrayList<String>();
    /**
     * Path of the last record uploadRunningData looked at; initDataWithoutContext resets it to
     * null before a new sync.
     */
    private String lastFileName;

    /**
     * Setup order matters: initView must find the views before myInitDate writes the current month
     * into them, and the sync runs last because its final step reads those month fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center_running_his_list);

        delHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A delete reply: codes 601 and 602 show the server's message, but the list is
                    // shown again and refetched for every code, so the rows reflect what the
                    // server now holds.
                    case 100:
                        PersonalRunningData result = JsonUtils.object(msg.obj.toString(),
                                PersonalRunningData.class);
                        if (result.opResult.getRetCode() == 601) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    result.opResult.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        if (result.opResult.getRetCode() == 602) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    result.opResult.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }

                        setShowUI();

                        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                        params.put("token", PreferenceUtils.getToken(context));
                        params.put("lang", "zh-hk");
                        params.put("year", "" + currentYearTextView.getText().toString());
                        params.put("month", "" + currentMonthTextView.getText().toString());
                        VolleyJson.postJson("http://app.running-service.example:9999/marathon/run/log/getDataInfo",
                                runningListHandler, params, context);
                        break;
                    // Delete request failed: a toast is shown, and the loading view set before the
                    // request is left as it is.
                    case 101:
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.Network_error),
                                Toast.LENGTH_SHORT).show();
                        break;

                }

            }

        };


        runningListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The reply body is parsed into `data`, which the long-click, selection and
                    // delete code later read.
                    case 100:
                        data = JsonUtils.object(msg.obj + "", PersonalRunningData.class);

                        mCurNetState = true;
                        loadDataAndUi(data);

                        break;
                    // Offline fallback: when cached runs exist, a result with retCode 0 is built
                    // around them so loadDataAndUi draws them like a server reply. When none
                    // exist, nothing is redrawn.
                    case 101:
                        mCurNetState = false;

                        if (mLiRuns != null && mLiRuns.size() > 0) {
                            PersonalRunningData pData = new PersonalRunningData();
                            CommonResult commonResult = new CommonResult();
                            commonResult.setRetCode(0);
                            pData.opResult = commonResult;
                            pData.data = mLiRuns;
                            // A zero total is sent as "0", which loadDataAndUi shows as an empty
                            // total instead of "0.00".
                            if (mMyTotalKm != 0) {
                                pData.MonthTotalKils = mMyTotalKm + "";
                            } else {
                                pData.MonthTotalKils = "0";
                            }

                            data = pData;
                            loadDataAndUi(pData);
                        }
                        break;
                }
            }
        };


        initView();
        myInitDate();
        initEvent();
        realmTools = new RealmTools(UsualApplication.mContext, "runningdata");
        beanList = realmTools.queryRunningDataAll();
        uploadRunningData();


    }

    /**
     * Draws one month result. Anything but retCode 0 leaves the list and total as they were and
     * only hides the spinner. The click listeners set here close over prData, so they act on the
     * rows passed in by this call.
     */
    private void loadDataAndUi(final PersonalRunningData prData) {


        // The spinner is hidden before the retCode check, so a rejected reply still ends the
        // loading state.
        progressBar.setVisibility(View.GONE);

        if (prData.opResult.getRetCode() == 0) {
            // The total is shown with two decimals plus the distance unit. Example: "5.7" becomes
            // "5.70" followed by the unit string.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            if ("0".equals(prData.MonthTotalKils)) {
                monthKilTextView.setText("");
            } else {
                monthKilTextView.setText(decimalFormat.format(Double
                        .parseDouble(prData.MonthTotalKils))
                        + getResources().getString(R.string.unit_distance));
            }


            if (prData.data != null && prData.data.size() != 0) {

                // The adapter is created once and reused; later calls hand it the new rows and
                // refresh it.
                if (hisInfoAdapter == null) {
                    hisInfoAdapter = new PersonalHisInfoAdapter(this, prData.data);
                    hisListView.setAdapter(hisInfoAdapter);
                } else {
                    hisInfoAdapter.updateData(prData.data);
                    hisInfoAdapter.notifyDataSetChanged();
                }

                hisListView.setVisibility(View.VISIBLE);
                tipsTextView.setVisibility(View.GONE);
                hisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ImageView selectImageView = (ImageView) view.findViewById(R.id.history_ll_select_iv);
                        //判断当前是不是处于选择模式
                        if (selectMode) {//当前处于选择模式
                            if (prData.data.get(position).click) {
                                prData.data.get(position).click = false;
                                selectAll = false;
                                selectAllImaeView.setBackgroundResource(R.drawable.service_not_chose);
                                selectImageView.setBackgroundResource(R.drawable.service_not_chose);

                                // After clearing a row, the dustbin stays in its selected state if
                                // any other row is still selected; the loop returns at the first
                                // selected row found.
                                for (int i = 0; i < prData.data.size(); i++) {
                                    if (prData.data.get(i).click) {
                                        deleteIconImageView.setBackgroundResource(R.drawable.dustbin_selected);
                                        return;
                                    }
                                }
                                deleteIconImageView.setBackgroundResource(R.drawable.dustbin_normal);
                            } else {
                                prData.data.get(position).click = true;
                                selectImageView.setBackgroundResource(R.drawable.service_chose);
                                deleteIconImageView.setBackgroundResource(R.drawable.dustbin_selected);
                                // After selecting a row, select-all is turned on only when no row
                                // is left unselected; the loop returns at the first unselected
                                // row.
                                for (int i = 0; i < prData.data.size(); i++) {
                                    if (!prData.data.get(i).click) {
                                        selectAllImaeView.setBackgroundResource(R.drawable.service_not_chose);
                                        return;
                                    }
                                }
                                selectAllImaeView.setBackgroundResource(R.drawable.service_chose);
                                selectAll = true;

                            }
                        } else {

                            // Outside selection mode, the tapped row's values are passed to the
                            // map detail screen as strings.
                            String mapType = prData.data.get(position).mapType;

                            Intent intent = new Intent(getApplicationContext(),
                                    RunFinishHisGaode.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("mapType", mapType);
                            bundle.putString("mapID", prData.data.get(position).id);
                            bundle.putString("totalKil", prData.data.get(position).totalKils);
                            bundle.putString("totalPace", prData.data.get(position).pace);
                            bundle.putString("speed", prData.data.get(position).speed);
                            bundle.putString("Kcal", prData.data.get(position).consumption);
                            // timeconsum must be integer text (seconds) for Integer.parseInt;
                            // UIutils.formatSecond turns it into the display string.
                            bundle.putString("totalTime", UIutils.formatSecond(Integer
                                    .parseInt(prData.data.get(position).timeconsum)));

                            // curDate is read as epoch milliseconds, so server rows and cached
                            // rows must both hold a long in text form.
                            SimpleDateFormat sdfDateFormat = new SimpleDateFormat("MM月dd日");
                            bundle.putString("date", sdfDateFormat.format(Long.parseLong(prData.data.get(position).curDate)));

                            SimpleDateFormat sdfDateFormat2 = new SimpleDateFormat("HH:mm");
                            bundle.putString("time", sdfDateFormat2.format(Long.parseLong(prData.data.get(position).curDate)));

                            // After a failed month request the rows come from the cache, so the
                            // detail screen is told the run is not uploaded and given its file
                            // path. mFilePaths is indexed by the same position as the tapped row.
                            if (!mCurNetState) {
                                if (mLiRuns != null && mLiRuns.size() > 0) {
                                    bundle.putString("isUpLoad", "false");
                                }

                                if (mFilePaths != null && mFilePaths.size() > 0) {
                                    bundle.putString("fileName", mFilePaths.get(position));
                                }

                            }
                            intent.putExtras(bundle);
                            startActivity(intent);// 页面跳转
                        }
                    }
                });

                // A long press enters selection mode, shows checkboxes on every row of `data`, and
                // toggles the pressed row.
                hisListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        if (!selectMode) {
                            if (!selectMode) {
                                history_ll_delete_ll
                                        .setVisibility(View.VISIBLE);
                                titleTextView
                                        .setText(getResources()
                                                .getString(
                                                        R.string.del_his_data));
                                showChartLinearLayout
                                        .setVisibility(View.INVISIBLE);
                                cancelLinearLayout.setVisibility(View.VISIBLE);

                                for (int i = 0; i < data.data.size(); i++) {
                                    data.data.get(i).showCheckBox = true;
                                    if (hisInfoAdapter != null) {
                                        hisInfoAdapter.notifyDataSetChanged();
                                    }
                                }
                                deletBtnLinearLayout.setVisibility(View.INVISIBLE);
                                selectMode = true;
                            }


                            ImageView selectImageView = (ImageView) view.findViewById(R.id.history_ll_click_iv);
                            if (data.data.get(position).click) {
                                data.data.get(position).click = false;
                                selectImageView.setBackgroundResource(R.drawable.service_not_chose);
                            } else {
                                data.data.get(position).click = true;
                                selectImageView.setBackgroundResource(R.drawable.service_chose);
                            }
                            deleteIconImageView.setBackgroundResource(R.drawable.dustbin_selected);
                        }
                        // Returning true marks the long press as handled, so no item click follows
                        // it.
                        return true;
                    }
                });
            } else {
                hisListView.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1. Example: January gives 0 and is shown as "1".
     */
    private void myInitDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        currentMonthTextView.setText("" + (month + 1));
        currentYearTextView.setText("" + year);
    }

    /**
     * Both the icon views and their enclosing layouts get this listener; onClick handles the two
     * ids of each pair in one case.
     */
    private void initEvent() {
        showChartLinearLayout.setOnClickListener(this);
        lastMonthImageView.setOnClickListener(this);
        nextMonthImageView.setOnClickListener(this);
        goBackLinearLayout.setOnClickListener(this);
        deletBtnLinearLayout.setOnClickListener(this);
        photoBtnLinearLayout.setOnClickListener(this);
        cancelLinearLayout.setOnClickListener(this);
        deleteIconImageView.setOnClickListener(this);
        findViewById(R.id.go_backgo_back_ll).setOnClickListener(this);
        findViewById(R.id.last_month_ll).setOnClickListener(this);
        findViewById(R.id.next_month_ll).setOnClickListener(this);
        findViewById(R.id.delete_icon_ll).setOnClickListener(this);
        his_ll_select_all_ll.setOnClickListener(this);
    }

    private void initView() {
        his_ll_select_all_ll = (LinearLayout) findViewById(R.id.his_ll_select_all_ll);
        showChartLinearLayout = (LinearLayout) findViewById(R.id.show_chart);
        hisListView = (ListView) findViewById(R.id.avtivity_perxon_center_his_lv);
        tipsTextView = (TextView) findViewById(R.id.empty_tips);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        currentMonthTextView = (TextView) findViewById(R.id.current_month);
        currentYearTextView = (TextView) findViewById(R.id.current_year);
        monthKilTextView = (TextView) findViewById(R.id.total_month_kil);
        lastMonthImageView = (ImageView) findViewById(R.id.last_month);
        nextMonthImageView = (ImageView) findViewById(R.id.next_month);
        goBackLinearLayout = (ImageView) findViewById(R.id.go_backgo_back);
        deletBtnLinearLayout = (LinearLayout) findViewById(R.id.delete_btn);
        photoBtnLinearLayout = (LinearLayout) findViewById(R.id.delete_btn2);
        titleTextView = (TextView) findViewById(R.id.commontitle);
        cancelLinearLayout = (LinearLayout) findViewById(R.id.his_cancel_btn);
        history_ll_delete_ll = (LinearLayout) findViewById(R.id.history_ll_delete_ll);
        selectAllImaeView = (ImageView) findViewById(R.id.his_ll_select_all_iv);
        deleteIconImageView = (ImageView) findViewById(R.id.delete_icon);


    }


    @Override
    protected void initControl() {


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void initData() {

    }

    /**
     * When there is no network, or the last month request succeeded, the month list is simply
     * requested again. Otherwise, with network back after a failure, the sync is restarted from
     * scratch.
     */
    @Override
    protected void initDataWithoutContext() {
        if (!NetworkUtil.isNetworkAvailable(this) || mCurNetState) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("token", PreferenceUtils.getToken(context));
            params.put("lang", "zh-hk");
            params.put("year", "" + currentYearTextView.getText().toString());
            params.put("month", "" + currentMonthTextView.getText().toString());
            VolleyJson.postJson("http://app.running-service.example:9999/marathon/run/log/getDataInfo",
                    runningListHandler, params, context);
        } else if (!SysTools.isShowing()) { // not while the offline runs are being synchronized
            // Resetting the index, the accepted-file list and lastFileName lets the new sync start
            // at record 0 with a fresh Realm query.
            updateCounting = 0;
            files.clear();
            lastFileName = null;
            realmTools = new RealmTools(UsualApplication.mContext, "runningdata");
            beanList = realmTools.queryRunningDataAll();
            uploadRunningData();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_backgo_back_ll:
            case R.id.go_backgo_back:
                selectMode = false;
                finish();
                break;
            // The delete button toggles selection mode on and off; it does nothing when the month
            // has no rows.
            case R.id.delete_btn:
                if (data == null || data.data == null
                        || data.data.size() == 0) {
                    break;
                }
                // Entering selection mode shows the delete bar and checkboxes and puts the dustbin
                // in its normal state, since nothing is selected yet.
                if (!selectMode) {

                    deleteIconImageView.setBackgroundResource(R.drawable.dustbin_normal);
                    history_ll_delete_ll.setVisibility(View.VISIBLE);
                    deletBtnLinearLayout.setVisibility(View.INVISIBLE);
                    cancelLinearLayout.setVisibility(View.VISIBLE);
                    showChartLinearLayout.setVisibility(View.INVISIBLE);
                    titleTextView.setText(getResources().getString(
                            R.string.del_his_data));
                    for (int i = 0; i < data.data.size(); i++) {
                        data.data.get(i).showCheckBox = true;
                    }
                    if (hisInfoAdapter != null) {
                        hisInfoAdapter.notifyDataSetChanged();
                    }
                    selectMode = true;
                } else {
                    cancelLinearLayout.setVisibility(View.INVISIBLE);
                    showChartLinearLayout.setVisibility(View.VISIBLE);
                    titleTextView.setText(getResources().getString(
                            R.string.running_his));
                    selectMode = false;

                    for (int i = 0; i < data.data.size(); i++) {
                        data.data.get(i).showCheckBox = false;
                    }
                    if (hisInfoAdapter != null) {
                        hisInfoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.delete_btn2:
                startActivity(new Intent(RunningDataListActivity.this,
                        PhotoFilterActivity.class));
                break;
            case R.id.show_chart:
                Intent intent = new Intent(RunningDataListActivity.this,
                        ColumChartActivity.class);
                startActivity(intent);
                break;

            // Cancel clears both the checkbox and selection flags, so a later selection mode
            // starts empty.
            case R.id.his_cancel_btn:
                if (selectMode) {
                    for (int i = 0; i < data.data.size(); i++) {
                        data.data.get(i).showCheckBox = false;
                        data.data.get(i).click = false;
                    }
                    history_ll_delete_ll.setVisibility(View.INVISIBLE);
                    deletBtnLinearLayout.setVisibility(View.VISIBLE);
                    titleTextView.setText(getResources().getString(
                            R.string.running_his));
                    hisInfoAdapter.notifyDataSetChanged();
                    selectMode = !selectMode;
                    cancelLinearLayout.setVisibility(View.GONE);
                    showChartLinearLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Month 1 of year Y becomes month 12 of year Y-1; other months just decrease. The new
            // values are written to the header before the request reads them back.
            case R.id.last_month_ll:
            case R.id.last_month:
                int month = Integer.parseInt(currentMonthTextView.getText()
                        .toString());
                int year = Integer.parseInt(currentYearTextView.getText()
                        .toString());
                if (month == 1) {
                    month = 12;
                    year -= 1;
                } else {
                    month -= 1;
                }
                currentMonthTextView.setText(month + "");
                currentYearTextView.setText("" + year);
                setLoadingUI();
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("token", PreferenceUtils.getToken(context));
                params.put("lang", "zh-hk");
                params.put("year", "" + currentYearTextView.getText().toString());
                params.put("month", "" + currentMonthTextView.getText().toString());
                VolleyJson.postJson("http://app.running-service.example:9999/marathon/run/log/getDataInfo",
                        runningListHandler, params, context);

                // Changing month also leaves selection mode and restores the normal header.
                cancelLinearLayout.setVisibility(View.INVISIBLE);
                showChartLinearLayout.setVisibility(View.VISIBLE);
                titleTextView.setText(getResources().getString(
                        R.string.running_his));
                selectMode = false;
                history_ll_delete_ll.setVisibility(View.GONE);
                deletBtnLinearLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.next_month_ll:
            // Month 12 of year Y becomes month 1 of year Y+1; other months just increase.
            case R.id.next_month:
                int month1 = Integer.parseInt(currentMonthTextView.getText()
                        .toString());
                int year1 = Integer.parseInt(currentYearTextView.getText()
                        .toString());
                if (month1 == 12) {
                    month1 = 1;
                    year1 += 1;
                } else {
                    month1 += 1;
                }
                currentMonthTextView.setText(month1 + "");
                currentYearTextView.setText("" + year1);
                setLoadingUI();
                LinkedHashMap<String, String> params1 = new LinkedHashMap<String, String>();
                params1.put("token", PreferenceUtils.getToken(context));
                params1.put("lang", "zh-hk");
                params1.put("year", "" + currentYearTextView.getText().toString());
                params1.put("month", "" + currentMonthTextView.getText().toString());
                VolleyJson.postJson("http://app.running-service.example:9999/marathon/run/log/getDataInfo",
                        runningListHandler, params1, context);
                cancelLinearLayout.setVisibility(View.INVISIBLE);
                showChartLinearLayout.setVisibility(View.VISIBLE);
                titleTextView.setText(getResources().getString(
                        R.string.running_his));
                selectMode = false;
                history_ll_delete_ll.setVisibility(View.GONE);
                deletBtnLinearLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.delete_icon_ll:
            case R.id.delete_icon:
                // Selected record ids are joined with commas, each one followed by a comma.
                // Example: ids a and b give "a,b,". With nothing selected, a toast asks the user
                // to choose.
                if (selectMode) {
                    StringBuilder idStringBuilder = new StringBuilder();
                    for (int i = 0; i < data.data.size(); i++) {
                        if (data.data.get(i).click) {
                            idStringBuilder.append(data.data.get(i).id + ",");
                        }
                    }
                    if (idStringBuilder.toString().equals("")) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.please_choose),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getResources().getString(R.string.attention));
                        builder.setMessage(getResources().getString(R.string.confirm_del));
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setPositiveButton(getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                                        params.put("token",
                                                PreferenceUtils.getToken(context));
                                        params.put("lang", SysConstants.LANG);
                                        // The id list is rebuilt from the current click flags when
                                        // the user confirms, and sent with the language constant
                                        // rather than the fixed "zh-hk" used elsewhere.
                                        StringBuilder idStringBuilder = new StringBuilder();
                                        for (int i = 0; i < data.data.size(); i++) {
                                            if (data.data.get(i).click) {
                                                idStringBuilder.append(data.data.get(i).id + ",");
                                            }
                                        }
                                        if (idStringBuilder.length() != 0) {
                                            params.put("id",
                                                    idStringBuilder.toString());
                                            VolleyJson.postJson("http://app.running-service.example:9999/marathon/run/delrunInfo",
                                                    delHandler, params,
                                                    context);
                                            // The loading view is shown until delHandler receives
                                            // the reply and calls setShowUI.
                                            setLoadingUI();

                                            for (int i = 0; i < data.data.size(); i++) {
                                                data.data.get(i).showCheckBox = false;
                                            }
                                            if (hisInfoAdapter != null) {
                                                hisInfoAdapter.notifyDataSetChanged();
                                            }
                                            selectMode = false;
                                            deletBtnLinearLayout.setVisibility(View.VISIBLE);
                                            showChartLinearLayout.setVisibility(View.VISIBLE);
                                            history_ll_delete_ll.setVisibility(View.GONE);
                                            cancelLinearLayout.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                });
                        builder.setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                }
                break;
            // Select all sets or clears the click flag on every row and switches both the
            // select-all and dustbin icons to match.
            case R.id.his_ll_select_all_ll:
            case R.id.his_ll_select_all_iv:
                if (!selectAll) {
                    selectAll = true;
                    selectAllImaeView.setBackgroundResource(R.drawable.service_chose);
                    deleteIconImageView.setBackgroundResource(R.drawable.dustbin_selected);
                    for (int i = 0; i < data.data.size(); i++) {
                        data.data.get(i).click = true;
                    }
                } else {
                    selectAll = false;
                    selectAllImaeView.setBackgroundResource(R.drawable.service_not_chose);
                    deleteIconImageView.setBackgroundResource(R.drawable.dustbin_normal);
                    for (int i = 0; i < data.data.size(); i++) {
                        data.data.get(i).click = false;
                    }
                }
                hisInfoAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Loading state: list and empty tip hidden, spinner shown.
     */
    private void setLoadingUI() {
        hisListView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the list without checking whether it has rows; the refetch that follows in delHandler
     * redraws it.
     */
    private void setShowUI() {
        hisListView.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while in selection mode only leaves selection mode and clears every row's flags;
        // the key is not passed to super, so it does not run the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && selectMode) {

            selectMode = false;
            history_ll_delete_ll.setVisibility(View.INVISIBLE);
            deletBtnLinearLayout.setVisibility(View.VISIBLE);
            titleTextView.setText(getResources().getString(R.string.running_his));
            showChartLinearLayout.setVisibility(View.VISIBLE);
            cancelLinearLayout.setVisibility(View.INVISIBLE);

            for (int i = 0; i < data.data.size(); i++) {
                data.data.get(i).showCheckBox = false;
                data.data.get(i).click = false;
                hisInfoAdapter.notifyDataSetChanged();
            }

            return false;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if ("no".equals("yes")) {
            FileUtil.writeSaveState(liErrors, "other_error");
        }

    }

}
