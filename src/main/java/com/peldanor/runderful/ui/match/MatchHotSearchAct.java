/*
 * A match search screen that loads hot search keywords from a server and starts searches from
 * typed or tapped keywords. onCreate binds views, sends the keyword request and wires listeners;
 * the reply comes back through searchHotHandler, which stores the list in mLisTVs and shows it in
 * the MultipleTextViewGroup. Tapping a keyword, pressing the keyboard action or clicking the
 * search text each start EventForecastSearch with a "searchKey" extra. A clear button and its row
 * are shown only while the field holds text. match_down opens EventForecast and closes this
 * screen, and the calendar icon or its row opens MarathonCalendarAct.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.SearchHotBean;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.view.MultipleTextViewGroup;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchHotSearchAct extends AppCompatActivity implements View.OnClickListener{
    @BindView(R.id.match_down)
    LinearLayout mMatchDown;
    @BindView(R.id.match_searchedit)
    EditText mMatchSearchedit;
    @BindView(R.id.match_delete)
    ImageButton mMatchDelete;
    /**
     * Not bound by annotation but looked up by hand in onCreate; initEvent registers a listener on
     * it, so it must be set before initEvent runs.
     */
    View matchDeleteWord;
    @BindView(R.id.match_searchtxt)
    TextView mMatchSearchtxt;
    @BindView(R.id.mtx_search_kes)
    MultipleTextViewGroup mMtxSearchKes;
    @BindView(R.id.ll_hot_search)
    LinearLayout mLlHotSearch;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    /**
     * Keywords from the last successful reply; null until one arrives, which the keyword click
     * listener checks for.
     */
    private List<String> mLisTVs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_hot_search);
        // Must follow setContentView so the ids resolve in the inflated layout, and precede
        // initEvent, which dereferences the bound fields.
        ButterKnife.bind(this);
        matchDeleteWord = findViewById(R.id.match_delete_ll);
        initData();
        initEvent();
    }

    private void initData() {
        ImageView ivCalendar = (ImageView) findViewById(R.id.iv_calendar);
        ivCalendar.setOnClickListener(this);
        findViewById(R.id.iv_calendar_ll).setOnClickListener(this);

        String url = "http://app.example:9999/marathon/fifteen/matchMessage/log/findMatchHotSearch?lang="
                + SysConstants.LANG;
        Map<String, String> map = new HashMap<>();
        // The map is empty, so the request carries no body fields and the language travels in the
        // query string; the reply is handed to searchHotHandler.
        VolleyJson.postJson(url, searchHotHandler, map, this);
    }

    private void initEvent() {
        mMatchSearchtxt.setOnClickListener(this);
        mMatchDown.setOnClickListener(this);
        mMatchSearchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimming makes input of only spaces count as empty, so it shows the prompt toast
                // instead of searching.
                String key = mMatchSearchedit.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.showMessage("请输入要搜索内容！");
                } else {
                    Intent intent2 = new Intent(MatchHotSearchAct.this, EventForecastSearch.class);
                    intent2.putExtra("searchKey", key);
                    startActivity(intent2);
                }
                // actionId and event are not checked, so any editor action starts the search;
                // returning false leaves the action unconsumed for the editor's default handling.
                return false;
            }
        });

        mMatchSearchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The visibility checks change state only on crossing between empty and non-empty:
                // going from "ab" to "a" does nothing, while "a" to "" hides both views.
                if (s.length() > 0 && mMatchDelete.getVisibility() != View.VISIBLE) {
                    mMatchDelete.setVisibility(View.VISIBLE);
                    matchDeleteWord.setVisibility(View.VISIBLE);
                } else if (s.length() == 0 && mMatchDelete.getVisibility() == View.VISIBLE) {
                    mMatchDelete.setVisibility(View.GONE);
                    matchDeleteWord.setVisibility(View.GONE);
                }
            }
        });
        mMatchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with length 0, which hides the button
                // and its row.
                mMatchSearchedit.setText("");
            }
        });
        matchDeleteWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates so the row and the button share one clear action.
                mMatchDelete.performClick();
            }
        });

        mMtxSearchKes.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View view, int position) {
                // Skips clicks before the list loads or when it came back empty; position is read
                // as an index into mLisTVs, the same list passed to setTextViews.
                if(mLisTVs != null && mLisTVs.size() > 0){
                    Intent intent2 = new Intent(MatchHotSearchAct.this, EventForecastSearch.class);
                    intent2.putExtra("searchKey", mLisTVs.get(position));
                    startActivity(intent2);
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the activity.
     */
    public Handler searchHotHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only codes 100 and 101 are handled; any other what value is ignored.
            switch (msg.what) {
                case 100:
                    String result = (String) msg.obj;
                    // Code 100 carries the reply as a JSON string; the bean's data holds the
                    // keyword strings.
                    SearchHotBean bean = JsonUtils.object(result, SearchHotBean.class);
                    mLisTVs = bean.getData();
                    // mLisTVs takes the new value even when it is null or empty, but the group is
                    // only refilled for a non-empty list.
                    if(mLisTVs != null && mLisTVs.size() > 0){
                        mMtxSearchKes.setTextViews(mLisTVs);
                    }
                    break;
                case 101:
                    Toast.makeText(MatchHotSearchAct.this, getResources().getString(R.string.access_network_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_down:
                Intent intent = new Intent(MatchHotSearchAct.this, EventForecast.class);
                startActivity(intent);
                // Finishing removes this screen, so going back from EventForecast does not return
                // here.
                finish();
                break;
            case R.id.match_searchtxt:
                // Same empty check as the keyboard action above, so both paths search only with
                // non-blank text.
                String key = mMatchSearchedit.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.showMessage("请输入要搜索内容！");
                } else {
                    Intent intent2 = new Intent(MatchHotSearchAct.this, EventForecastSearch.class);
                    intent2.putExtra("searchKey", key);
                    startActivity(intent2);
                }
                break;
            // initData registers this listener on both the icon and its surrounding row, so a tap
            // on either lands here.
            case R.id.iv_calendar_ll:
            case R.id.iv_calendar:
                Intent calendarIntent = new Intent(MatchHotSearchAct.this, MarathonCalendarAct.class);
                startActivity(calendarIntent);
                break;
            default:
                break;
        }
    }
}
