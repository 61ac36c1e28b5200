/*
 * Shows the user's published items in a swipe-to-delete list and lets them remove items one at a
 * time or several at once. onResume posts the token and language to the mypublish service with
 * myPublishHandler, whose code-100 branch parses the reply into info and then either builds a new
 * MenuAdapter or shows the empty hint. A swipe deletion replies through myPublishhandlerDel and a
 * multi-selection deletion through delPushHandler, and both then request the list again through
 * myPublishHandler. Edit-mode and select-all state live in the static CheckFlag and check_box, and
 * per-row state lives in the edit and selected fields of the info.result entries, followed by
 * notifyDataSetChanged calls.
 */
package com.peldanor.runderful.ui.PersonalCenter.mypublish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyCollectMarathonSpeechAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MyPublishBean;
import com.peldanor.runderful.ui.match.DoPublishActivity;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener so that a single onClick serves both the back row and the
 * dustbin icon.
 */
public class MyPublishActivity extends UsualActivity implements View.OnClickListener{

    /**
     * 返回
     */
    private LinearLayout returnLinearLayout;

    /**
     * 没有消息提示界面
     */
    private LinearLayout noMessageTextView;

    /**
     * 跳转按钮
     */
    private Button jumpButton;

    /**
     * 删除
     */
    private LinearLayout deleteLinearLayout;

    /**
     * Select-all box in the delete bar; checking it runs selectAll and unchecking it runs
     * selectNone.
     */
    private CheckBox checkBox;
    /**
     * Dustbin icon in the delete bar; a click runs doDelete, and a finished bulk deletion resets
     * its background to dustbin_normal.
     */
    private ImageView delete_icon;
    /**
     * Edit-mode toggle; its surrounding row iv_del_ll forwards clicks to it, so both react the
     * same way.
     */
    private ImageView iv_del;

    /**
     * 顶部控件
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 刷新监听。
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        // Pull-to-refresh sends no request; it only hides the spinner 400 ms later. The runnable
        // is posted on the list view, so it runs on the UI thread, and the data itself is reloaded
        // in onResume.
        @Override
        public void onRefresh() {
            mSwipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 400);
        }
    };

    /**
     * 滑动删除
     */
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;

    /**
     * 适配器
     */
    private MenuAdapter mMenuAdapter;

    /**
     * 标识
     */
    public static int CheckFlag = 0;
    /**
     * CheckFlag is 1 while the delete bar is open and 0 otherwise. check_box is 1 after
     * select-all, and 2 after select-none, a finished bulk delete or leaving by the back row. Both
     * are static, so they outlive the activity and are reset to 0 in onCreate.
     */
    public static int check_box = 0;

    /**
     * 实体类
     */
    private MyPublishBean info;
    /**
     * Same object as this, set in onCreate; the swipe menu item is built with it, and
     * delPushHandler checks it before touching views.
     */
    private Activity mContext;

