/*
 * Shows the details page of one chat group: header stats, a distance ranking list, the top four
 * members, and buttons to join, chat, exit, edit or share. initControl inflates three extra views
 * (header, own-rank row, exit footer), finds every widget and routes clicks to onClick. initData
 * takes two intent extras: "imgroupId", the IM-side id used for the chat SDK and ChatActivity, and
 * "groupId", the server id sent to every HTTP call. For logged-in users it checks membership on a
 * worker thread and posts the info request. The reply reaches handler, is parsed into
 * lookGroupInfo and rendered by setData. The join, exit and share requests answer through
 * handler1, handler2 and an inline handler, and an EventBus string event triggers a reload; the
 * label of sendMsg doubles as the member/non-member marker that several branches read.
 */
package com.easemob.chatuidemo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.GroupDetailAdapter;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.GroupOrderBy;
import com.peldanor.runderful.pojo.LookGroupInfo;
import com.peldanor.runderful.ui.PersonalCenter.credit.VipCommanderCard;
import com.peldanor.runderful.ui.PersonalCenter.mycash.CashAndCodeRecyclerViewAdapter;
import com.peldanor.runderful.ui.pop.CommonFullScreenPop;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.UIutils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.wlf.filedownloader.base.Log;
import org.wlf.filedownloader.util.NetworkUtil;

/**
 * 群聊详情页
 * */
