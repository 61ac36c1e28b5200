/*
 * Screen that lists the user's message replies in a pull-to-refresh, load-more list. onResume and
 * onRefresh reset paging and call getData. onLoadMore records the current row count in
 * mCurPosition and advances mPageNo before calling getData. The Handler callback in getData either
 * rebuilds the adapter from the returned list or rolls mPageNo back through rollbackPage. mPageNo
 * and mCurPosition are the paging state shared by all these paths.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MessageCenterAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MessageMyBean;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterAct extends UsualActivity implements View.OnClickListener, XListView.IXListViewListener {
    @BindView(R.id.returnll)
    LinearLayout mReturnll;
    @BindView(R.id.commontitle)
    TextView mCommontitle;
    @BindView(R.id.titlerl)
    RelativeLayout mTitlerl;
    @BindView(R.id.listview)
    XListView mListview;
    /**
     * Page index sent with each request; it is advanced before a load and stepped back when that
     * load yields nothing.
     */
    private int mPageNo;
    /**
     * Row to scroll to after a later page arrives; it stays 0 on the first page.
     */
    private int mCurPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);
        initView();
        initMyData();
        initEvent();
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {

    }

    private void initEvent() {
        mReturnll.setOnClickListener(this);
    }

    private void initMyData() {
        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);
        mListview.setXListViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first page is reloaded every time the screen returns to the foreground, so paging
        // restarts here.
        mPageNo = 0;
        mCurPosition=0;
        getData(mPageNo);
    }

    private void initView() {

    }

    private void getData(final int pageNo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        // The request sends the field mPageNo, not the pageNo argument, so callers must update the
        // field first.
        map.put("pageNo", String.valueOf(mPageNo));
        loadingPop.start();
        VolleyJson.postJson("http://app.server.example:9999/marathon/fifteen/matchMessage/log/getReplyByUser", new Handler
                () {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A value of 100 carries the response text in msg.obj. Only a retCode of 0 is
                    // parsed further; any other code goes to rollbackPage.
                    case 100:
                        String s = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(s).getRetCode() == 0) {
                                MessageMyBean bean = JsonUtils.object(s, MessageMyBean.class);
                                if (bean != null) {
                                    List<MessageMyBean.DataBean> list = bean.getData();
                                    // Example: after onLoadMore sets mCurPosition to 12, the reply
                                    // list must hold more than 12 entries to replace the adapter
                                    // and scroll to entry 12. A shorter or empty list calls noMore
                                    // and steps mPageNo back.
                                    if(list!=null&&list.size()>0&&mCurPosition<list.size()) {
                                        // A new adapter over the whole returned list replaces the
                                        // old one; rows are not appended to the existing adapter.
                                        MessageCenterAdapter messageCenterAdapter = new MessageCenterAdapter(getApplication(), list);
                                        mListview.setAdapter(messageCenterAdapter);
                                        mListview.stopLoadMore();
                                        if (mPageNo > 0) {
                                            mListview.setSelection(mCurPosition);
                                        }
                                    }else{
                                        mListview.noMore();
                                        mPageNo--;
                                    }
                                }
                            } else {
                                rollbackPage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure rolls the page back and shows the parameter error.
                            // loadingPop.stop then runs again after the catch block.
                            rollbackPage();
                            ToastUtils.showMessage(getResources().getString(R.string.error_params));
                            loadingPop.stop();
                        }
                        loadingPop.stop();
                        break;
                    case 101:
                        // A value of 101 is handled as a failure: the page is rolled back, loading
                        // stops and the same error toast is shown.
                        rollbackPage();
                        loadingPop.stop();
                        ToastUtils.showMessage(getResources().getString(R.string.error_params));
                        break;
                }
            }
        }, map, this);
    }

    private void rollbackPage() {
        // The decrement never takes mPageNo below 0, and the load-more footer is always told to
        // stop.
        if (mPageNo > 0) {
            mPageNo--;
        }
        mListview.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        mPageNo = 0;
        mCurPosition=0;
        getData(mPageNo);
        // stopRefresh runs as soon as getData returns, without waiting for the Handler callback.
        mListview.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // mCurPosition is only taken from the adapter when it reports more than two rows.
        // Otherwise it keeps its old value.
        if(mListview.getAdapter()!=null&&mListview.getAdapter().getCount()-2>0){
            mCurPosition=mListview.getAdapter().getCount();
        }
        mPageNo++;
        getData(mPageNo);
    }
}
