/*
 * Shows the user's collected items of list type 2 in a slide list, and lets a host screen drive
 * edit mode, selection and bulk deletion through the public methods. onCreateView first builds two
 * handlers, then finds the views and posts the first list request. The list handler parses the
 * reply into bean and picks the progress, list or empty view. The edit and select calls only flip
 * per-item flags in bean.myprivate and push the list back to the adapter. doDelete posts
 * comma-joined ids after a confirm dialog, and the delete handler then closes the host's delete
 * bar and reloads the list.
 */
package com.peldanor.runderful.ui.fragment.mycollect;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyCollectBangbangInfoAdapter;
import com.peldanor.runderful.adapter.MyCollectMarathonSpeechAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MyCollectMatathonBangbang;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.PersonalCenter.mycollect.MyCollectedActivity;
import com.easemob.chatuidemo.ui.SlideListView1;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleySingleton;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏-帮帮
 */
public class BangBangFragment extends Fragment
{
    /**
     * Root view inflated in onCreateView; initView looks up every other widget inside it.
     */
    private View view;
    private SlideListView1 listView;
    private ProgressBar pbProgressBar;
    private LinearLayout noMessageTextView;
    private Button jumpButton;
    /**
     * Created only when a load succeeds with at least one item, and null before that.
     */
    private MyCollectBangbangInfoAdapter adapter;

    /**
     * Last parsed list reply, whose myprivate items carry the edit and selected flags the public
     * methods change. It is replaced on every reply, even a failed one, because it is assigned
     * before the result code is checked.
     */
    private MyCollectMatathonBangbang bean;

    /**
     * True when nothing is loaded: no reply, no list, or zero items.
     */
    public boolean isEmpty()
    {
        return null == bean || null == bean.myprivate ? true : bean.myprivate.size() == 0;
    }

