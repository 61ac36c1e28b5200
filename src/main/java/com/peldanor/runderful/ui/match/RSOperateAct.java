/*
 * Lets the user build a list of match and project pairs for a sign-up on someone else's behalf,
 * then passes the checked pairs to the next screen. On start, a server request decides whether to
 * close the screen, redirect to ReplaceSignAct, or show the entries already registered and keep
 * the order id. Choosing a match goes through MarathonCalendarAct and onActivityResult. A match
 * with an id loads its projects into a popup list, and a match without one takes a typed project.
 * The add button moves the pending pair from mCurMatch into mListMatchs and adds a checkable row,
 * and mTotalSel counts checked rows. The next button needs at least one checked row and an order
 * id. An EventBus string event can close the screen.
 */
package com.peldanor.runderful.ui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RSQueryProjectBean;
import com.peldanor.runderful.pojo.RSTeamBean;
import com.peldanor.runderful.pojo.RSTeamParBean;
import com.peldanor.runderful.pojo.RSYearBean;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.ui.pop.MatchSignUpPop;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.VolleyHandler;
import com.google.gson.Gson;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RSOperateAct extends UsualActivity implements View.OnClickListener {
    /**
     * Request code for the calendar screen. onActivityResult reacts only to this code.
     */
    public static int Request_Code_Calender = 3;
    @BindView(R.id.returnll)
    LinearLayout mReturnll;
    @BindView(R.id.commontitle)
    TextView mCommontitle;
    @BindView(R.id.titlerl)
    RelativeLayout mTitlerl;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.tv_match_name)
    TextView mTvMatchName;
    @BindView(R.id.iv_match_calendar)
    ImageView mIvMatchCalendar;
    @BindView(R.id.et_project)
    TextView mEtProject;
    @BindView(R.id.btn_add_match)
    Button mBtnAddMatch;
    @BindView(R.id.ll_match_container)
    LinearLayout mLlMatchContainer;
    @BindView(R.id.tv_match_count)
    TextView mTvMatchCount;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.ll_next)
    LinearLayout mLlNext;
    @BindView(R.id.ll_already_match_container)
    LinearLayout mLlAlreadyMatchContainer;
    @BindView(R.id.ll_already_match_list)
    LinearLayout mLlAlreadyMatchList;
    @BindView(R.id.tv_project)
    TextView mTvProject;
    @BindView(R.id.ll_match_name)
    LinearLayout mLlMatchName;

    private InputMethodManager inputMethodManager;
    /**
     * Number of checked rows. Each added row starts checked and adds one. Tapping a row's icon
     * adds or subtracts one. tv_next refuses to continue below one.
     */
    private int mTotalSel = 0;
    /**
     * Pair being assembled. onActivityResult fills the match and the popup's tvOk fills the
     * project. It moves into mListMatchs on add and is then replaced by a fresh bean.
     */
    private RSTeamParBean mCurMatch;
    /**
     * Decides which field the add button reads the project from: mTvProject when true, mEtProject
     * when false.
     */
    private boolean mIsExitPro = true;//当前的赛事的项目是否已经存在，如果存在就是true,如果不存在赛事名称的项目就是false
    /**
     * Added pairs, in the same order as the rows in mLlMatchContainer. Each row's name tag holds
     * its index here.
     */
    private List<RSTeamParBean> mListMatchs = new ArrayList();
    /**
     * Maps project name to project id for the current match and is rebuilt by getProjects. If two
     * projects share a name, the later id wins.
     */
    private Map<String, String> mProjects = new HashMap<>();
    /**
     * Created on the first tap of mTvProject, and reset to null whenever the project list reloads
     * so the next tap shows the new list.
     */
    private MatchSignUpPop matchTypePop;
    private List<MatchProjectInfo.MatchProject> mMatchProject = new ArrayList<>();
    /**
     * Order pre-id from the first request. If it stays empty, the next button stops with a
     * message.
     */
    private String mOrderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsoperate);
        // Binding must happen before any use of the view fields below.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive posted strings. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        //获取输入类
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching an activity that has been destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {
        // mCurMatch is created here rather than at declaration, so the click and result handlers
        // rely on initData having run. The bound views used here also rely on ButterKnife.bind
        // having run.
        mCurMatch = new RSTeamParBean();
        mCommontitle.setText(R.string.match_replace_sign);
        mReturnll.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mBtnAddMatch.setOnClickListener(this);
        mLlMatchName.setOnClickListener(this);
        initSignData();
    }

    /**
     * @描述：进入界面，进行初始化数据
     */
    private void initSignData() {

        // Sends only the stored token and the language constant. The server identifies the user
        // from the token.
        Map<String, String> param = new HashMap<>();
        param.put("token", PreferenceUtils.getToken(this));
        param.put("lang", SysConstants.LANG);
        // loadingPop comes from the base activity and is handed to the handler through
        // setLoadingPop.
        loadingPop.start();
        String findReplaceYearServiceStr = "http://app.example:9999/marathon/eighteen/orderReplaceSignUp/findReplaceYearService";
        VolleyJson.postJson(findReplaceYearServiceStr, new VolleyHandler() {
            @Override
            public LoadingPop setLoadingPop() {
                return loadingPop;
            }

            @Override
            public void processData(String responseObj) {

                // If parsing yields null, nothing happens and the screen stays as laid out.
                RSYearBean rsYearBean = JsonUtils.object(responseObj, RSYearBean.class);

                if (rsYearBean != null) {
                    String result = rsYearBean.getResult();
                    // A result of "0" shows a maintenance message and closes the screen. Any other
                    // result goes on to check isyearsignUp.
                    if ("0".equals(result)) {//程序维护了
                        ToastUtils.showMessage("代报名功能正在维护中....");
                        finish();
                    } else {
                        String isyearsignUp = rsYearBean.getIsyearsignUp();
                        // "0" opens ReplaceSignAct and closes this screen, and "1" fills this
                        // screen. Any other value leaves mOrderNum unset, so tv_next will refuse
                        // to continue.
                        if ("0".equals(isyearsignUp)) {//跳转到新的注册页面
                            Intent intent = new Intent(RSOperateAct.this, ReplaceSignAct.class);
                            startActivity(intent);
                            finish();
                        } else if ("1".equals(isyearsignUp)) {
                            mOrderNum = rsYearBean.getOrderPreId();
                            List<RSYearBean.ReplaceMatchListBean> list = rsYearBean.getReplaceMatchList();
                            if (list != null && list.size() > 0) {
                                mLlAlreadyMatchList.setVisibility(View.VISIBLE);
                                // 显示已经注册的赛事列表和项目
                                for (int i = 0; i < list.size(); i++) {
                                    RSYearBean.ReplaceMatchListBean bean = list.get(i);
                                    // One row is inflated per registered entry and appended to
                                    // mLlAlreadyMatchContainer, so the rows follow the server's
                                    // list order.
                                    View inflate = View.inflate(RSOperateAct.this, R.layout.item_already_match_for_rs, null);
                                    TextView mTvName = (TextView) inflate.findViewById(R.id.tv_name);
                                    TextView mTvPro = (TextView) inflate.findViewById(R.id.tv_pro);
                                    mTvName.setText(bean.getMatchName());
                                    mTvPro.setText(bean.getProjectName());
                                    mLlAlreadyMatchContainer.addView(inflate);
                                }
                                // Shows the count of registered entries; for example, three
                                // entries display "3". This text is later sent as matchCount.
                                mTvMatchCount.setText(list.size() + "");
                            } else {
                                mLlAlreadyMatchList.setVisibility(View.GONE);
                                mTvMatchCount.setText("0");
                            }
                        }
                    }

                }
            }
        }, param, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                String action = getIntent().getStringExtra("action");
                // When launched with action "from_splash", opens HomePageAct before closing. Other
                // launches just close.
                if (!TextUtils.isEmpty(action) && "from_splash".equals(action)) {
                    Intent homeInten = new Intent(this, HomePageAct.class);
                    startActivity(homeInten);
                }
                finish();
                break;
            case R.id.btn_add_match:
                String project = null;
                // The project comes from the popup-driven text view when the match has a project
                // list, and from the editable field otherwise.
                if (mIsExitPro) {
                    project = mTvProject.getText().toString().trim();
                } else {
                    project = mEtProject.getText().toString().trim();
                }
                // The project name is stored before validation, so mCurMatch carries it even when
                // the add is rejected.
                mCurMatch.setProjectName(project);
                String match = mTvMatchName.getText().toString().trim();
                if (TextUtils.isEmpty(project) || TextUtils.isEmpty(match)) {
                    ToastUtils.showMessage("赛事名称或参赛项目不能为空哦！");
                    break;
                }
                //隐藏状态键盘
                if (inputMethodManager.isActive(mEtProject)) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                //如果为新增的赛事名称，或新增的赛事项目需要重置
                mEtProject.setText("");
                mTvMatchName.setText("");
                mTvProject.setText("");

                // A row is added only when mCurMatch has a match name, which is set only by
                // onActivityResult.
                if (mCurMatch != null && !TextUtils.isEmpty(mCurMatch.getMatchName())) {

                    // 在集合里面判断选手注册的赛事名称和该项目是否重复
                    String matchName = mCurMatch.getMatchName();
                    String projectName = mCurMatch.getProjectName();
                    boolean isSame = false;
                    // Linear scan for an identical match and project. For example, adding a match
                    // with project "10K" twice shows the toast and adds nothing the second time.
                    for (int i = 0; i < mListMatchs.size(); i++) {
                        RSTeamParBean rsTeamParBean = mListMatchs.get(i);
                        if (matchName.equals(rsTeamParBean.getMatchName()) && projectName.equals(rsTeamParBean.getProjectName())) {
                            isSame = true;
                            break;
                        }
                    }
                    if (isSame) {
                        ToastUtils.showMessage("您已经添加了这个参赛项目了");
                        return;
                    }
                    // The row is built before the bean is appended, so the index it stores equals
                    // the bean's future position. For example, with two beans listed, the tag is 2
                    // and the bean lands at index 2.
                    addViewToConTainer(match, project);
                    mListMatchs.add(mCurMatch);
                    // A new bean keeps later selections from changing the listed one.
                    // clearCurMatch then blanks it and marks it selected.
                    mCurMatch = new RSTeamParBean();
                    clearCurMatch();
                }
                break;
            case R.id.ll_match_name://选择赛事名称跳转到选择页面
                // The "from_replace" action is passed to the calendar screen, and its answer
                // arrives in onActivityResult under Request_Code_Calender.
                Intent calanderIntent = new Intent(this, MarathonCalendarAct.class);
                calanderIntent.putExtra("action", "from_replace");
                startActivityForResult(calanderIntent, Request_Code_Calender);
                break;
            case R.id.tv_next:
                // Checks the checked-row counter rather than the list size, so a list whose rows
                // are all unchecked is refused.
                if (mTotalSel < 1) {
                    ToastUtils.showMessage("请添加比赛!");
                    return;
                }
                // Copies only checked beans into RSTeamBean objects with their match and project
                // ids and names.
                List<RSTeamBean> listTeams = new ArrayList<>();
                for (int i = 0; i < mListMatchs.size(); i++) {
                    RSTeamParBean aBean = mListMatchs.get(i);
                    if (aBean.isSel()) {
                        RSTeamBean rSTeamBean = new RSTeamBean();
                        rSTeamBean.setProjectId(aBean.getProjectId());
                        rSTeamBean.setProjectName(aBean.getProjectName());
                        rSTeamBean.setMatchId(aBean.getMatchId());
                        rSTeamBean.setMatchName(aBean.getMatchName());
                        listTeams.add(rSTeamBean);
                    }
                }
                Intent aIntent = new Intent(this, RSChosePeopleAct.class);
                Gson gson = new Gson();
                //此时需要把该集合传递到下一个页面
                String matchs = gson.toJson(listTeams);
                String orderPreId = mOrderNum;
                // Without an order id from the initial request, nothing is sent and the screen
                // stays.
                if (TextUtils.isEmpty(orderPreId)) {
                    ToastUtils.showMessage("网络信号差，订单数据请求异常");
                    return;
                }
                aIntent.putExtra("orderPreId", orderPreId);
                aIntent.putExtra("matchAndProject", matchs);
                // matchCount is the number of already-registered entries shown on screen, not the
                // number selected here.
                aIntent.putExtra("matchCount", mTvMatchCount.getText().toString().trim());
                startActivity(aIntent);
                break;
            //-----------------------pop里面的确定事件
            case R.id.tvOk:
                // Clicks on a view with id tvOk that reach this listener read the popup's current
                // selection. An empty selection changes nothing.
                String pro = matchTypePop.getSelText();
                if (!TextUtils.isEmpty(pro)) {
                    mTvProject.setText(pro);
                    mCurMatch.setProjectName(pro);
                    // The id is looked up by the chosen name. If the name is missing from the map,
                    // mCurMatch keeps its previous project id.
                    String proId = mProjects.get(pro);
                    if (!TextUtils.isEmpty(proId)) {
                        mCurMatch.setProjectId(proId);
                    }
                }
                break;
        }
    }

    /**
     * Adds a checkable row for one pair and counts it as selected. It must be called before the
     * pair's bean is appended to mListMatchs so the stored index matches.
     */
    private void addViewToConTainer(String match, String project) {
        View inflate = View.inflate(this, R.layout.item_add_match_for_rs, null);
        ImageView mIvChoose = (ImageView) inflate.findViewById(R.id.iv_choose);
        TextView mTvName = (TextView) inflate.findViewById(R.id.tv_name);
        TextView mTvPro = (TextView) inflate.findViewById(R.id.tv_pro);
        mTvName.setText(match);
        mTvPro.setText(project);
        // The icon's tag holds its checked state, starting true to match the bean's sel flag set
        // by clearCurMatch.
        mIvChoose.setTag(true);
        mTvName.setTag(mListMatchs.size());//存储当前的索引位置
        //添加点击事件
        mIvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state. For example, a checked row becomes unchecked, switches
                // to the unchecked drawable and lowers mTotalSel by one.
                boolean oldPosposition = (Boolean) v.getTag();
                final boolean curSel = !oldPosposition;
                if (curSel) {
                    mIvChoose.setBackgroundResource(R.drawable.service_chose);
                    mTotalSel++;
                } else {
                    mIvChoose.setBackgroundResource(R.drawable.service_not_chose);
                    mTotalSel--;
                }
                try {
                    int aIndex = (int) mTvName.getTag();
                    // The bounds check and the catch keep a bad or out-of-range tag from stopping
                    // the toggle. The icon and counter have already changed by then.
                    if (aIndex < mListMatchs.size()) {
                        RSTeamParBean aBean = mListMatchs.get(aIndex);
                        aBean.setSel(curSel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stores the new state so the next tap flips it back.
                v.setTag(curSel);
            }
        });
        // A new row starts checked, so it adds one to the counter right away.
        mTotalSel++;
        mLlMatchContainer.addView(inflate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only data and the request code are checked, so a result with data is handled whatever
        // the result code.
        if (requestCode == Request_Code_Calender && data != null) {
            String match_name = data.getStringExtra("match_name");
            String match_id = data.getStringExtra("match_id");
            // Blanks the pending pair before filling in the newly chosen match.
            clearCurMatch();
            mCurMatch.setMatchName(match_name);
            if (!TextUtils.isEmpty(match_name)) {
                mTvMatchName.setText(match_name);
            }
            mEtProject.setText("");
            mTvProject.setText("");
            // A match id means the match has server projects to pick from. Without one, the
            // project must be typed.
            if (!TextUtils.isEmpty(match_id)) {
                mCurMatch.setMatchId(match_id);
                mEtProject.setVisibility(View.GONE);
                mTvProject.setVisibility(View.VISIBLE);
                mIsExitPro = true;
                getProjects(match_id);
            } else {//否则赛事项目也是新的，不能点击TextView
                mEtProject.setVisibility(View.VISIBLE);
                mTvProject.setVisibility(View.GONE);
                mIsExitPro = false;
            }
        }
    }

    /**
     * Resets the pending pair in place without replacing the object, and marks it selected for
     * when it is added.
     */
    private void clearCurMatch() {
        if (mCurMatch != null) {
            mCurMatch.setProjectId("");
            mCurMatch.setMatchName("");
            mCurMatch.setMatchId("");
            mCurMatch.setProjectName("");
            mCurMatch.setSel(true);
        }
    }

    /**
     * 根据赛事id查询到该赛事下的项目
     */
    private void getProjects(String matchId) {
        // Sends the match id with the token and language to fetch that match's projects.
        Map<String, String> param = new HashMap<>();
        param.put("token", PreferenceUtils.getToken(this));
        param.put("lang", SysConstants.LANG);
        param.put("id", matchId);
        loadingPop.start();
        String url = "http://app.example:9999/marathon/eighteen/replaceSignUp/findReplaceSignUpMatchProject";
        VolleyJson.postJson(url, new VolleyHandler() {
            @Override
            public LoadingPop setLoadingPop() {
                return loadingPop;
            }

            @Override
            public void processData(String responseObj) {
                RSQueryProjectBean bean = JsonUtils.object(responseObj, RSQueryProjectBean.class);
                List<RSQueryProjectBean.DataBean.ProjectListBean> proList = null;
                try {
                    // A null bean or null data throws here and is caught, leaving proList null,
                    // which takes the typed-project branch.
                    proList = bean.getData().getProjectList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Old projects and the old popup are dropped first, so a second match never shows
                // the first match's projects.
                mProjects.clear();
                mMatchProject.clear();
                matchTypePop = null;
                if (proList != null && proList.size() > 0) {
                    for (int i = 0; i < proList.size(); i++) {
                        MatchProjectInfo.MatchProject project = new MatchProjectInfo.MatchProject();
                        RSQueryProjectBean.DataBean.ProjectListBean proBean = proList.get(i);
                        String projectName = proBean.getProjectname();
                        String projectId = proBean.getProjectId();
                        project.setProjectname(projectName);
                        project.setProjectId(projectId);
                        // Fills the name-to-id map used by tvOk and the list shown in the popup,
                        // in server order.
                        mProjects.put(projectName, projectId);
                        mMatchProject.add(project);
                    }
                    // The listener is set only when there are projects, and it builds the popup
                    // once per loaded list.
                    mTvProject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (matchTypePop == null) {
                                View matchTypeView = getLayoutInflater().inflate(R.layout.pop_match_type, null);
                                matchTypePop = new MatchSignUpPop(matchTypeView, mMatchProject, UsualContainer.getInstance().getApplication().SCREEN_WIDTH
                                        , UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, RSOperateAct.this, RSOperateAct.this);
                            }
                            matchTypePop.show();
                        }
                    });
                } else {
                    //如果该赛事下面暂时没有新的项目可以选择的时候，需要把项目更换为EditText
                    mEtProject.setVisibility(View.VISIBLE);
                    mTvProject.setVisibility(View.GONE);
                    mIsExitPro = false;
                }
            }
        }, param, this);
    }

    /**
     * Any posted string reaches this method, and only "close_rs_operator" closes the screen.
     */
    @Subscribe
    public void onEventMainThread(String action) {
        if ("close_rs_operator".equals(action)) {
            //关闭当前页面
            finish();
        }
    }
}