public class ImGroupDetial extends UsualActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Ranking list. headerView is attached in initControl; the own-rank row and the exit footer
	 * are attached later, in setData, and only once.
	 */
	private ListView groupdetail_listview;
	/**
	 * Public and static, so the value is shared by every instance and outlives this screen;
	 * handler1 sets it to lookGroupInfo.type after a successful join.
	 */
	public static String group_type = "";
	private GroupDetailAdapter groupDetailAdapter;
	private TextView commontitle;
	private LinearLayout returnll, match_serchbtn, matchdetail_list,cancel_ll,
			matchdetail_ll1, matchdetail_ll2, matchdetail_ll3, matchdetail_ll4,
			group_noticelist;
	private RelativeLayout sharerll;
	private TextView match_sex, match_sui, match_province, match_city, match_km,
			match_count, tv_malabin, tv_money,  match_nming;
	private TextView MatchDetail_km1, MatchDetail_km2, MatchDetail_km3,
			MatchDetail_km4;
	private ImageView matchdetail_sex1, matchdetail_sex2, matchdetail_sex3,
			matchdetail_sex4, group_img, matchdetail_img1, group_invitation_card,
			matchdetail_img2, matchdetail_img3, matchdetail_img4,
			match_img_hear;
	private TextView MatchDetail_count, group_id, group_notice, sendMsg;
	private LinearLayout group_joinin;
	/**
	 * Holds the "imgroupId" extra, the IM-side id. It is the id used to open ChatActivity and the
	 * one passed as "userId" to the invitation card. Server requests use the "groupId" extra
	 * instead.
	 */
	private String groupId = "";
	/**
	 * Assigned on the worker thread in initData and read only inside the Runnable that the same
	 * thread posts afterwards, so the read always sees the fetched group.
	 */
	public EMGroup group;
	/**
	 * footView and headMySelf are inflated once in initControl. They reach the list only when
	 * setData finds the current user in the ranking.
	 */
	private View footView;
	private View headMySelf;
	private TextView match_title,tv_exit;
	private ImageButton change_group_img;
	private View change_group_img_ll;
	/**
	 * A new popup is built on each tv_exit click; the istrue and isfalse branches of onClick
	 * dismiss the most recently built one.
	 */
	private CommonFullScreenPop commonFullScreenPop;
	/**
	 * Parsed reply of the group-info request. It stays null until the first successful reply, and
	 * most click branches read it directly.
	 */
	private LookGroupInfo lookGroupInfo;
	/**
	 * Comes from the "VipListFlag" extra. Only the exact string "VipListFlag" enables the
	 * invitation-card logic; null or any other value leaves it off.
	 */
	private String vipListFlag;
	private LinearLayout ll_invitation;
	/**
	 * True when the group type is "3". setData stores it under the "grouptype" preference.
	 */
	private boolean isGroup;
	/**
	 * Snapshot of the text shown in group_notice after setData; this is what ImGroupNotice
	 * receives.
	 */
	private String notifyInfo;
	/**
	 * IM group id returned by a successful join. It is stored here only; the chat is opened with
	 * the value read straight from the response.
	 */
	private String IMGroupID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Paired with the unregister in onDestroy, so onEventMainThread receives String events for
		// as long as this activity exists.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgroupdetial);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initControl() {
		// The three layouts are inflated with a null parent. They are detached views until they
		// are added to the list as header or footer.
		LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = lif.inflate(R.layout.imgroupdetial_header,null);
		footView = lif.inflate(R.layout.imgroupdetail_foot, null);
		headMySelf = lif.inflate(R.layout.imgroupdetail_item_hear, null);
		commontitle = (TextView) findViewById(R.id.commontitle);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		// Widgets come from four sources: headerView, footView, headMySelf and the activity
		// layout. Each findViewById must use the view that owns the id, or it returns null.
		matchdetail_list = (LinearLayout) headerView.findViewById(R.id.matchdetail_list);
		group_joinin = (LinearLayout) findViewById(R.id.group_joinin);
		cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);
		sharerll = (RelativeLayout) findViewById(R.id.sharerll);

		// Closes the share panel that getShareUrl opens through setLayoutVisible.
		cancel_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sharerll.setVisibility(View.GONE);
			}
		});
		change_group_img = (ImageButton) headerView.findViewById(R.id.change_group_img);
		change_group_img_ll = headerView.findViewById(R.id.change_group_img_ll);
		group_img = (ImageView) headerView.findViewById(R.id.group_img);
		tv_malabin = (TextView) headerView.findViewById(R.id.tv_malabin);
		tv_money = (TextView) headerView.findViewById(R.id.tv_money);
		MatchDetail_count = (TextView) headerView.findViewById( R.id.MatchDetail_count);
		matchdetail_img1 = (ImageView) headerView.findViewById(R.id.matchdetail_img1);

		ll_invitation = (LinearLayout) headerView.findViewById(R.id.ll_invitation);
		group_invitation_card = (ImageView) headerView.findViewById(R.id.group_invitation_card);
		matchdetail_img2 = (ImageView) headerView.findViewById( R.id.matchdetail_img2);
		matchdetail_img3 = (ImageView) headerView.findViewById(R.id.matchdetail_img3);
		matchdetail_img4 = (ImageView) headerView.findViewById(R.id.matchdetail_img4);
		matchdetail_sex1 = (ImageView) headerView.findViewById(R.id.matchdetail_sex1);
		matchdetail_sex2 = (ImageView) headerView.findViewById(R.id.matchdetail_sex2);
		matchdetail_sex3 = (ImageView) headerView.findViewById(R.id.matchdetail_sex3);
		matchdetail_sex4 = (ImageView) headerView.findViewById(R.id.matchdetail_sex4);
		matchdetail_ll1 = (LinearLayout) headerView.findViewById(R.id.matchdetail_ll1);
		matchdetail_ll2 = (LinearLayout) headerView.findViewById(R.id.matchdetail_ll2);
		matchdetail_ll3 = (LinearLayout) headerView.findViewById( R.id.matchdetail_ll3);
		matchdetail_ll4 = (LinearLayout) headerView.findViewById( R.id.matchdetail_ll4);
		group_noticelist = (LinearLayout) headerView.findViewById( R.id.group_noticelist);
		MatchDetail_km1 = (TextView) headerView.findViewById( R.id.MatchDetail_km1);
		MatchDetail_km2 = (TextView) headerView.findViewById( R.id.MatchDetail_km2);
		MatchDetail_km3 = (TextView) headerView.findViewById( R.id.MatchDetail_km3);
		MatchDetail_km4 = (TextView) headerView.findViewById( R.id.MatchDetail_km4);

		group_id = (TextView) headerView.findViewById(R.id.group_id);
		group_notice = (TextView) headerView.findViewById(R.id.group_notice);
		sendMsg = (TextView) findViewById(R.id.sendMsg);

		tv_exit = (TextView) footView.findViewById(R.id.tv_exit);
		match_img_hear = (ImageView) headMySelf.findViewById( R.id.match_img_hear);
		match_title = (TextView) headMySelf.findViewById( R.id.match_title);
		match_sex = (TextView) headMySelf.findViewById( R.id.match_sex);
		match_sui = (TextView) headMySelf.findViewById( R.id.match_sui);
		match_province = (TextView) headMySelf.findViewById( R.id.match_province);
		match_city = (TextView) headMySelf.findViewById( R.id.match_city);
		match_count = (TextView) headMySelf.findViewById( R.id.match_count);
		match_km = (TextView) headMySelf.findViewById( R.id.match_km);
		match_nming = (TextView) headMySelf.findViewById( R.id.match_nming);


		// All these listeners go to onClick, which dispatches on the view id.
		returnll.setOnClickListener(this);
		tv_exit.setOnClickListener(this);
		match_serchbtn.setOnClickListener(this);
		group_joinin.setOnClickListener(this);
		group_invitation_card.setOnClickListener(this);
		matchdetail_list.setOnClickListener(this);
		group_noticelist.setOnClickListener(this);
		matchdetail_ll1.setOnClickListener(this);
		matchdetail_ll2.setOnClickListener(this);
		matchdetail_ll3.setOnClickListener(this);
		matchdetail_ll4.setOnClickListener(this);
		change_group_img.setOnClickListener(this);
		change_group_img_ll.setOnClickListener(this);
		ll_invitation.setOnClickListener(this);

		groupdetail_listview = (ListView) findViewById(R.id.groupdetail_listview);
		// The header is added before any adapter is set. setData also adds the footer and the
		// own-rank header before it calls setAdapter. Keep this order, because older ListView
		// versions reject header and footer changes after an adapter is attached.
		groupdetail_listview.addHeaderView(headerView);
		groupdetail_listview.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// The same id ends up in groupId, where later clicks use it to open the chat.
		final String imgroupId = getIntent().getStringExtra("imgroupId");
		groupId = imgroupId;
		vipListFlag = getIntent().getStringExtra("VipListFlag");
		// Guest sessions (skipflag true) skip both the SDK lookup and the server request, so a
		// guest sees only the bare layout.
		Boolean skipflag2 = PreferenceUtils.getBoolean(getApplication(),"skipflag");// 判断是否为游客登录和正常登录，true:游客登录,false:正常登录
		if (skipflag2 == false) {
			// getGroupFromServer is a blocking network call, so it runs on a plain thread. Every
			// widget change is posted back with runOnUiThread.
			new Thread(new Runnable() {
				public void run() {
					String st12 = "";
					try {
						group = EMClient.getInstance().groupManager().getGroupFromServer(imgroupId);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String currentUser = EMClient.getInstance().getCurrentUser();
								// A user counts as a member when they appear in the member list,
								// as owner, or in the admin list. In that case the button shows
								// the send-message label. Otherwise the button keeps its layout
								// label and match_serchbtn is hidden.
								if (group.getMembers().contains(currentUser)
										|| group.getOwner().equals(currentUser)
										|| group.getAdminList().contains(currentUser)) {
									group_joinin.setVisibility(View.VISIBLE);
									sendMsg.setText(getResources().getString(R.string.send_message));
									// The label was set to send_message on the line above, so for
									// VIP entries this block always takes the first branch and
									// shows the invitation entry.
									if (vipListFlag != null && vipListFlag.equals("VipListFlag")) {//只有VIP会员权限才能进，ll_invitation才能显示
										if (sendMsg.getText().toString().equals(getResources().getString(R.string.send_message))) {
											ll_invitation.setVisibility(View.VISIBLE);
										} else if (sendMsg.getText().toString().equals("加入")) {
											ll_invitation.setVisibility(View.GONE);
										}
										group_invitation_card.setBackgroundResource(R.drawable.group_detail_fuli);
									}
								} else {
									group_joinin.setVisibility(View.VISIBLE);
									match_serchbtn.setVisibility(View.GONE);
								}
							}
						});
					} catch (HyphenateException e) {
						e.printStackTrace();
						st12 = getResources().getString(com.easemob.easeui.R.string.Failed_to_get_group_chat_information);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				}
			}).start();

			// 请求群组信息
			Map<String, String> param = new HashMap<String, String>();
			// The server expects its own id here, which is why the "groupId" extra is used and not
			// imgroupId. The reply comes back to handler with what 100 on success.
			param.put("id", getIntent().getStringExtra("groupId"));
			param.put("lang", SysConstants.LANG);
			param.put("token", PreferenceUtils.getToken(this));
			VolleyJson.postJson("http://api.marathonapp.example:9999/marathon/im/lookGroupInfo", handler, param, this);
		}
	}

	@Subscribe
	public void onEventMainThread(String strings) {
		// Any posted String that contains "editRunGroupInfo" repeats the info request. The reply
		// runs setData again, which builds a fresh adapter and refreshes the header.
		if (strings.contains("editRunGroupInfo")) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("id", getIntent().getStringExtra("groupId"));
			param.put("lang", SysConstants.LANG);
			param.put("token", PreferenceUtils.getToken(this));
			VolleyJson.postJson("http://api.marathonapp.example:9999/marathon/im/lookGroupInfo", handler, param, this);
		}
	}

	private void setData() {
		// USER_ID is the app account id. Further down, the ranking is also matched against the IM
		// current user, which is a different id.
		String myId = PreferenceUtils.getString(this, "USER_ID");
		// This reads the label as it stands before the ranking loop below can change it. On the
		// first render it may still be the layout default.
		if (vipListFlag != null && vipListFlag.equals("VipListFlag")) {//只有VIP会员权限才能进，ll_invitation才能显示
			if (sendMsg.getText().toString().equals(getResources().getString(R.string.send_message))) {
				ll_invitation.setVisibility(View.VISIBLE);
			} else if (sendMsg.getText().toString().equals("加入")) {
				ll_invitation.setVisibility(View.GONE);
			}
			group_invitation_card.setBackgroundResource(R.drawable.group_detail_fuli);
		}
		if (lookGroupInfo != null && lookGroupInfo.OrderBy != null) {
			// Any ranking entry whose userId equals USER_ID marks the viewer as a member by
			// switching the label to send_message. Later checks that compare with "加入" rely on
			// this.
			for (GroupOrderBy kil : lookGroupInfo.OrderBy) {
				if (kil.getUserId().equals(myId)) {
					sendMsg.setText(getResources().getString(R.string.send_message));

				}
			}
		}
		if (lookGroupInfo != null && lookGroupInfo.OrderBy != null) {
			// Only type "3" groups show the invitation entry. For such a group, the creator
			// (userGroup equal to USER_ID) always gets it. Other users keep its current visibility
			// unless the label still reads "加入", in which case it is hidden.
			if (lookGroupInfo.type.equals("3")) {
				if (lookGroupInfo.userGroup.equals(myId)) {
					sendMsg.setText(getResources().getString(R.string.send_message));
					ll_invitation.setVisibility(View.VISIBLE);
					group_invitation_card.setBackgroundResource(R.drawable.group_detail_fuli);
				} else {
					if (sendMsg.getText().toString().equals("加入")) {
						ll_invitation.setVisibility(View.GONE);
					}
				}
				if (vipListFlag != null && vipListFlag.equals("VipListFlag")) {//只有VIP会员权限才能进，ll_invitation才能显示
					group_invitation_card.setBackgroundResource(R.drawable.group_detail_fuli);
				}
			} else {// type 不为 3 时，不显示“请柬”模块
				ll_invitation.setVisibility(View.GONE);//无论从那个页面进入隐藏
			}
			// The loop finds the viewer's own row by whether its userId contains the IM current
			// user, then fills the pinned own-rank header from that entry.
			for (int position = 0; position < lookGroupInfo.OrderBy.size(); position++) {
				if (lookGroupInfo.OrderBy.get(position).getUserId().contains(EMClient.getInstance().getCurrentUser())) {
					// isHeadPlus lets the footer and own-rank header be added only once, even when
					// setData runs again after an edit event. Flag = 1 then tells onItemClick that
					// two header rows come before the data.
					if (isHeadPlus) {
						groupdetail_listview.addFooterView(footView, null, false);
						isHeadPlus = false;
						groupdetail_listview.addHeaderView(headMySelf);
					}
					Flag = 1;
					GroupOrderBy orderByself = lookGroupInfo.OrderBy.get(position);
					match_title.setText(orderByself.aliasName);
					// Sex "1" shows the male badge. Any other value, including an empty one, shows
					// the female badge.
					if (orderByself.sex.equals("1")) {
						match_sex.setBackgroundResource(R.drawable.match_boy1);
					} else {
						match_sex.setBackgroundResource(R.drawable.match_girl1);
					}
					match_sui.setText(orderByself.age);
					match_province.setText(orderByself.province);
					match_city.setText(orderByself.city);
					match_km.setText(CommonUtil.get2Float(orderByself.getSumKils()) + getResources().getString(R.string.unit_distance));
					// Ranks 1 to 3 use medal backgrounds with no text. Later ranks show a number,
					// one-based: position 5 displays "6" on the rank_num background.
					if (position == 0) {
						match_nming.setText("");
						match_nming.setBackgroundResource(R.drawable.group_first);
					} else if (position == 1) {
						match_nming.setText("");
						match_nming.setBackgroundResource(R.drawable.group_second);
					} else if (position == 2) {
						match_nming.setText("");
						match_nming.setBackgroundResource(R.drawable.group_third);
					} else if (position > 2) {
						match_nming.setText((position + 1) + "");
						match_nming.setBackgroundResource(R.drawable.rank_num);
					}

					VolleyImageLoader.setImage(match_img_hear, orderByself.pic, this,
							R.drawable.match_default, R.drawable.match_default, false);

				}
			}
		}
		// A new adapter is built over OrderBy on every call, replacing the previous list contents.
		groupDetailAdapter = new GroupDetailAdapter(this, lookGroupInfo.OrderBy);
		groupdetail_listview.setAdapter(groupDetailAdapter);
		// The edit controls for the group picture are shown only when userGroup equals the stored
		// "imuser" id. When userGroup is null, both controls keep their current state.
		if (lookGroupInfo.userGroup != null) {
			if (lookGroupInfo.userGroup.equals(PreferenceUtils.getString(this,"imuser"))) {
				change_group_img.setVisibility(View.VISIBLE);
				change_group_img_ll.setVisibility(View.VISIBLE);
			} else {
				change_group_img.setVisibility(View.GONE);
				change_group_img_ll.setVisibility(View.GONE);
			}
		}
		// Type "3" groups show the first groupInfo entry's description as the notice; other groups
		// show the notification field. groupInfo must have at least one entry, here and in the
		// lines that follow.
		if (lookGroupInfo.type.equals("3")) {
			group_notice.setText(lookGroupInfo.groupInfo.get(0).des);//得到的简介
		} else {
			group_notice.setText(lookGroupInfo.notification);
		}
		// Saved so that the group_noticelist click forwards exactly what is displayed.
		notifyInfo = group_notice.getText().toString();
		// Only the "zh-cn" language reads the Chinese name field; every other language reads
		// GroupName.
		if ("zh-cn".equals(SysConstants.LANG)) {
			commontitle.setText(lookGroupInfo.groupInfo.get(0).GroupName_cn);
		} else {
			commontitle.setText(lookGroupInfo.groupInfo.get(0).GroupName);
		}
		group_id.setText(getResources().getString(R.string.moments_groupnum) + lookGroupInfo.groupInfo.get(0).id);
		// Member count followed by the person unit, e.g. calCount 12 shows "12人".
		MatchDetail_count.setText(lookGroupInfo.calCount + "人");
		// Both totals overwrite the layout text only when they are non-null and non-empty.
		// Otherwise the previous text stays.
		if (lookGroupInfo.marlaTatol != null && !"".equals(lookGroupInfo.marlaTatol)) {
			tv_malabin.setText(lookGroupInfo.marlaTatol);
		}
		if (lookGroupInfo.moneyTotal != null && !"".equals(lookGroupInfo.moneyTotal)) {
			tv_money.setText(lookGroupInfo.moneyTotal);
		}

		Log.e("type", lookGroupInfo.type + "");
		// Type "3" pictures come from teamUrl through Glide, center-cropped. Other types use pic
		// through VolleyImageLoader. The change-picture click chooses its URL by the same rule.
		if (lookGroupInfo.type != null && lookGroupInfo.type.equals("3")) {
			isGroup = true;
			Glide.with(this)
					.load(lookGroupInfo.groupInfo.get(0).teamUrl)
					.placeholder(R.drawable.group_defaul)
					.error(R.drawable.group_defaul).centerCrop().into(group_img);
			if (vipListFlag != null && vipListFlag.equals("VipListFlag")) {//只有VIP会员权限才能进，ll_invitation才能显示
				ll_invitation.setVisibility(View.VISIBLE);
				group_invitation_card.setBackgroundResource(R.drawable.group_detail_fuli);
			}
		} else {
			isGroup = false;
			VolleyImageLoader.setImage(group_img, lookGroupInfo.groupInfo.get(0).pic,this, R.drawable.group_defaul,R.drawable.group_defaul, false);
		}
		// Persists the group kind so other screens can read "grouptype" from preferences.
		PreferenceUtils.setBoolean(this,"grouptype",isGroup);
		// GroupKils feeds the four top-member slots. Sizes 1 to 4 make that many slots visible and
		// fill them. An empty list or more than four entries matches no branch, so no slot is
		// touched. In each filled slot, sex "1" picks the male badge and placeholder, any other
		// value the female ones.
		if (lookGroupInfo.GroupKils.size() == 1) {
			matchdetail_ll1.setVisibility(View.VISIBLE);
			if (lookGroupInfo.GroupKils.get(0).sex.equals("1")) {
				matchdetail_sex1.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(matchdetail_img1,lookGroupInfo.GroupKils.get(0).pic, this, R.drawable.chat_man_small,R.drawable.chat_man_small, false);

			} else {
				matchdetail_sex1.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(matchdetail_img1,lookGroupInfo.GroupKils.get(0).pic,this, R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
			}
			// getKim formats the raw Kils value for display under the avatar.
			MatchDetail_km1.setText(UIutils.getKim(lookGroupInfo.GroupKils.get(0).Kils));
		} else if (lookGroupInfo.GroupKils.size() == 2) {
			matchdetail_ll1.setVisibility(View.VISIBLE);
			matchdetail_ll2.setVisibility(View.VISIBLE);
			if (lookGroupInfo.GroupKils.get(1).sex.equals("1")) {
				matchdetail_sex2.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(matchdetail_img1,lookGroupInfo.GroupKils.get(0).pic, this,
						R.drawable.chat_man_small, R.drawable.chat_man_small, false);
			} else {
				matchdetail_sex2.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(matchdetail_img1,lookGroupInfo.GroupKils.get(0).pic, this,
						R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
			}

			if (lookGroupInfo.GroupKils.get(0).sex.equals("1")) {
				matchdetail_sex1.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(matchdetail_img2,
						lookGroupInfo.GroupKils.get(1).pic, this,
						R.drawable.chat_man_small, R.drawable.chat_man_small,false);
			} else {
				matchdetail_sex1.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(matchdetail_img2,
						lookGroupInfo.GroupKils.get(1).pic, this,
						R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
			}
			MatchDetail_km1.setText(UIutils.getKim(lookGroupInfo.GroupKils.get(0).Kils));
			MatchDetail_km2.setText(UIutils.getKim(lookGroupInfo.GroupKils.get(1).Kils));
		} else if (lookGroupInfo.GroupKils.size() == 3) {
			matchdetail_ll1.setVisibility(View.VISIBLE);
			matchdetail_ll2.setVisibility(View.VISIBLE);
			matchdetail_ll3.setVisibility(View.VISIBLE);
			if (lookGroupInfo.GroupKils.get(0).sex.equals("1")) {
				matchdetail_sex1.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(matchdetail_img1,
						lookGroupInfo.GroupKils.get(0).pic, this,
						R.drawable.chat_man_small, R.drawable.chat_man_small, false);
			} else {
				matchdetail_sex1.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(matchdetail_img1,
						lookGroupInfo.GroupKils.get(0).pic, this,
						R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
			}


			if (lookGroupInfo.GroupKils.get(1).sex.equals("1")) {
				matchdetail_sex2.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(matchdetail_img2,
						lookGroupInfo.GroupKils.get(1).pic, this,
						R.drawable.chat_man_small, R.drawable.chat_man_small, false);
			} else {
				matchdetail_sex2.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(matchdetail_img2,
						lookGroupInfo.GroupKils.get(1).pic, this,
						R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
			}

			if (lookGroupInfo.GroupKils.get(2).sex.equals("1")) {
				matchdetail_sex3.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(matchdetail_img3,
						lookGroupInfo.GroupKils.get(2).pic, this,
						R.drawable.chat_man_small, R.drawable.chat_man_small, false);
			} else {
				matchdetail_sex3.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(matchdetail_img3,
						lookGroupInfo.GroupKils.get(2).pic, this,
						R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
			}
			MatchDetail_km1.setText(UIutils.getKim(lookGroupInfo.GroupKils.get(0).Kils));
			MatchDetail_km2.setText(UIutils.getKim(lookGroupInfo.GroupKils.get(1).Kils));
			MatchDetail_km3.setText(UIutils.getKim(lookGroupInfo.GroupKils.get(2).Kils));
		} else if (lookGroupInfo.GroupKils.size() == 4) {

			matchdetail_ll1.setVisibility(View.VISIBLE);
			matchdetail_ll2.setVisibility(View.VISIBLE);
			matchdetail_ll3.setVisibility(View.VISIBLE);
			matchdetail_ll4.setVisibility(View.VISIBLE);
			if (lookGroupInfo.GroupKils.get(0).sex.equals("1")) {
				matchdetail_sex1.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(matchdetail_img1,
						lookGroupInfo.GroupKils.get(0).pic, this,
						R.drawable.chat_man_small, R.drawable.chat_man_small,false);
			} else {
				matchdetail_sex1.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(matchdetail_img1,
						lookGroupInfo.GroupKils.get(0).pic, this,
						R.drawable.chat_waman_small,R.drawable.chat_waman_small,false);
			}
			if (lookGroupInfo.GroupKils.get(1).sex.equals("1")) {
				matchdetail_sex2.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(matchdetail_img2,
						lookGroupInfo.GroupKils.get(1).pic, this,
						R.drawable.chat_man_small, R.drawable.chat_man_small,false);
			} else {
				matchdetail_sex2.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(matchdetail_img2,
						lookGroupInfo.GroupKils.get(1).pic, this,
						R.drawable.chat_waman_small, R.drawable.chat_waman_small,false);
			}
			if (lookGroupInfo.GroupKils.get(2).sex.equals("1")) {
				matchdetail_sex3.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(matchdetail_img3,
						lookGroupInfo.GroupKils.get(2).pic, this,
						R.drawable.chat_man_small,
						R.drawable.chat_man_small,false);
			} else {
				matchdetail_sex3.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(matchdetail_img3,
						lookGroupInfo.GroupKils.get(2).pic, this,
						R.drawable.chat_waman_small,
						R.drawable.chat_waman_small,false);
			}
			if (lookGroupInfo.GroupKils.get(3).sex.equals("1")) {
				matchdetail_sex4.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(matchdetail_img4,
						lookGroupInfo.GroupKils.get(3).pic,this,
						R.drawable.chat_man_small, R.drawable.chat_man_small, false);
			} else {
				matchdetail_sex4.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(matchdetail_img4,
						lookGroupInfo.GroupKils.get(3).pic, this,
						R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
			}
			MatchDetail_km1.setText(UIutils.getKim(lookGroupInfo.GroupKils.get( 0).Kils));
			MatchDetail_km2.setText(UIutils.getKim(lookGroupInfo.GroupKils.get( 1).Kils));
			MatchDetail_km3.setText(UIutils.getKim(lookGroupInfo.GroupKils.get( 2).Kils));
			MatchDetail_km4.setText(UIutils.getKim(lookGroupInfo.GroupKils.get( 3).Kils));
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 100, the success code from VolleyJson, is handled. If parsing yields null,
			// setData is skipped and the page keeps its previous state.
			switch (msg.what) {
			case 100:
				String result = (String) msg.obj;
				lookGroupInfo = JsonUtils.object(result, LookGroupInfo.class);
				if (lookGroupInfo != null) {
					setData();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// A single dispatcher for the page widgets and for the buttons of the exit popup, which
		// receives this activity as its listener.
		switch (v.getId()) {
		case R.id.returnll:// 左上角返回按钮
			finish();
			break;
		case R.id.isfalse:// 退出群聊取消按钮
			commonFullScreenPop.pop.dismiss();
			break;
		case R.id.istrue:// 退出群聊确定按钮
			// Exit uses the server "groupId". The popup closes right away, without waiting; the
			// outcome arrives in handler2.
			Map<String, String> param1 = new HashMap<String, String>();
			param1.put("groupId", getIntent().getStringExtra("groupId"));
			param1.put("lang", SysConstants.LANG);
			param1.put("token", PreferenceUtils.getToken(this));
			VolleyJson.postJson("http://api.marathonapp.example:9999/marathon/im/exitGroup", handler2, param1, this);
			commonFullScreenPop.pop.dismiss();
			break;
		// Slot n opens the profile of GroupKils entry n-1 through setToClass, which skips null and
		// "admin" ids.
		case R.id.matchdetail_ll1:
			setToClass(lookGroupInfo.GroupKils.get(0).User_id);
			break;
		case R.id.matchdetail_ll2:
			setToClass(lookGroupInfo.GroupKils.get(1).User_id);
			break;
		case R.id.matchdetail_ll3:
			setToClass(lookGroupInfo.GroupKils.get(2).User_id);
			break;
		case R.id.matchdetail_ll4:
			setToClass(lookGroupInfo.GroupKils.get(3).User_id);
			break;
		case R.id.tv_exit:// 退出群聊弹窗
			// The exit confirmation popup is created here; its istrue and isfalse buttons come
			// back to this method.
			commonFullScreenPop =new CommonFullScreenPop(this,getResources().getString(R.string.moments_exitgrouphiht),this);
			commonFullScreenPop.showMenu();
			break;
		case R.id.group_joinin:
			Boolean skipflag3 = PreferenceUtils.getBoolean(this,"skipflag");// 判断是否为游客登录和正常登录，true:游客登录,false:正常登录
			// Guests get a login prompt instead of a join. Both language branches make the same
			// call.
			if (skipflag3) {
				if(SysConstants.LANG.equals("zh-cn")){
					CommonUtil.setSkipPop(this,getResources().getString(R.string.login_paoyou), R.drawable.skip_paoyou00);
				}else{
					CommonUtil.setSkipPop(this,getResources().getString(R.string.login_paoyou), R.drawable.skip_paoyou00);
				}
				break;
			} else {
				// Membership is read from the button label. Any label other than send_message
				// sends a join request, whose reply goes to handler1. The invitation entry is
				// hidden first.
				if (!sendMsg.getText().toString().equals(getResources().getString(R.string.send_message))) {
					ll_invitation.setVisibility(View.GONE);
					Map<String, String> param = new HashMap<String, String>();
					param.put("groupId", getIntent().getStringExtra("groupId"));
					param.put("lang", SysConstants.LANG);
					param.put("token", PreferenceUtils.getToken(this));
					VolleyJson.postJson("http://api.marathonapp.example:9999/marathon/im/addGroup", handler1, param, this);
				} else  {
					if (vipListFlag != null && vipListFlag.equals("VipListFlag")) {//只有VIP会员权限才能进，ll_invitation才能显示
						if (sendMsg.getText().toString().equals(getResources().getString(R.string.send_message))) {
							ll_invitation.setVisibility(View.VISIBLE);
						} else if (sendMsg.getText().toString().equals("加入")) {
							ll_invitation.setVisibility(View.GONE);
						}
					}
					// chatType 2 opens a group chat with the IM-side id. Nothing happens when that
					// id is empty.
					if (groupId != null && !groupId.equals("")) {
						// 群id
						Intent intent = new Intent(this, ChatActivity.class);
						intent.putExtra("chatType", 2);
						intent.putExtra("userId", groupId);
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.change_group_img_ll:
		case R.id.change_group_img:
			// Uses the same picture rule as setData: teamUrl for type "3", pic otherwise. The
			// current name, id, picture, city and description are handed to the edit screen.
			String pic = "";
			if (lookGroupInfo.type.equals("3")) {
				pic = lookGroupInfo.groupInfo.get(0).teamUrl;
			} else {
				pic = lookGroupInfo.groupInfo.get(0).pic;
			}
			startActivity(new Intent(this, VipGroupChange.class)
							.putExtra("GroupName",lookGroupInfo.groupInfo.get(0).GroupName)
							.putExtra("id", lookGroupInfo.groupInfo.get(0).id)
							.putExtra("pic", pic)
							.putExtra("cityName",lookGroupInfo.groupInfo.get(0).cityName)
							.putExtra("dec", lookGroupInfo.groupInfo.get(0).des));
			break;
		case R.id.ll_invitation:
		case R.id.group_invitation_card:
			// Offline users get a toast and nothing else. Online, the card screen opens and the
			// share URL request starts at the same time.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.run_share_fail_no_net, Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(this, VipCommanderCard.class)
					.putExtra("groupId", getIntent().getStringExtra("groupId"))
					.putExtra("userId", groupId)
					.putExtra("GroupName", commontitle.getText().toString().trim()));

			//显示share列表
				getShareUrl();

			break;
		case R.id.group_noticelist:
			// The screen opens only when the notification field is non-empty, but it passes
			// notifyInfo, which for type "3" holds the description.
			if (!lookGroupInfo.notification.equals("")) {
				startActivity(new Intent(this, ImGroupNotice.class)
						.putExtra("notice", notifyInfo));
			}
			break;
		case R.id.matchdetail_list:
			Boolean skipflag = PreferenceUtils.getBoolean(getApplicationContext(), "skipflag");//判断是否为游客登录和正常登录，true:游客登录,false:正常登录
			// Guests cannot open the member list; the screen receives the server group id.
			if(!skipflag) {
				startActivity(new Intent(this, ImGroupMember.class)
					.putExtra("groupId", getIntent().getStringExtra("groupId")));
			}
			break;
		}
	}

	/**
	 * 请求加群
	 */
	Handler handler1 = new Handler() {
		// Handles the join reply. On retCode 0 it shows a success toast, switches the label to
		// send_message and records the group type. If the response carries an IM group id, it
		// opens that chat and closes this page. Any other retCode shows the failure toast.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String result = (String) msg.obj;
				CommonResult commonResult = JsonUtils.object(result,CommonResult.class);
				if (commonResult.getRetCode() == 0) {
					Toast.makeText(ImGroupDetial.this,
							getResources().getString(R.string.moments_addgroupsuchiht),
							Toast.LENGTH_SHORT).show();
					sendMsg.setText(getResources().getString(R.string.send_message));
					Log.e("lcy1026","userId:"+getIntent().getStringExtra("groupId"));
					if (lookGroupInfo != null) {
						group_type = lookGroupInfo.type;
					}
					if (commonResult.getiMGroupID() != null) {
						IMGroupID =commonResult.getiMGroupID();
						Intent intent = new Intent(ImGroupDetial.this,ChatActivity.class);
						intent.putExtra("chatType", 2);
						intent.putExtra("userId", commonResult.getiMGroupID());
						intent.putExtra("GroupName", commontitle.getText().toString().trim());
						// This pause runs on the main thread, so the UI is blocked for one second
						// before the chat opens.
						SystemClock.sleep(1000);
						// finish runs right after the chat is launched, so the result of this
						// request never comes back to this page.
						startActivityForResult(intent, 0);
						finish();
					}
				} else {
					Toast.makeText(ImGroupDetial.this,getResources().getString(R.string.moments_addgroupfailhiht), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	Handler handler2 = new Handler() {
		// Handles the exit reply. On retCode 0 it resets the join UI and closes the page; any
		// other retCode only shows a toast.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					String result = (String) msg.obj;
					CommonResult commonResult = JsonUtils.object(result, CommonResult.class);
					if (commonResult.getRetCode() == 0) {
						Toast.makeText(ImGroupDetial.this, getResources().getString(R.string.moments_exitgroupsuchiht), Toast.LENGTH_SHORT).show();
						group_joinin.setVisibility(View.VISIBLE);
						sendMsg.setText("加入");
						ll_invitation.setVisibility(View.GONE);
						finish();
					} else {
						Toast.makeText(ImGroupDetial.this, getResources().getString(R.string.moments_exitgroupfailhiht), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Requests the team share picture URL with a loading animation running. On success it opens
	 * the share panel with that URL.
	 */
	private void getShareUrl() {
		loadingPop.start();// 开始加载动画
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(context));
		VolleyJson.postJson("http://api.marathonapp.example:9999/marathon/users/getTeamSharePicUrl", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The animation stops as the first step for every reply code, so code 101 stops it
				// a second time.
				loadingPop.stop();
				switch (msg.what) {
					case 100:// 成功
						String result = (String) msg.obj;
						try {
							// getResult reads only the status. The "path" field is then read from
							// the raw JSON again. Any parse exception is caught and printed, and
							// the panel stays hidden.
							CommonResult commonResult = JsonUtils.getResult(result);
							if (commonResult.getRetCode() == 0) {
								String path = new JSONObject(result).optString("path");
								sharerll.setVisibility(View.VISIBLE);
								setLayoutVisible(path);
								Log.e("图片的URL:", path + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 101:// 失败
						loadingPop.stop();
						break;
					default:
						break;
				}

			}
		}, param, this);
	}

	SpacesItemDecoration spacesItemDecoration = null;
	/**
	 * Builds the share grid inside the panel that getShareUrl has just made visible.
	 */
	private void setLayoutVisible(String path_url) {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_recyclerView);
		// The decoration is created once, with spacing 50, and removed before it is added again.
		// Without this, each share click would stack one more spacing layer on the items.
		if(spacesItemDecoration!=null){
			recyclerView.removeItemDecoration(spacesItemDecoration);
		}else{
			spacesItemDecoration = new SpacesItemDecoration(50);
		}
		recyclerView.addItemDecoration(spacesItemDecoration);
		// Three columns: the five share targets below fill one row of 3 and one row of 2.
		recyclerView.setLayoutManager( new GridLayoutManager(getApplicationContext(), 3));
		// Labels and icons are parallel arrays; index i of one must match index i of the other.
		// Add or remove entries in both together.
		String[] datasetTV = {  "微信",
				"朋友圈",
				getResources().getString(R.string.tencent_qq),
				"新浪微博",
				"FaceBook"};
		int[] bitmap = { R.drawable.logo_wechat,
				R.drawable.logo_wechatmoments,
				R.drawable.logo_qq,
				R.drawable.logo_sinaweibo,
				R.drawable.logo_facebook};

		CashAndCodeRecyclerViewAdapter adapter =
				new CashAndCodeRecyclerViewAdapter(datasetTV, bitmap, this, "", "", path_url, "");
		recyclerView.setAdapter(adapter);

	}
	/**
	 * 跳转个人信息页
	 */
	private void setToClass(String name) {
		// Opens a profile only for a non-null id that is not "admin".
		if(name!=null && !"admin".equals(name)) {
			startActivity(new Intent(this, ImPersonalData.class)
					.putExtra("name", name));
		}
	}

	/**
	 * Stays true until setData first attaches the own-rank header and footer, which keeps them
	 * from being added twice.
	 */
	private boolean isHeadPlus = true;
	
	/**
	 * 0 when the list has only headerView; 1 once the own-rank header is also attached.
	 * onItemClick uses it to turn list positions into ranking indexes.
	 */
	private int Flag = 0;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 is always headerView and is ignored. With Flag 0, data index = position - 1,
		// so tapping position 3 opens OrderBy[2]. With Flag 1, position 1 is the viewer's own row
		// and is ignored, and data index = position - 2. Entries with a null or "admin" userId
		// open nothing.
		if(position>0){
			if(Flag==0){				
				if(lookGroupInfo.OrderBy.get(position - 1).userId!=null 
						&& !"admin".equals(lookGroupInfo.OrderBy.get(position - 1).userId)){
					startActivity(new Intent(this, ImPersonalData.class)
							.putExtra("name", lookGroupInfo.OrderBy.get(position - 1).userId));
				}			
			}else if(Flag==1){
				if(position>1){
					if(lookGroupInfo.OrderBy.get(position - 2).userId!=null
							&& !"admin".equals(lookGroupInfo.OrderBy.get(position - 2).userId)){
						startActivity(new Intent(this, ImPersonalData.class)
								.putExtra("name", lookGroupInfo.OrderBy.get(position - 2).userId));
					}
				}				
			}		
		}
	}

}
