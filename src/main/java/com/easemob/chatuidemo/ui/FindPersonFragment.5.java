package com.easemob.chatuidemo.ui;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.FindPersonFragmentAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.SendFriend;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

public class FindPersonFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
  private View view;
  private SendFriend sendFriend;
  private Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case 101:
        if (getActivity()!=null)
          Toast.makeText(getActivity(), getResources().getString(R.string.access_network_failed), Toast.LENGTH_SHORT).show();
        break;
      case 100:
        String str = (String) msg.obj;
        CommonResult cr = null;
        try {
          cr = JsonUtils.getResult(str);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if(cr != null && cr.getRetCode() == 0){
          sendFriend = JsonUtils.object(str, SendFriend.class);
          listview.setAdapter(new FindPersonFragmentAdapter(getActivity(), sendFriend.listUser));
        }
      default:
        break;
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    view  =  inflater.inflate(R.layout.findpersonfragment, container,false);
    init();
    return view;
  }

  private ListView listview;
  private LinearLayout group_conditionbtn,group_nearby,group_samecity,group_samematch;
  private LinearLayout ll_no_load_1,ll_no_load_2,ll_no_load_3;
  private LinearLayout moments_findalltxt;
  private LinearLayout matchdetail_ll1,matchdetail_ll1_2,matchdetail_ll2,matchdetail_ll3,matchdetail_ll4,matchdetail_ll5,
      matchdetail_ll6,matchdetail_ll7,matchdetail_ll8,matchdetail_ll9,matchdetail_ll9_2,matchdetail_ll10,matchdetail_ll11,
      matchdetail_ll12,matchdetail_ll13,matchdetail_ll14,matchdetail_ll15,matchdetail_ll16,matchdetail_ll17,matchdetail_ll17_2,
      matchdetail_ll18,matchdetail_ll19,matchdetail_ll20,matchdetail_ll21,matchdetail_ll22,matchdetail_ll23,matchdetail_ll24;
  private ImageView matchdetail_img1,matchdetail_img2,matchdetail_img3,matchdetail_img4,matchdetail_img5,matchdetail_img6,
      matchdetail_img7,matchdetail_img8,matchdetail_img9,matchdetail_img10,matchdetail_img11,matchdetail_img12,
      matchdetail_img13,matchdetail_img14,matchdetail_img15,matchdetail_img16,matchdetail_img17,matchdetail_img18,
      matchdetail_img19,matchdetail_img20,matchdetail_img21,matchdetail_img22,matchdetail_img23,matchdetail_img24;
  private void init() {

    listview = (ListView) view.findViewById(R.id.listview);
    LayoutInflater  lif = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View header = lif.inflate(R.layout.findpersonfragment_header, null);
    listview.addHeaderView(header);
    {
      moments_findalltxt=(LinearLayout)header.findViewById(R.id.moments_findalltxt);
      matchdetail_ll1=(LinearLayout)header.findViewById(R.id.matchdetail_ll1);
      matchdetail_ll1_2=(LinearLayout)header.findViewById(R.id.matchdetail_ll1_2);
      matchdetail_ll2=(LinearLayout)header.findViewById(R.id.matchdetail_ll2);
      matchdetail_ll3=(LinearLayout)header.findViewById(R.id.matchdetail_ll3);
      matchdetail_ll4=(LinearLayout)header.findViewById(R.id.matchdetail_ll4);
      matchdetail_ll5=(LinearLayout)header.findViewById(R.id.matchdetail_ll5);
      matchdetail_ll6=(LinearLayout)header.findViewById(R.id.matchdetail_ll6);
      matchdetail_ll7=(LinearLayout)header.findViewById(R.id.matchdetail_ll7);
      matchdetail_ll8=(LinearLayout)header.findViewById(R.id.matchdetail_ll8);
      matchdetail_ll9=(LinearLayout)header.findViewById(R.id.matchdetail_ll9);
      matchdetail_ll9_2=(LinearLayout)header.findViewById(R.id.matchdetail_ll9_2);
      matchdetail_ll10=(LinearLayout)header.findViewById(R.id.matchdetail_ll10);
      matchdetail_ll11=(LinearLayout)header.findViewById(R.id.matchdetail_ll11);
      matchdetail_ll12=(LinearLayout)header.findViewById(R.id.matchdetail_ll12);
      matchdetail_ll13=(LinearLayout)header.findViewById(R.id.matchdetail_ll13);
      matchdetail_ll14=(LinearLayout)header.findViewById(R.id.matchdetail_ll14);
      matchdetail_ll15=(LinearLayout)header.findViewById(R.id.matchdetail_ll15);
      matchdetail_ll16=(LinearLayout)header.findViewById(R.id.matchdetail_ll16);
      matchdetail_ll17=(LinearLayout)header.findViewById(R.id.matchdetail_ll17);
      matchdetail_ll17_2=(LinearLayout)header.findViewById(R.id.matchdetail_ll17_2);
      matchdetail_ll18=(LinearLayout)header.findViewById(R.id.matchdetail_ll18);
      matchdetail_ll19=(LinearLayout)header.findViewById(R.id.matchdetail_ll19);
      matchdetail_ll20=(LinearLayout)header.findViewById(R.id.matchdetail_ll20);
      matchdetail_ll21=(LinearLayout)header.findViewById(R.id.matchdetail_ll21);
      matchdetail_ll22=(LinearLayout)header.findViewById(R.id.matchdetail_ll22);
      matchdetail_ll23=(LinearLayout)header.findViewById(R.id.matchdetail_ll23);
      matchdetail_ll24=(LinearLayout)header.findViewById(R.id.matchdetail_ll24);

      matchdetail_img1=(ImageView)header.findViewById(R.id.matchdetail_img1);
      matchdetail_img2=(ImageView)header.findViewById(R.id.matchdetail_img2);
      matchdetail_img3=(ImageView)header.findViewById(R.id.matchdetail_img3);
      matchdetail_img4=(ImageView)header.findViewById(R.id.matchdetail_img4);
      matchdetail_img5=(ImageView)header.findViewById(R.id.matchdetail_img5);
      matchdetail_img6=(ImageView)header.findViewById(R.id.matchdetail_img6);
      matchdetail_img7=(ImageView)header.findViewById(R.id.matchdetail_img7);
      matchdetail_img8=(ImageView)header.findViewById(R.id.matchdetail_img8);
      matchdetail_img9=(ImageView)header.findViewById(R.id.matchdetail_img9);
      matchdetail_img10=(ImageView)header.findViewById(R.id.matchdetail_img10);
      matchdetail_img11=(ImageView)header.findViewById(R.id.matchdetail_img11);
      matchdetail_img12=(ImageView)header.findViewById(R.id.matchdetail_img12);
      matchdetail_img13=(ImageView)header.findViewById(R.id.matchdetail_img13);
      matchdetail_img14=(ImageView)header.findViewById(R.id.matchdetail_img14);
      matchdetail_img15=(ImageView)header.findViewById(R.id.matchdetail_img15);
      matchdetail_img16=(ImageView)header.findViewById(R.id.matchdetail_img16);
      matchdetail_img17=(ImageView)header.findViewById(R.id.matchdetail_img17);
      matchdetail_img18=(ImageView)header.findViewById(R.id.matchdetail_img18);
      matchdetail_img19=(ImageView)header.findViewById(R.id.matchdetail_img19);
      matchdetail_img20=(ImageView)header.findViewById(R.id.matchdetail_img20);
      matchdetail_img21=(ImageView)header.findViewById(R.id.matchdetail_img21);
      matchdetail_img22=(ImageView)header.findViewById(R.id.matchdetail_img22);
      matchdetail_img23=(ImageView)header.findViewById(R.id.matchdetail_img23);
      matchdetail_img24=(ImageView)header.findViewById(R.id.matchdetail_img24);

      moments_findalltxt.setOnClickListener(this);
      matchdetail_ll1.setOnClickListener(this);
      matchdetail_ll2.setOnClickListener(this);
      matchdetail_ll3.setOnClickListener(this);
      matchdetail_ll4.setOnClickListener(this);
      matchdetail_ll5.setOnClickListener(this);
      matchdetail_ll6.setOnClickListener(this);
      matchdetail_ll7.setOnClickListener(this);
      matchdetail_ll8.setOnClickListener(this);
      matchdetail_ll9.setOnClickListener(this);
      matchdetail_ll10.setOnClickListener(this);
      matchdetail_ll11.setOnClickListener(this);
      matchdetail_ll12.setOnClickListener(this);
      matchdetail_ll13.setOnClickListener(this);
      matchdetail_ll14.setOnClickListener(this);
      matchdetail_ll15.setOnClickListener(this);
      matchdetail_ll16.setOnClickListener(this);
      matchdetail_ll17.setOnClickListener(this);
      matchdetail_ll18.setOnClickListener(this);
      matchdetail_ll19.setOnClickListener(this);
      matchdetail_ll20.setOnClickListener(this);
      matchdetail_ll21.setOnClickListener(this);
      matchdetail_ll22.setOnClickListener(this);
      matchdetail_ll23.setOnClickListener(this);
      matchdetail_ll24.setOnClickListener(this);

    }
    group_conditionbtn=(LinearLayout)header. findViewById(R.id.group_conditionbtn);
    group_nearby=(LinearLayout)header. findViewById(R.id.group_nearby);
    group_samecity=(LinearLayout)header. findViewById(R.id.group_samecity);
    group_samematch=(LinearLayout)header. findViewById(R.id.group_samematch);
    ll_no_load_1=(LinearLayout)header. findViewById(R.id.ll_no_load_1);
    ll_no_load_2=(LinearLayout)header. findViewById(R.id.ll_no_load_2);
    ll_no_load_3=(LinearLayout)header. findViewById(R.id.ll_no_load_3);
    group_conditionbtn.setOnClickListener(this);
    group_nearby.setOnClickListener(this);
    group_samecity.setOnClickListener(this);
    group_samematch.setOnClickListener(this);
    listview.setAdapter(new FindPersonFragmentAdapter(getActivity(), null));
    listview.setOnItemClickListener(this);

    Map<String, String> param= new HashMap<String, String>();
    param.put("groupId", "0");
    param.put("lang", SysConstants.LANG);
    param.put("token", PreferenceUtils.getToken(getActivity()));

    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
      ll_no_load_1.setVisibility(View.VISIBLE);
      ll_no_load_2.setVisibility(View.VISIBLE);
      ll_no_load_3.setVisibility(View.VISIBLE);
    }else if (!PreferenceUtils.getBoolean(getActivity(), "skipflag") ) {
      ll_no_load_1.setVisibility(View.GONE);
      ll_no_load_2.setVisibility(View.GONE);
      ll_no_load_3.setVisibility(View.GONE);
      VolleyJson.postJson("http://app.example:9999/marathon/im/sendFriend", handler, param, getActivity());



      Map<String, String> param4= new HashMap<String, String>();
      param4.put("lang", SysConstants.LANG);
      param4.put("token", PreferenceUtils.getToken(getContext()));
      param4.put("pageNo", "1");
      VolleyJson.postJson("http://app.example:9999/marathon/im/fujin", handlernear, param4, getContext());

      Map<String, String> param2= new HashMap<String, String>();
      param2.put("lang", SysConstants.LANG);
      param2.put("token", PreferenceUtils.getToken(getActivity()));
      param2.put("pageNo", "1");
      VolleyJson.postJson("http://app.example:9999/marathon/im/findSameCity", handlersomecity, param2, getActivity());

      Map<String, String> param3= new HashMap<String, String>();
      param3.put("lang", SysConstants.LANG);
      param3.put("token", PreferenceUtils.getToken(getActivity()));
      param3.put("pageNo", "1");
      VolleyJson.postJson("http://app.example:9999/marathon/im/findSameMatchInfo", handlersomegame, param3, getActivity());
    }
  }
}