    /**
     * 声明Handler
     */
    private Handler myPublishHandler;
    /**
     * Receives the reply of a single-item deletion; on code 100 it asks for the list again.
     */
    private Handler myPublishhandlerDel;
    /**
     * Receives the reply of a bulk deletion; on code 100 it closes the delete bar, leaves edit
     * mode and reloads the list.
     */
    private Handler delPushHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_my_publish);
        // Registering here and unregistering in onDestroy limits delivery of String events to
        // setAction1 to the activity's lifetime.
        EventBus.getDefault().register(this);

        mContext = this;
        // Resets the static flags so that a new screen starts outside edit mode, even if an
        // earlier instance left them set.
        CheckFlag = 0;
        check_box = 0;
        // Handlers built here with no looper argument bind to the main thread that runs onCreate,
        // so their handleMessage may change views directly.
        myPublishHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 100:
                        //解析数据
                        info = JsonUtils.object(msg.obj.toString(), MyPublishBean.class);
                        // isEmpty reads the info just parsed, so a missing reply, a null list or a
                        // zero-size list switches to the empty hint. Otherwise a new adapter is
                        // built over the new list and set on the view.
                        if (isEmpty()){
                            noMessage();
                        }else {
                            if (info != null && info.result != null){
                                showMessage();
                                //新建一个适配器
                                mMenuAdapter = new MenuAdapter(info.result, MyPublishActivity.this);
                                mMenuAdapter.setOnItemClickListener(onItemClickListener);
                                mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                            }
                        }
                        break;
                }

            }
        };
        myPublishhandlerDel = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 100:
                        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                        // The reload here uses context rather than mContext, and it is skipped
                        // when context is null.
                        params.put("token", PreferenceUtils.getToken(context));
                        params.put("lang", SysConstants.LANG);
                        if (context != null){
                            VolleyJson.postJson("http://app.marathon-hub.example:9999/marathon/service/mypublish", myPublishHandler, params, context);
                        }
                        break;
                }

            }
        };
        delPushHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 100:
                        // Views change only when mContext is set; the reload request below uses
                        // the same guard.
                        if (mContext != null){
                            deleteLinearLayout.setVisibility(View.GONE);
                            delete_icon.setBackgroundResource(R.drawable.dustbin_normal);
                        }
                        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                        params.put("lang",SysConstants.LANG);
                        params.put("token",PreferenceUtils.getToken(context));
                        //判断Activity不为空
                        if (mContext != null){
                            VolleyJson.postJson("http://app.marathon-hub.example:9999/marathon/service/mypublish",myPublishHandler,params,context);
                        }
                        // Leaves edit mode with the same pair of values that the back row sets,
                        // CheckFlag 0 and check_box 2, and then redraws the rows.
                        CheckFlag = 0;
                        check_box = 2;
                        mMenuAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
        // Views are looked up only after setContentView above; onResume, which runs after
        // onCreate, relies on the fields set in initView.
        initView();
    }

    /**
     * 控件的初始化
     */
    private void initView(){
        iv_del = (ImageView) findViewById(R.id.iv_del);
        // A tap anywhere in the larger row area calls performClick on iv_del, so the toggle logic
        // stays in one listener.
        View editWord = findViewById(R.id.iv_del_ll);
        editWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_del.performClick();
            }
        });
        deleteLinearLayout = (LinearLayout) findViewById(R.id.activity_personal_center_my_collect_delete_select_ll);
        checkBox = (CheckBox) findViewById(R.id.my_collect_check_box);
        delete_icon = (ImageView) findViewById(R.id.delete_icon);
        //顶部刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        //返回
        returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
        returnLinearLayout.setOnClickListener(this);

        noMessageTextView = (LinearLayout) findViewById(R.id.no_public_msg_tips);
        jumpButton = (Button) findViewById(R.id.jump_button);
        //recycler_view
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        //设置布局管理器
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // measuring itself again when items change.
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //滑动监听
        mSwipeMenuRecyclerView.addOnScrollListener(mOnScrollListener);
        //菜单创建及点击监听
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // swipeMenuCreator adds one item to the right menu and none to the left, so menuPosition 0
        // in menuItemClickListener is that delete item.
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        //跳转
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publish screen; on return, onResume reloads the list so that the new
                // item appears.
                startActivity(new Intent(MyPublishActivity.this,DoPublishActivity.class));
            }
        });

        //多选框的监听
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking calls selectNone, which clears every row, including rows that were
                // not selected through this box.
                if (isChecked) {
                    selectAll();
                } else {
                    selectNone();
                }
            }
        });
        delete_icon.setOnClickListener(this);

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between CheckFlag 0 and 1: the delete bar opens or closes and the rows
                // are redrawn. With info null the empty hint is shown instead, and with info set
                // but no adapter yet nothing changes.
                if (CheckFlag == 0){
                    if (info == null){
                        noMessage();
                    }else {
                        if (info != null && mMenuAdapter != null){
                            CheckFlag = 1;

                            deleteLinearLayout.setVisibility(View.VISIBLE);
                            mMenuAdapter.notifyDataSetChanged();
                        }
                    }
                }else if (CheckFlag == 1){
                    if (info == null){
                        noMessage();
                    }else {
                        if (info != null && mMenuAdapter != null){
                            CheckFlag = 0;

                            deleteLinearLayout.setVisibility(View.GONE);
                            mMenuAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }

    /**
     * Treats a missing reply, a null list and a zero-size list alike; for example, a result of
     * size 0 returns true.
     */
    public boolean isEmpty(){
        if (info == null || info.result == null || info.result.size() == 0){
            return true;
        }
        return false;
    }

    /**
     * Sets edit on every row and redraws; with no rows it does nothing at all, not even a redraw.
     */
    public void editAction(){
        if (info != null && info.result != null && info.result.size() != 0){
            for (int i = 0; i < info.result.size(); i++) {
                info.result.get(i).edit = true;
            }
            if (mMenuAdapter != null){
                mMenuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Counterpart of editAction; clears edit on every row under the same guards.
     */
    public void finishAction(){
        if (info != null && info.result != null && info.result.size() != 0){
            for (int i = 0; i < info.result.size(); i++) {
                info.result.get(i).edit = false;
            }
            if (mMenuAdapter != null){
                mMenuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Marks every row selected and sets check_box to 1 before redrawing. If no adapter exists yet,
     * the rows are still marked but check_box keeps its old value.
     */
    public void selectAll(){
        if (info != null && info.result != null && info.result.size() != 0){
            for (int i = 0; i < info.result.size(); i++) {
                info.result.get(i).selected = true;
            }

            if (mMenuAdapter != null){
                check_box = 1;
                mMenuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirror of selectAll: three selected rows, for example, all become unselected and check_box
     * becomes 2, provided an adapter exists.
     */
    public void selectNone(){
        if (info != null && info.result != null && info.result.size() != 0){
            for (int i = 0; i < info.result.size(); i++) {
                info.result.get(i).selected = false;
            }

            if (mMenuAdapter != null){
                check_box = 2;
                mMenuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Collects the rsid of each selected row into a list with a trailing comma; for example,
     * selected rows with rsid 7 and 9 give "7,9,". An empty list shows the please_choose toast and
     * stops, and any other result opens a confirm dialog.
     */
    public void doDelete(){
        // Nothing happens while the static delPositions of MyCollectMarathonSpeechAdapter is null.
        if(MyCollectMarathonSpeechAdapter.delPositions == null)//点击列表前要先进行判断
        {
            return;
        }else if (this==null){
            return;
        }
        StringBuilder delStringBuilder = new StringBuilder();
        // The id is read from MenuAdapter.list and the selected flag from info.result, both at the
        // same index i.
        for (int i = 0; i < MenuAdapter.list.size(); i++) {
            if (info.result.get(i).selected){
                delStringBuilder.append(MenuAdapter.list.get(i).rsid+",");
            }
        }
        // An empty builder means no row was selected, so no dialog is shown.
        if (delStringBuilder.toString().equals("")){
            Toast.makeText(this,getResources().getString(R.string.please_choose),Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attention));
        builder.setMessage(getResources().getString(R.string.confirm_del));
        builder.setIcon(R.drawable.ic_launcher);
        builder .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The id list is built again when the user confirms, and the step stops early if
                // info has been emptied in the meantime.
                StringBuilder delStringBuilder = new StringBuilder();
                if (info == null || info.result == null || info.result.size() == 0){
                    return;
                }else {
                    for (int i = 0; i < MenuAdapter.list.size(); i++) {
                        if (info.result.get(i).selected){
                            delStringBuilder.append(MenuAdapter.list.get(i).rsid+",");
                        }
                    }
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("lang", SysConstants.LANG);
                    params.put("token", PreferenceUtils.getToken(MyPublishActivity.this));
                    // id carries the comma-terminated list from the loop above, such as "7,9,".
                    params.put("id",delStringBuilder.toString());
                    if (MyPublishActivity.this != null){
                        VolleyJson.postJson("http://app.marathon-hub.example:9999/marathon/service/show/delMostServices", delPushHandler,params,MyPublishActivity.this);
                    }
                    // The delete bar is hidden right here, whatever the reply; delPushHandler
                    // hides it again and reloads the list when code 100 arrives.
                    deleteLinearLayout.setVisibility(View.GONE);
                }
            }
        });
        builder .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     *创建菜单：添加一个删除菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // One image item, 150 wide and as tall as its row, is added to the right-side menu
            // only.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setImage(R.drawable.deleted_collect)
                    .setTextColor(Color.WHITE)
                    .setWidth(150)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * RecyclerView的点击事件。
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        // Row clicks are accepted but do nothing.
        @Override
        public void onItemClick(int adapterPosition) {
        }
    };
    /**
     * 自定义Item侧滑菜单按钮监听
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable menuBridge, final int adapterPosition, int menuPosition, int direction) {
            // The menu is closed and the rows redrawn before the dialog appears, so the row looks
            // normal whether or not the user confirms.
            menuBridge.smoothCloseMenu();
            if (info != null && mMenuAdapter != null) {
                mMenuAdapter.notifyDataSetChanged();
            }
            if (menuPosition == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyPublishActivity.this);
                builder.setTitle(getResources().getString(R.string.attention));
                builder.setMessage(getResources().getString(R.string.confirm_del));
                builder.setIcon(R.drawable.ic_launcher);
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                        params.put("token", PreferenceUtils.getToken(context));
                        params.put("lang",SysConstants.LANG);
                        // publishID is the rsid of the swiped row, read from info.result when the
                        // user confirms; the reply goes to myPublishhandlerDel, which reloads the
                        // list.
                        params.put("publishID", info.result.get(adapterPosition).rsid);
                        VolleyJson.postJson("http://app.marathon-hub.example:9999/marathon/service/show/delService",myPublishhandlerDel,params,context);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    };

    /**
     * 滑动警监听
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false once the list cannot scroll further down, so
            // reaching the bottom with data loaded only redraws the rows; no further page is
            // requested.
            if (!recyclerView.canScrollVertically(1) && info!= null){
                if (mMenuAdapter != null){
                    mMenuAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 设置点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Leaving by the back row resets the static flags to 0 and 2 before finish, so the
            // next visit starts outside edit mode with the selection cleared.
            case R.id.returnll:
                CheckFlag = 0;
                check_box = 2;
                if (info != null && mMenuAdapter != null){
                    mMenuAdapter.notifyDataSetChanged();
                }
                finish();
                break;
            case R.id.delete_icon:
                if (info != null  && mMenuAdapter != null){

                }
                // The dustbin click always goes on to doDelete, which applies its own checks.
                doDelete();
                break;
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home item finishes the screen, but every item is reported as handled because
        // the method returns true.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void setAction1(String action) {
        // A "publish" String event stops the refresh spinner and redraws the rows, and other
        // strings are ignored. action must not be null, because equals is called on it.
        if (action.equals("publish")){
            mSwipeRefreshLayout.setRefreshing(false);
            if (info != null && mMenuAdapter != null){
                mMenuAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground hides both the list and the empty hint until the reply to
        // myPublishHandler picks one of them.
        loadingMessage();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("token", PreferenceUtils.getToken(context));
        params.put("lang", SysConstants.LANG);
        VolleyJson.postJson("http://app.marathon-hub.example:9999/marathon/service/mypublish", myPublishHandler, params, context);
    }

    private void loadingMessage(){
        mSwipeRefreshLayout.setVisibility(View.GONE);
        noMessageTextView.setVisibility(View.GONE);
    }
    private void showMessage() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        noMessageTextView.setVisibility(View.GONE);
    }

    /**
     * Besides swapping the list for the hint, it hides the delete bar, so an empty list leaves no
     * bulk-delete controls visible.
     */
    private void noMessage() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        noMessageTextView.setVisibility(View.VISIBLE);
        deleteLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Left empty; setup is done in onCreate and initView instead.
     */
    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {

    }
}
