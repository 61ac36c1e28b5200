/*
 * Shows a list of groups with two header views stacked above it, and fills them from two POST
 * requests sent in init. The first request's inline handler only shows or hides the two "create"
 * entries in headerView_1. The second request is handled by `handler`, which parses the body into
 * sendGroup and then fills the main list, the same-city and same-match inner lists, and the three
 * numbered city rows through setNumData. Most click listeners read sendGroup, which stays null
 * until that second response has been parsed. onItemClick depends on the order in which the
 * headers are added.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.GroupFindAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.SendGroup;
import com.peldanor.runderful.ui.PersonalCenter.credit.VipCommander;
import com.peldanor.runderful.ui.PersonalCenter.setting.EditPersonalMsg;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FindGroupFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	private LinearLayout ll_head_cityram,ll_head_xinqu,moments_findalltxt,ll_group_samecity,ll_group_samegame;
	private ListView listview,same_matchgroup_listview,same_citygroup_listview;
	/**
	 * `view` is the inflated fragment root; headerView_1 and headerView are inflated separately
	 * and become the list's first and second header rows.
	 */
	private View view,headerView = null,headerView_1 = null;
	private ImageView no1_img,no2_img,no3_img,maybe_group,city_all,samecity_all,same_match_all,
	city_all_1; 
	/**
	 * Holds the last successfully parsed response of the sendGroup request and is null before it
	 * arrives, so the listeners below must cope with null.
	 */
	private SendGroup sendGroup;
	private TextView no1_name,no2_name,no3_name,same_city_nodata,same_match_nodata,tv_create_runteam;
	private RelativeLayout no1_rl,no2_rl,no3_rl,rl_create_liji,rl_create;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it; container only supplies layout params.
		view = inflater.inflate(R.layout.findgroupfragment, container,false);
		init();
		return view;
	}
	/**
	 * All lookups go through `view` and the two header views, so this must run after the inflate
	 * in onCreateView.
	 */
	private void init() {
		listview = (ListView)view.findViewById(R.id.findgroup_listview);
		headerView_1 = View.inflate(getActivity(),R.layout.findgroup_headerview_1, null);
		rl_create_liji = (RelativeLayout)headerView_1.findViewById(R.id.rl_create_liji);
		rl_create = (RelativeLayout)headerView_1.findViewById(R.id.rl_create);
		moments_findalltxt = (LinearLayout)headerView_1.findViewById(R.id.moments_findalltxt);
		ll_group_samecity = (LinearLayout)headerView_1.findViewById(R.id.ll_group_samecity);
		ll_group_samegame = (LinearLayout)headerView_1.findViewById(R.id.ll_group_samegame);
		tv_create_runteam = (TextView)headerView_1.findViewById(R.id.tv_create_runteam);
		same_city_nodata = (TextView)headerView_1.findViewById(R.id.same_city_nodata);
		same_match_nodata = (TextView)headerView_1.findViewById(R.id.same_match_nodata);
		same_matchgroup_listview = (ListView)headerView_1.findViewById(R.id.same_matchgroup_listview);
		same_citygroup_listview = (ListView)headerView_1.findViewById(R.id.same_citygroup_listview);
		city_all_1 = (ImageView)headerView_1.findViewById(R.id.city_all_1);
		headerView = View.inflate(getActivity(),R.layout.findgroup_headerview, null);
		no1_img = (ImageView)headerView.findViewById(R.id.no1_img);
		no2_img = (ImageView)headerView.findViewById(R.id.no2_img);
		no3_img = (ImageView)headerView.findViewById(R.id.no3_img);
		city_all = (ImageView)headerView.findViewById(R.id.city_all);
		maybe_group = (ImageView)headerView.findViewById(R.id.maybe_group);
		no1_name = (TextView)headerView.findViewById(R.id.no1_name);
		no2_name = (TextView)headerView.findViewById(R.id.no2_name);
		no3_name = (TextView)headerView.findViewById(R.id.no3_name);
		no1_rl = (RelativeLayout)headerView.findViewById(R.id.no1_rl);
		no2_rl = (RelativeLayout)headerView.findViewById(R.id.no2_rl);
		no3_rl = (RelativeLayout)headerView.findViewById(R.id.no3_rl);
		tv_create_runteam.setOnClickListener(this);
		moments_findalltxt.setOnClickListener(this);
		same_match_nodata.setOnClickListener(this);
		same_city_nodata.setOnClickListener(this);
		// headerView_1 takes list position 0 and headerView takes position 1, which is why
		// onItemClick subtracts 2 before indexing groupInfo.
		listview.addHeaderView(headerView_1);
		listview.addHeaderView(headerView);
		Map<String, String> param2 = new HashMap<>();
		param2.put("lang", SysConstants.LANG);
		param2.put("token",PreferenceUtils.getToken(getActivity()));
		// the run team status decides whether the "create run team" entries are shown
		VolleyJson.postJson("http://api.example:9999/marathon/im/getUserRunTeam", new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// This handler is created in onCreateView on the main thread, so its messages are
				// handled there and may touch views directly.
				switch (msg.what) {
				case 100:
					String result = (String) msg.obj;
					try {
						CommonResult commonResult = JsonUtils.getResult(result);
						// Only a retCode of 0 reads "status"; optString yields an empty string
						// when the key is absent, so no branch matches and both entries keep their
						// layout visibility.
						if (commonResult.getRetCode() == 0) {
							JSONObject jsonObject = new JSONObject(result);
							String status = jsonObject.optString("status");
							// For example, "0", "3" and "4" all show both entries, "1" and "2"
							// hide both, and a value such as "5" leaves them unchanged.
							if (status.equals("0")) {
								rl_create_liji.setVisibility(View.VISIBLE);
								rl_create.setVisibility(View.VISIBLE);
							}else if (status.equals("1")||status.equals("2")) {
								rl_create_liji.setVisibility(View.GONE);
								rl_create.setVisibility(View.GONE);
							}else if (status.equals("3")) {
								rl_create_liji.setVisibility(View.VISIBLE);
								rl_create.setVisibility(View.VISIBLE);
							}else if (status.equals("4")) {
								rl_create_liji.setVisibility(View.VISIBLE);
								rl_create.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e) {
						// A parse failure is printed and otherwise ignored, leaving visibility as
						// it was.
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		}, param2, getActivity());
		no1_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the first ranked city team; an empty cityId means nothing is launched, and
				// every numbered row passes the fixed type "3".
				if (sendGroup != null && sendGroup.cityTeam != null) {
					if (!sendGroup.cityTeam.get(0).cityId.equals("")) {
						startActivity(new Intent(getActivity(),RunGroupDetail.class).putExtra("name", sendGroup.cityTeam.get(0).cityName).putExtra("bg_url", sendGroup.cityTeam.get(0).picUrl).putExtra("type", "3").putExtra("cityId", sendGroup.cityTeam.get(0).cityId));
					}
				}
			}
		});
		ll_group_samecity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sendGroup != null && sendGroup.sameCity.size() >0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The whole list is passed as a Serializable extra under the key "same"; the
					// title extra tells RunGroupMore which list it is showing.
					bundle.putSerializable("same", (Serializable)sendGroup.sameCity);
					intent.putExtras(bundle);
					intent.putExtra("title", "同城跑团");
					intent.setClass(getActivity(), RunGroupMore.class);
					startActivity(intent);
				}
			}
		});
		ll_group_samegame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sendGroup != null && sendGroup.sameMatch.size() >0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The same "same" key is reused for every list, so RunGroupMore reads one key
					// no matter which header opened it.
					bundle.putSerializable("same", (Serializable)sendGroup.sameMatch);
					intent.putExtras(bundle);
					intent.putExtra("title", "同场比赛的跑团");
					intent.setClass(getActivity(), RunGroupMore.class);
					startActivity(intent);
				}
			}
		});
		maybe_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "may interest you" icon opens the full groupInfo list, the same data that
				// backs the main list's rows.
				if (sendGroup != null && sendGroup.groupInfo.size()>0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("same", (Serializable)sendGroup.groupInfo);
					intent.putExtras(bundle);
					intent.putExtra("title", "你可能感兴趣的群");
					intent.setClass(getActivity(), RunGroupMore.class);
					startActivity(intent);
				}
				
			}
		});
		no2_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sendGroup != null && sendGroup.cityTeam != null) {
					// The second and third rows mirror the first with indexes 1 and 2 of cityTeam.
					if (!sendGroup.cityTeam.get(1).cityId.equals("")) {
						startActivity(new Intent(getActivity(),RunGroupDetail.class).putExtra("name", sendGroup.cityTeam.get(1).cityName).putExtra("bg_url", sendGroup.cityTeam.get(1).picUrl).putExtra("type", "3").putExtra("cityId", sendGroup.cityTeam.get(1).cityId));
					}
				}
			}
		});
		no3_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sendGroup != null && sendGroup.cityTeam != null) {
					if (!sendGroup.cityTeam.get(2).cityId.equals("")) {
						startActivity(new Intent(getActivity(),RunGroupDetail.class).putExtra("name", sendGroup.cityTeam.get(2).cityName).putExtra("bg_url", sendGroup.cityTeam.get(2).picUrl).putExtra("type", "3").putExtra("cityId", sendGroup.cityTeam.get(2).cityId));
					}
				}
			}
		});
		listview.setOnItemClickListener(this);
		Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        param.put("token",PreferenceUtils.getToken(getActivity()));
        // The request is only sent while the fragment is attached, since both the token lookup and
        // VolleyJson take the activity.
        if (getActivity() !=null) {
        	VolleyJson.postJson("http://api.example:9999/marathon/im/sendGroup", handler, param,getActivity());
		}
        // These inner lists have no header rows, so position maps straight onto sameCity. They
        // only get an adapter after sendGroup is assigned, so there are no rows to click before
        // that.
        same_citygroup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
				if (sendGroup.sameCity.get(position).groupId != null) {
					if (!sendGroup.sameCity.get(position).groupId.equals("")) {
						// Only a non-null, non-empty groupId launches the detail screen, which
						// also receives the IMGroupID under "imgroupId".
						startActivity(new Intent(getActivity(), ImGroupDetial.class).putExtra("groupId", sendGroup.sameCity.get(position).groupId).putExtra("imgroupId", sendGroup.sameCity.get(position).IMGroupID));
					}
				}
			}
		});
        same_matchgroup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				if (sendGroup.sameMatch.get(position).groupId != null) {
					if (!sendGroup.sameMatch.get(position).groupId.equals("")) {
						startActivity(new Intent(getActivity(), ImGroupDetial.class).putExtra("groupId", sendGroup.sameMatch.get(position).groupId).putExtra("imgroupId", sendGroup.sameMatch.get(position).IMGroupID));
					}
				}
			}
		});
        city_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens RunChart with the flag "1".
				startActivity(new Intent(getActivity(), RunChart.class).putExtra("flg", "1"));
			}
		});
		// The label containers forward their clicks with performClick, so the icon and its text
		// trigger one action.
		View cityAllWord = headerView.findViewById(R.id.city_all_ll);
		cityAllWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				city_all.performClick();
			}
		});
		View maybeGroupWord = headerView.findViewById(R.id.maybe_group_ll);
		maybeGroupWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maybe_group.performClick();
			}
		});
	}
	
	 /**
	  * Receives the sendGroup response. Message 100 carries the response body as a String in obj,
	  * and message 101 only shows an error toast.
	  */
	 private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String result = (String) msg.obj;
				CommonResult commonResult = null;
				try {
					// If getResult throws, commonResult stays null and the update below is
					// skipped.
					commonResult = JsonUtils.getResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// getActivity can be null when the response arrives after the fragment has been
				// detached; the adapters, Glide and getResources all need it.
				if (commonResult != null && commonResult.getRetCode() == 0 && getActivity() != null) {
					sendGroup = JsonUtils.object(result, SendGroup.class);
					listview.setAdapter(new GroupFindAdapter(getActivity(), sendGroup.groupInfo,true));
					// A null list leaves both its placeholder text and its inner list as laid out.
					// An empty list shows the placeholder, which onClick makes clickable.
					if (sendGroup.sameCity!=null) {
						if (sendGroup.sameCity.size() == 0) {
							same_city_nodata.setVisibility(View.VISIBLE);
						}else{
							same_citygroup_listview.setAdapter(new GroupFindAdapter(getActivity(), sendGroup.sameCity,true));
							same_city_nodata.setVisibility(View.GONE);
						}
					}
					if (sendGroup.sameMatch!=null) {
						if (sendGroup.sameMatch.size()==0) {
							same_match_nodata.setVisibility(View.VISIBLE);
						}else{
							same_match_nodata.setVisibility(View.GONE);
							same_matchgroup_listview.setAdapter(new GroupFindAdapter(getActivity(), sendGroup.sameMatch,true));
						}
					}
					// The numbered city rows are filled last, once sendGroup holds the new data.
					setNumData();
				}
				break;
			case 101:
				if (getActivity()!=null) {
					Toast.makeText(getActivity(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			
		}

	 };
	/**
	 * Fills the numbered rows from cityTeam according to its size. For example, with 2 entries it
	 * sets both names as "province-city", loads both images with the default placeholder, hides
	 * all three rows, then shows rows 1 and 2. A size of 3 fills all three rows without changing
	 * visibility, and sizes above 3 change nothing.
	 */
	private void setNumData() {
		if (sendGroup.cityTeam != null) {
			if (sendGroup.cityTeam.size()==0) {
				setVisibleRL();
			}else if (sendGroup.cityTeam.size()==1) {
				no1_name.setText(sendGroup.cityTeam.get(0).provinceName+"-"+sendGroup.cityTeam.get(0).cityName);
				Glide.with(getActivity()).load(sendGroup.cityTeam.get(0).picUrl).placeholder(R.drawable.group_defaul).into(no1_img);
				setVisibleRL();
				no1_rl.setVisibility(View.VISIBLE);
			}else if (sendGroup.cityTeam.size() == 2) {
				no1_name.setText(sendGroup.cityTeam.get(0).provinceName+"-"+sendGroup.cityTeam.get(0).cityName);
				no2_name.setText(sendGroup.cityTeam.get(1).provinceName+"-"+sendGroup.cityTeam.get(1).cityName);
				Glide.with(getActivity()).load(sendGroup.cityTeam.get(0).picUrl).placeholder(R.drawable.group_defaul).into(no1_img);
				Glide.with(getActivity()).load(sendGroup.cityTeam.get(1).picUrl).placeholder(R.drawable.group_defaul).into(no2_img);
				setVisibleRL();
				no1_rl.setVisibility(View.VISIBLE);
				no2_rl.setVisibility(View.VISIBLE);
			}else if (sendGroup.cityTeam.size() == 3) {
				no1_name.setText(sendGroup.cityTeam.get(0).provinceName+"-"+sendGroup.cityTeam.get(0).cityName);
				no2_name.setText(sendGroup.cityTeam.get(1).provinceName+"-"+sendGroup.cityTeam.get(1).cityName);
				no3_name.setText(sendGroup.cityTeam.get(2).provinceName+"-"+sendGroup.cityTeam.get(2).cityName);
				try {
					Glide.with(getActivity()).load(sendGroup.cityTeam.get(0).picUrl).placeholder(R.drawable.group_defaul).into(no1_img);
					Glide.with(getActivity()).load(sendGroup.cityTeam.get(1).picUrl).placeholder(R.drawable.group_defaul).into(no2_img);
					Glide.with(getActivity()).load(sendGroup.cityTeam.get(2).picUrl).placeholder(R.drawable.group_defaul).into(no3_img);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Hides all three numbered rows so that setNumData can then show only the ones it filled.
	 */
	private void setVisibleRL() {
		no1_rl.setVisibility(View.GONE);
		no2_rl.setVisibility(View.GONE);
		no3_rl.setVisibility(View.GONE);
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// the list has two header views in front of the group items
		if (position >1) {
			// For example, position 2 is the first group row and reads groupInfo index 0.
			if (sendGroup.groupInfo.get(position-2).groupId != null) {
				if (!sendGroup.groupInfo.get(position-2).groupId.equals("")) {
					startActivity(new Intent(getActivity(),ImGroupDetial.class).putExtra("groupId", sendGroup.groupInfo.get(position-2).groupId).putExtra("imgroupId", sendGroup.groupInfo.get(position-2).IMGroupID));
				}
			}
		}
		
	}
	@Override
	public void onClick(View view) {
		// Dispatches the four text views that init registered with this fragment as listener.
		switch (view.getId()) {
		case R.id.tv_create_runteam:
			startActivity(new Intent(getActivity(), VipCommander.class));
			// The host activity is closed after VipCommander is launched.
			getActivity().finish();
			break;
		case R.id.moments_findalltxt:
			startActivity(new Intent(getActivity(), ImFindPersonSearch.class).putExtra("selectBtnFlag", "2"));
			break;
		case R.id.same_city_nodata:
			// These placeholder clicks only act when the stored "skipflag" preference reads false.
			if (!PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
				startActivity(new Intent(getActivity(), EditPersonalMsg.class));
			}
			break;
		case R.id.same_match_nodata:
			if (!PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
				startActivity(new Intent(getActivity(), FindGroupSameMatchOK.class));
			}
			break;

		default:
			break;
		}
		
	}
}