    /**
     * Turns on edit mode for every item and hands the same list back to the adapter to redraw;
     * does nothing until at least one item is loaded.
     */
    public void editAction()
    {
        if (null == bean || null == bean.myprivate || bean.myprivate.size() == 0)
        {
            return;
        }
        for (int i = 0; i < bean.myprivate.size(); i++)
        {
            bean.myprivate.get(i).edit = true;
        }
        adapter.flashData(bean.myprivate);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reverse of editAction: clears every item's edit flag, with the same empty-list guard.
     */
    public void finishAction()
    {
        if (null == bean || null == bean.myprivate || bean.myprivate.size() == 0)
        {
            return;
        }
        for (int i = 0; i < bean.myprivate.size(); i++)
        {
            bean.myprivate.get(i).edit = false;
        }
        adapter.flashData(bean.myprivate);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks every loaded item selected; doDelete later reads these flags to build the id list.
     */
    public void selectAll()
    {
        if (null == bean || null == bean.myprivate || bean.myprivate.size() == 0)
        {
            return;
        }
        for (int i = 0; i < bean.myprivate.size(); i++)
        {
            bean.myprivate.get(i).selected = true;
        }
        adapter.flashData(bean.myprivate);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every item's selected flag, with the same empty-list guard.
     */
    public void selectNone()
    {
        if (null == bean || null == bean.myprivate || bean.myprivate.size() == 0)
        {
            return;
        }
        for (int i = 0; i < bean.myprivate.size(); i++)
        {
            bean.myprivate.get(i).selected = false;
        }
        adapter.flashData(bean.myprivate);
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs a loaded list, the adapter's static list and an attached host activity; otherwise it
     * returns without any prompt.
     */
    public void doDelete()
    {
        if (null == bean || null == bean.myprivate || null == MyCollectBangbangInfoAdapter.list || getActivity() == null) {
            return;
        }
        // Pairs position i of bean.myprivate (its selected flag) with position i of the adapter's
        // static list (its mid), and the loop stops at the shorter list. Example: items 0 and 2
        // selected with mids 11 and 13 give "11,13," with a trailing comma.
        StringBuilder delStringBuilder = new StringBuilder();
        for (int i = 0; i < MyCollectBangbangInfoAdapter.list.size() && i < bean.myprivate.size(); i++) {
            if (bean.myprivate.get(i).selected)
                delStringBuilder.append(MyCollectBangbangInfoAdapter.list.get(i).mid + ",");
        }

        // An empty string means no item was selected, so only a toast is shown and no dialog
        // opens.
        if (delStringBuilder.toString().equals("")) {
            Toast.makeText(getActivity(), "请选择", Toast.LENGTH_SHORT).show();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.attention));
            builder.setMessage(getResources().getString(R.string.confirm_del));
            builder.setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton(getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            dialog.dismiss();

                            // The id string is built again when the user confirms, from the flags
                            // as they stand at that moment.
                            StringBuilder delStringBuilder = new StringBuilder();
                            if (null == bean || null == bean.myprivate || bean.myprivate.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < MyCollectBangbangInfoAdapter.list.size() && i < bean.myprivate.size(); i++) {
                                if (bean.myprivate.get(i).selected)
                                    delStringBuilder.append(MyCollectBangbangInfoAdapter.list.get(i).mid + ",");
                            }
                            // Sends the language, the saved token and the id string; the reply is
                            // delivered to delHandler.
                            LinkedHashMap<String, String> params = new LinkedHashMap<>();
                            params.put("lang", SysConstants.LANG);
                            params.put("token", PreferenceUtils.getToken(getActivity()));
                            params.put("id", delStringBuilder.toString());
                            // The host activity can be gone by the time the button is pressed, and
                            // then no request is sent.
                            if (getActivity() != null) {
                                VolleyJson.postJson("http://app.example:9999/marathon/myprivate/delMore", delHandler, params, getActivity());
                            }
                        }
                    });
            // Cancel only closes the dialog; the selection and edit flags stay as they are.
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


    public BangBangFragment()
    {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        // The layout is inflated first because initView finds every widget through view.
        view = inflater.inflate(R.layout.activity_personal_center_my_collect_bangbang, container, false);

        // Handles the list reply. It is created before initData runs, because initData passes this
        // handler to the first request.
        bangbangHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Only message code 100 is acted on; any other code falls through the switch
                // unhandled.
                switch (msg.what)
                {
                    case 100:
                        bean = JsonUtils.object(msg.obj.toString(), MyCollectMatathonBangbang.class);
                        // Success needs a parsed reply and result code 0; anything else shows the
                        // empty view with a retry toast.
                        if (bean != null && bean.opResult.getRetCode() == 0)
                        {
                            pbProgressBar.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            if (getActivity() != null && bean != null && bean.myprivate != null)
                            {
                                // A successful reply with zero items shows the empty view and
                                // creates no adapter.
                                if (bean.myprivate.size() == 0)
                                {
                                    noMessage();
                                    return;
                                }
                                adapter = new MyCollectBangbangInfoAdapter(getActivity(), bean.myprivate);
                                showMessage();
                            }
                        }
                        else
                        {
                            noMessage();
                            Toast.makeText(getActivity(), "数据刷新失败,请重试", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };

        // Runs after a bulk delete reply. It hides the delete bar found in the host activity's
        // layout and resets the host's static delete icon. It then requests the type 2 list again,
        // so bangbangHandler redraws with the remaining items.
        delHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        if (getActivity() != null) {
                            LinearLayout delete_select_ll = (LinearLayout) getActivity().findViewById(R.id.activity_personal_center_my_collect_delete_select_ll);
                            delete_select_ll.setVisibility(View.GONE);
                            MyCollectedActivity.delete_icon.setBackgroundResource(R.drawable.dustbin_normal);
                        }
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        params.put("lang", SysConstants.LANG);
                        params.put("token", PreferenceUtils.getToken(getActivity()));
                        params.put("type", "2");
                        if (getActivity() != null) {
                            VolleyJson.postJson("http://app.example:9999/marathon/myprivate/getALL", bangbangHandler, params, getActivity());
                        }

                        break;
                }
            }
        };

        // initView must run before initData, since initData calls loadingMessage, which uses the
        // views found there.
        initView();
        initData();
        return view;
    }

    private Handler delHandler;

    private Handler bangbangHandler;

    /**
     * Shows the spinner, then posts the first list request with type 2; the reply arrives in
     * bangbangHandler.
     */
    private void initData()
    {

        loadingMessage();
        //获取参数
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("lang", SysConstants.LANG);
        params.put("token", PreferenceUtils.getToken(getActivity()));
        params.put("type", "2");
        if (getActivity() != null)
        {
            VolleyJson.postJson("http://app.example:9999/marathon/myprivate/getALL", bangbangHandler, params, getActivity());
        }
    }

    private void initView()
    {
        listView = (SlideListView1) view.findViewById(R.id.personal_collect_bangbang_lv);
        pbProgressBar = (ProgressBar) view.findViewById(R.id.activity_personal_center_my_collect_bangbang_pb);
        noMessageTextView = (LinearLayout) view.findViewById(R.id.no_collect_msg_tips);
        jumpButton = (Button) view.findViewById(R.id.jump_button);
        // Opens HomePageAct, posts the string "1" on the default EventBus, and finishes the host
        // activity.
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity().getApplicationContext(), HomePageAct.class);
                startActivity(intent);
                EventBus.getDefault().post("1");
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // Cancels requests in Volley's shared queue whose tag is this fragment, before the
        // fragment is torn down.
        VolleySingleton.mRequestQueue.cancelAll(this);
        super.onDestroy();
    }

    //加载中。。。请稍后。。。
    private void loadingMessage()
    {
        // Each of the three state methods leaves exactly one of spinner, list and empty view
        // visible.
        pbProgressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        noMessageTextView.setVisibility(View.GONE);
    }

    //有消息
    private void showMessage()
    {
        pbProgressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        noMessageTextView.setVisibility(View.GONE);
    }

    //没有
    private void noMessage()
    {
        pbProgressBar.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noMessageTextView.setVisibility(View.VISIBLE);
    }
}
