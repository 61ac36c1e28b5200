/*
 * Shows a paged list of match news in a RecyclerView and opens a tapped entry in a web view.
 * initData sets up a vertical layout manager and requests page 0. Each JSON reply arrives in
 * refreshHandler, which creates the adapter from the first non-empty page and appends later pages.
 * A scroll listener added in initEvent calls onLoadMore when scrolling stops at the last item;
 * onLoadMore advances mPageNo and requests the next page. mPageNo is shared by the loader and the
 * handler, and the handler rolls it back when a page comes back empty.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldanor.runderful.MyWebViewActivity;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MarathonInfoAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MarathonInfoBean;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarathonInfoAct extends UsualActivity implements View.OnClickListener {
    @BindView(R.id.go_backgo_back)
    ImageView mGoBackgoBack;
    @BindView(R.id.returnll)
    LinearLayout mReturnll;
    @BindView(R.id.commontitle)
    TextView mCommontitle;
    @BindView(R.id.titlerl)
    RelativeLayout mTitlerl;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private String mPositionX = "0";
    private String mPositionY = "0";
    private LinearLayoutManager mLayoutManager;
    private int mPageNo;
    private MarathonInfoAdapter mMarathonInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marathon_info);
        // Binding must come before initEvent, which attaches listeners to mReturnll and
        // mRecyclerView.
        ButterKnife.bind(this);
        initEvent();
    }

    @Override
    protected void initControl() {

    }

    /**
     * mLayoutManager is created here and read by the scroll listener, so this must run before the
     * list can report an idle scroll.
     */
    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mPageNo = 0;
        getData(mPageNo);
    }

    /**
     * Posts lang and the page number; the reply is delivered to refreshHandler as a Message rather
     * than returned.
     */
    private void getData(int pageNo) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("pageNo", String.valueOf(pageNo));
        VolleyJson.postJson("http://api.example:9999/marathon/fifteen/matchMessage/log/selectMatchNewsPage",
                refreshHandler, param, this);
    }

    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    String resultJsonStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(resultJsonStr)) {
                        final MarathonInfoBean bean = JsonUtils.object(resultJsonStr, MarathonInfoBean.class);
                        // The screen width and the height derived from 180 reach the adapter only
                        // when it is first built; later pages keep those sizes.
                        int width = UIutils.getScreenWidth(MarathonInfoAct.this);
                        int height = UIutils.getHeightPx(MarathonInfoAct.this, 180);
                        final List<MarathonInfoBean.DataBean> mEntries = bean.getData();
                        if (mEntries != null && mEntries.size() >= 1) {
                            // The first non-empty page creates and attaches the adapter; later
                            // pages go through addList, so items accumulate in the order the
                            // replies arrive.
                            if (mMarathonInfoAdapter == null) {
                                mMarathonInfoAdapter = new MarathonInfoAdapter(bean.getData(), width, height);
                                mMarathonInfoAdapter.setOnItemClickListener(new MarathonInfoAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Builds the detail page address from the entry's id and
                                        // the current language, and passes it with the screen
                                        // title, entry title and picture address as extras.
                                        String content = "http://api.example:9999/marathon/HtmlFile/matchDetail.html?id="
                                                + bean.getData().get(position).getId() + "&lang=" + SysConstants.LANG;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", content);
                                        bundle.putString("title", getResources().getString(R.string.run_match_info));
                                        bundle.putString("content_title", bean.getData().get(position).getTitle());
                                        bundle.putString("icon_url", bean.getData().get(position).getPic_url());
                                        Intent i = new Intent(context, MyWebViewActivity.class);
                                        i.putExtras(bundle);
                                        context.startActivity(i);
                                    }
                                });
                                mRecyclerView.setAdapter(mMarathonInfoAdapter);
                            } else {
                                mMarathonInfoAdapter.addList(bean.getData());
                            }
                        } else {
                            // An empty page undoes the increment from onLoadMore, so the next
                            // scroll to the end asks for the same page again. For example, with
                            // pages 0 and 1 loaded, an empty page 2 sets mPageNo back to 1, and
                            // the next load asks for 2 again. If page 0 itself is empty, mPageNo
                            // becomes -1 and the next load asks for 0.
                            mPageNo--;
                            ToastUtils.showMessage("没有更多数据了");
                        }
                    }
                    break;
                case 101:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void initEvent() {
        mReturnll.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the change to idle is checked, so one scroll that ends at the bottom
                // triggers one load, not one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    //  当前RecyclerView的所有子项个数
                    int totalItemCount = mLayoutManager.getItemCount();
                    // With 10 items, position 9 must be completely on screen. With no items both
                    // sides are -1, because the layout manager reports no position, so an idle
                    // empty list also requests the next page.
                    if (lastVisibleItem == totalItemCount - 1) {
                        onLoadMore();
                    }
                }
            }
        });
    }

    private void onLoadMore() {
        mPageNo++;
        getData(mPageNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
        }
    }
}
