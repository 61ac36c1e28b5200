/*
 * Shows the user's collected marathon forum items (list type 1) in a ListView and opens a tapped
 * item in MarathonSpeechAct. onCreateView builds the delete and list handlers, finds the views and
 * posts the first list request. speechHandler parses the reply into bean, then either sets a fresh
 * adapter and item click listener or shows the empty view. The public edit and select methods flip
 * flags on the bean.myprivate items and refresh the adapter. doDelete asks for confirmation, posts
 * the selected ids and reloads through delHandler.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyCollectMarathonSpeechAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MyCollectMatathonSpeech;
import com.peldanor.runderful.ui.fragment.marathonspeechfragment.MarathonSpeechAct;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleySingleton;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

/**
 * 我的收藏-马拉松论坛
 */
public class MarathonSpeechFragment extends Fragment implements MyCollectMarathonSpeechAdapter.Callback
{
    private View view;
    private ListView listView;
    private ProgressBar pbProgressBar;
    private LinearLayout noDataTips;
    private Button jumpButton;

    /**
     * Replaced on each non-empty load and set on listView at that moment.
     */
    private MyCollectMarathonSpeechAdapter adapter;

    /**
     * Last parsed list reply. The item click listener reads it at click time, so row positions map
     * to the latest list.
     */
    private MyCollectMatathonSpeech bean;

    /**
     * True when there is no reply, no list, or zero items.
     */
    public boolean isEmpty()
    {
        return null == bean || null == bean.myprivate ? true : bean.myprivate.size() == 0;
    }

    /**
     * Sets every item's edit flag and redraws; does nothing when no items are loaded.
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
     * Clears every item's edit flag. It is also called when the delete dialog is cancelled and
     * after a delete succeeds.
     */
    public void finishAction()
    {
        if (null == bean || bean.myprivate.size() == 0)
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
     * Marks every item selected for the next doDelete.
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
     * Clears every selected flag; delHandler calls it after a delete so the old selection does not
     * carry over.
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
     * Returns without a dialog when the adapter's static delPositions is null or no host activity
     * is attached.
     */
    public void doDelete()
    {
        if (null == MyCollectMarathonSpeechAdapter.delPositions || getActivity() == null){
            return;
        }
        //弹出对话框让用户选择是否确认删除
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

                        // Collects the mid of each selected item of bean.myprivate in list order,
                        // comma-joined with a trailing comma. For example, "11,13," when the first
                        // and third of three items, with mids 11 and 13, are selected.
                        StringBuilder delStringBuilder = new StringBuilder();

                        if (null == bean || null == bean.myprivate || bean.myprivate.size() == 0){
                            return;
                        }
                        for(int i =0; i<bean.myprivate.size(); i++){
                            if(bean.myprivate.get(i).selected)
                                delStringBuilder.append(bean.myprivate.get(i).mid + ",");
                        }

                        // The reply goes to delHandler, which clears the flags and reloads the
                        // list.
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        params.put("lang", SysConstants.LANG);
                        params.put("token", PreferenceUtils.getToken(MarathonSpeechFragment.this.getActivity()));
                        params.put("id", delStringBuilder.toString());
                        if (getActivity() != null) {
                            VolleyJson.postJson("http://app.example:9999/marathon/myprivate/delMore", delHandler, params, getActivity());
                        }

                    }
                });
        // Cancelling also leaves edit mode through finishAction, then closes the dialog.
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finishAction();
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    public MarathonSpeechFragment()
    {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.activity_personal_center_my_collect_speech, container, false);

        // On a delete reply with code 100, it clears selection and edit mode on the current items
        // first. It then requests the type 1 list again, and speechHandler replaces bean and the
        // adapter.
        delHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 100:
                        selectNone();
                        finishAction();
                        // 获取数据
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        params.put("lang", SysConstants.LANG);
                        params.put("token", PreferenceUtils.getToken(MarathonSpeechFragment.this.getActivity()));
                        params.put("type", "1");
                        if (getActivity() != null) {
                            VolleyJson.postJson("http://app.example:9999/marathon/myprivate/getALL", speechHandler, params, getActivity());
                        }
                        break;
                }
            }
        };

        // Created before initData, which passes it to the first list request.
        speechHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // Only message code 100 is handled; other codes are ignored.
                switch (msg.what)
                {
                    case 100:
                        bean = JsonUtils.object(msg.obj.toString(), MyCollectMatathonSpeech.class);
                        if (getActivity() != null && bean != null)
                        {
                            // Zero items shows the empty view and leaves any earlier adapter in
                            // place; only the view state changes.
                            if (bean.myprivate.size() == 0)
                            {
                                noMessage();
                                return;
                            }
                            // Otherwise the list is shown and a new adapter over the fresh items
                            // replaces the old one.
                            showMessage();
                            adapter = new MyCollectMarathonSpeechAdapter(getActivity(), bean.myprivate);
                            listView.setAdapter(adapter);

                            // Registered again on every load, replacing the earlier listener; arg2
                            // is the row position, used as the index into bean.myprivate.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                                {
                                    Intent i = new Intent();
                                    // Passes the item's aaid as "id" and the fixed value "5" as
                                    // "name".
                                    i.putExtra("id", bean.myprivate.get(arg2).aaid);
                                    i.putExtra("name", "5");
                                    i.setClass(getActivity(), MarathonSpeechAct.class);
                                    startActivity(i);
                                }
                            });
                        }
                        break;
                }
            }
        };

        // Views must be found before initData, whose loadingMessage changes their visibility.
        initView();
        initData();

        return view;
    }


    private Handler speechHandler;
    private Handler delHandler;

    /**
     * Shows the spinner and posts the type 1 list request; the reply goes to speechHandler.
     */
    private void initData()
    {
     loadingMessage();

        //获取参数
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("lang", SysConstants.LANG);
        params.put("token", PreferenceUtils.getToken(getActivity()));
        params.put("type", "1");
        if (getActivity() != null)
        {
            VolleyJson.postJson("http://app.example:9999/marathon/myprivate/getALL", speechHandler, params, getActivity());
        }
    }

    private void initView()
    {
        listView = (ListView) view.findViewById(R.id.personal_collect_speech_lv);
        pbProgressBar = (ProgressBar) view.findViewById(R.id.activity_personal_center_collect_speech_pb);
        noDataTips = (LinearLayout) view.findViewById(R.id.collect_loading_tips);
        jumpButton = (Button) view.findViewById(R.id.jump_button);
        jumpButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
            }

        });
    }

    @Override
    public void onDestroy()
    {
        // Cancels requests in the shared Volley queue that are tagged with this fragment.
        VolleySingleton.mRequestQueue.cancelAll(this);
        super.onDestroy();
    }

    //加载中。。。请稍后。。。
    private void loadingMessage()
    {
        // After each state method, exactly one of spinner, list and empty tips view is visible.
        pbProgressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        noDataTips.setVisibility(View.GONE);
    }

    //有消息
    private void showMessage()
    {
        pbProgressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        noDataTips.setVisibility(View.GONE);
    }

    //没有
    private void noMessage()
    {
        pbProgressBar.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noDataTips.setVisibility(View.VISIBLE);
    }



    @Override
    public void click(View view) {

    }
}
