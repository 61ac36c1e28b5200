/*
 * Builds a find-people screen: a ListView whose header holds three blocks of up to eight avatar
 * slots, filled from three server replies, with a user list below it filled from a fourth reply.
 * init, run from onCreateView, binds the header views. Unless the "skipflag" preference is set, it
 * also posts four requests, each paired with its own Handler. Each Handler's case 100 parses the
 * reply string into a shared field (findSameGame, findSameCity, findNearByPerson or sendFriend)
 * and shows as many slots as the list has entries. onClick and onItemClick later read those same
 * fields by index to open a profile screen, so they depend on the matching reply having arrived
 * first.
 */
package com.easemob.chatuidemo.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.peldanor.runderful.pojo.FindNearByPerson;
import com.peldanor.runderful.pojo.FindSameCity;
import com.peldanor.runderful.pojo.SendFriend;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.CommonResult;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.peldanor.runderful.adapter.FindPersonFragmentAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.VolleyJson;
import java.util.HashMap;
import java.util.Map;
import android.content.Intent;
import com.peldanor.runderful.util.CommonUtil;

// 找朋友首页
public class FindPersonFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Parsed reply for the request answered by handler. Its listUser list is the same list object
	 * given to FindPersonFragmentAdapter, and onItemClick indexes it with the row position minus
	 * one. It stays null until a successful reply arrives.
	 */
	private SendFriend sendFriend;
	/**
	 * Set by handlernear. Its fujin entries back avatar slots 9 to 16, and onClick reads the id of
	 * the entry for slot n at index n minus 9, so slot 12 reads index 3.
	 */
	private FindNearByPerson findNearByPerson;
	/**
	 * Set by handlersomecity. Its groupInfo entries back slots 17 to 24, and onClick reads the id
	 * field at index n minus 17, so slot 20 reads index 3.
	 */
	private FindSameCity findSameCity;
	/**
	 * Same FindSameCity type as findSameCity, but filled by handlersomegame. Its groupInfo backs
	 * slots 1 to 8, and onClick reads userId rather than id from it, at index n minus 1.
	 */
	private FindSameCity findSameGame;

	/**
	 * The only ListView of this screen. init adds the header holding all 24 slots, and handler
	 * later replaces its adapter once the user list arrives.
	 */
	private ListView listview;

	/**
	 * Avatar images in three blocks of eight: 1–8 belong to handlersomegame, 9–16 to handlernear
	 * and 17–24 to handlersomecity. Each handler writes list index k into the image numbered k
	 * plus the block's first number, so img19 shows groupInfo index 2 of the city reply.
	 */
	private ImageView matchdetail_img1
			, matchdetail_img2
			, matchdetail_img3
			, matchdetail_img4
			, matchdetail_img5
			, matchdetail_img6
			, matchdetail_img7
			, matchdetail_img8
			, matchdetail_img9
			, matchdetail_img10
			, matchdetail_img11
			, matchdetail_img12
			, matchdetail_img13
			, matchdetail_img14
			, matchdetail_img15
			, matchdetail_img16
			, matchdetail_img17
			, matchdetail_img18
			, matchdetail_img19
			, matchdetail_img20
			, matchdetail_img21
			, matchdetail_img22
			, matchdetail_img23
			, matchdetail_img24;

	/**
	 * Click targets and containers from the list header. matchdetail_llN wraps imgN, and the
	 * handlers make the _2 containers (ll1_2, ll9_2, ll17_2) visible only when a list has five or
	 * more entries. The group_* views, moments_findalltxt and group_conditionbtn open other
	 * screens. ll_no_load_1..3 are shown in place of data when skipflag is set.
	 */
	private LinearLayout moments_findalltxt
			, matchdetail_ll19
			, matchdetail_ll18
			, matchdetail_ll24
			, matchdetail_ll22
			, matchdetail_ll20
			, matchdetail_ll21
			, matchdetail_ll23
			, group_samematch
			, matchdetail_ll17
			, matchdetail_ll17_2
			, matchdetail_ll16
			, matchdetail_ll1
			, matchdetail_ll2
			, matchdetail_ll3
			, group_samecity
			, matchdetail_ll4
			, matchdetail_ll5
			, matchdetail_ll6
			, matchdetail_ll7
			, matchdetail_ll8
			, matchdetail_ll1_2
			, group_nearby
			, matchdetail_ll9
			, matchdetail_ll10
			, matchdetail_ll11
			, matchdetail_ll12
			, matchdetail_ll13
			, matchdetail_ll14
			, matchdetail_ll15
			, matchdetail_ll9_2
			, ll_no_load_1
			, ll_no_load_3
			, ll_no_load_2
			, group_conditionbtn
			;

	/**
	 * Root view inflated in onCreateView. init finds the ListView through it, so it must be
	 * assigned before init runs.
	 */
	private View view;


	
	/**
	 * Receives the reply to the same-match request that init posts. For what 100 it parses the
	 * string and, for a list of 1 to 8 entries, shows that many of slots 1–8 and loads each avatar
	 * with a placeholder chosen by the entry's sex. For what 101 it shows an error toast. Unlike
	 * the other two header handlers, it tests sex for null inline instead of normalising it first.
	 */
	private Handler handlersomegame = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// This handler treats 100 as a reply whose body is the String in obj and 101 as a
			// failure. Any other code falls to default and does nothing.
			switch (msg.what) {
			case 100: // response content
				// The cast assumes obj is a String whenever what is 100; any other object would
				// throw ClassCastException here.
				String contents = (String) msg.obj;
				CommonResult cr = null;
				// A parse failure is only printed. cr then stays null, the success branch is
				// skipped and the slots keep their previous state.
				try {
					cr = JsonUtils.getResult(contents);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Only retCode 0 counts as success. A non-zero code leaves findSameGame and the
				// slots unchanged and tells the user nothing.
				if (cr != null && cr.getRetCode() == 0) {
					// The same string is parsed a second time, now into FindSameCity. The result
					// replaces the field even when the new groupInfo size matches none of the
					// branches below, so onClick then reads the new list.
					findSameGame = JsonUtils.object(contents,FindSameCity.class);
					// There is exactly one branch for each list size from 1 to 8. An empty list or
					// one with more than 8 entries matches none, so earlier visibilities and
					// images stay as they were.
					if(findSameGame.groupInfo.size()==1){
					/**类型为1个人*/
					    matchdetail_ll1.setVisibility(View.VISIBLE);
				    	// Slots past the list size are set INVISIBLE rather than GONE, so they
				    	// keep their space in the row and the shown avatars stay in fixed
				    	// positions.
				    	matchdetail_ll2.setVisibility(View.INVISIBLE);
				    	matchdetail_ll3.setVisibility(View.INVISIBLE);
				    	matchdetail_ll4.setVisibility(View.INVISIBLE);
				    	// Placeholder choice: null and "1" both pass chat_man_small, "2" passes
				    	// chat_waman_small, and any other value skips setImage, so the image view
				    	// keeps whatever it showed before. The null test comes first, so equals is
				    	// never called on null.
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	
					}else if(findSameGame.groupInfo.size()==2){
					/**类型为2个人*/
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.INVISIBLE);
				    	matchdetail_ll4.setVisibility(View.INVISIBLE);
				    	// The same three-way choice is made for every entry, and groupInfo index k
				    	// goes into matchdetail_img(k+1) in every branch of this handler.
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	// Second entry to img2. For example, groupInfo with sexes ["2", null]
				    	// passes chat_waman_small for img1 and chat_man_small for img2.
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==3){
					/**类型为3个人*/
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	// Three entries: slots 1–3 are shown and slot 4 hidden. The branches for 1
				    	// to 4 entries never touch ll1_2.
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.INVISIBLE);
				    	// Entry order decides position: index 0 lands in img1 whatever its sex, so
				    	// the reply's order is the display order.
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	// Worked example for three entries with sexes "1", "3", "2": img1 gets
				    	// chat_man_small, img2 gets no setImage call because "3" matches nothing,
				    	// and img3 gets chat_waman_small.
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==4){
					/**类型为4个人*/
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	// Four entries fill slots 1–4. This is the largest size that leaves ll1_2
				    	// and ll5–ll8 untouched, so those keep whatever state an earlier larger
				    	// reply gave them.
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.VISIBLE);
				    	// Each of the four entries gets the same choice. Nothing is loaded into
				    	// img5–img8 here.
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(3).sex == null)    VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==5){
					/**类型为5个人*/
						matchdetail_ll1_2.setVisibility(View.VISIBLE);
						// Five entries: ll1_2, which is shown only from this size up, is made
						// visible together with ll1–ll5, and ll6–ll8 are hidden. So exactly one
						// slot beyond the first four is visible.
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.VISIBLE);
				    	matchdetail_ll5.setVisibility(View.VISIBLE);
				    	// Hiding ll6–ll8 explicitly clears any slots left visible by an earlier
				    	// reply with more entries.
				    	matchdetail_ll6.setVisibility(View.INVISIBLE);
				    	matchdetail_ll7.setVisibility(View.INVISIBLE);
				    	matchdetail_ll8.setVisibility(View.INVISIBLE);
				    	// Index 0 to img1. The nested conditions are the same in every branch;
				    	// only the index and the target image change.
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	// Index 1 to img2. The sizes 1 to 8 repeat this block 1+2+…+8 = 36 times,
				    	// so a change to the placeholder rule has to be made in all 36 places in
				    	// this handler alone.
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(3).sex == null)    VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	// Index 4 to img5. get with a fixed index stays in range because this
				    	// branch runs only when the size is exactly 5.
				    	if(findSameGame.groupInfo.get(4).sex == null)    VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==6){
					/**类型为：6个人*/
						matchdetail_ll1_2.setVisibility(View.VISIBLE);
						// Six entries: ll1_2 and ll1–ll6 are visible, and ll7 and ll8 are hidden.
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.VISIBLE);
				    	matchdetail_ll5.setVisibility(View.VISIBLE);
				    	matchdetail_ll6.setVisibility(View.VISIBLE);
				    	matchdetail_ll7.setVisibility(View.INVISIBLE);
				    	matchdetail_ll8.setVisibility(View.INVISIBLE);
				    	// Worked example for six entries with sexes ["1","1","2",null,"2","x"]:
				    	// img1, img2 and img4 get chat_man_small, img3 and img5 get
				    	// chat_waman_small, and img6 gets no call.
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(3).sex == null)    VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(4).sex == null)    VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	// Index 5 to img6, the last slot filled for six entries. img7 and img8 are
				    	// not reloaded, but their containers are hidden.
				    	if(findSameGame.groupInfo.get(5).sex == null)    VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==7){
					/**类型为：7个人*/
						matchdetail_ll1_2.setVisibility(View.VISIBLE);
						// Seven entries: every slot except ll8 is visible.
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.VISIBLE);
				    	matchdetail_ll5.setVisibility(View.VISIBLE);
				    	matchdetail_ll6.setVisibility(View.VISIBLE);
				    	matchdetail_ll7.setVisibility(View.VISIBLE);
				    	matchdetail_ll8.setVisibility(View.INVISIBLE);
				    	// Seven entries are loaded, indexes 0–6 into img1–img7.
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(3).sex == null)    VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(4).sex == null)    VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(5).sex == null)    VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	// Index 6 to img7.
				    	if(findSameGame.groupInfo.get(6).sex == null)    VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(6).sex!=null&&findSameGame.groupInfo.get(6).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(6).sex!=null&&findSameGame.groupInfo.get(6).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==8){
					/**类型为：8个人*/
						matchdetail_ll1_2.setVisibility(View.VISIBLE);
						// Eight entries, the most this handler can show: ll1_2 and every slot
						// become visible. A ninth entry would make the list match no branch at
						// all.
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.VISIBLE);
				    	matchdetail_ll5.setVisibility(View.VISIBLE);
				    	matchdetail_ll6.setVisibility(View.VISIBLE);
				    	matchdetail_ll7.setVisibility(View.VISIBLE);
				    	matchdetail_ll8.setVisibility(View.VISIBLE);
				    	// Indexes 0–7 into img1–img8.
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(3).sex == null)    VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(4).sex == null)    VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(5).sex == null)    VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(6).sex == null)    VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(6).sex!=null&&findSameGame.groupInfo.get(6).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(6).sex!=null&&findSameGame.groupInfo.get(6).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	// Last slot: index 7 to img8.
				    	if(findSameGame.groupInfo.get(7).sex == null)    VolleyImageLoader.setImage(matchdetail_img8, findSameGame.groupInfo.get(7).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(7).sex!=null&&findSameGame.groupInfo.get(7).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img8, findSameGame.groupInfo.get(7).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(7).sex!=null&&findSameGame.groupInfo.get(7).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img8, findSameGame.groupInfo.get(7).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}
				}
				// Ends case 100 whether or not the reply was usable.
				break;
			// Failure path: only a toast is shown; findSameGame and the slots keep their previous
			// contents.
			case 101: // parameter error
				// getActivity() is null once the fragment is detached, and getResources() would
				// throw on a detached fragment, so this check must come before it. Without braces,
				// the if covers only the single Toast statement.
				if (getActivity() != null)
				Toast.makeText(getActivity(), getResources().getString(
						R.string.error_params), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
		

    /**
     * Shows the avatars of the same-city group members (up to eight), picked by sex.
     */
    private Handler handlersomecity = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same codes as handlersomegame: 100 carries a reply body in obj, 101 is a failure,
            // and any other code does nothing.
            switch (msg.what) {
            case 100:
                String obj = (String) msg.obj;
                CommonResult cr = null;
                try {
                    // On a parse error cr stays null, so nothing below runs and the city slots
                    // keep their prior state.
                    cr = JsonUtils.getResult(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs both a parsed result and retCode 0.
                if (cr != null && cr.getRetCode() == 0) {
                    // Overwrites findSameCity, which onClick reads for slots 17–24.
                    findSameCity = JsonUtils.object(obj, FindSameCity.class);
                    // Replaces a null sex with the empty string so the later sex.equals calls
                    // cannot throw NullPointerException. "" matches neither "1" nor "2", so such
                    // an entry gets no setImage call. Unlike handlersomegame, a null sex here
                    // leaves the image as it was instead of showing chat_man_small.
                    for (int i = 0; i < findSameCity.groupInfo.size(); i++)
                        if (findSameCity.groupInfo.get(i).sex == null) findSameCity.groupInfo.get(i).sex = "";
                    
                    // One branch for each size from 1 to 8, covering slots 17–24. A size of 0 or
                    // above 8 changes nothing on screen.
                    if(findSameCity.groupInfo.size()==1){
                        matchdetail_ll17.setVisibility(View.VISIBLE);                      
                        // Unused slots in this block become INVISIBLE, so slot 17 keeps its
                        // position.
                        matchdetail_ll18.setVisibility(View.INVISIBLE);
                        matchdetail_ll19.setVisibility(View.INVISIBLE);
                        matchdetail_ll20.setVisibility(View.INVISIBLE);
                        // "1" selects chat_man_small and "2" selects chat_waman_small. After the
                        // normalising loop, an empty sex fails both tests.
                        if(findSameCity.groupInfo.get(0).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(0).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                       
                    }
                    else if(findSameCity.groupInfo.size()==2){
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.INVISIBLE);
                        matchdetail_ll20.setVisibility(View.INVISIBLE);
                        if(findSameCity.groupInfo.get(0).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(0).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        // Index 1 to img18. For two entries with sexes "2" and "", img17 gets
                        // chat_waman_small and img18 is not reloaded, although ll18 is visible.
                        if(findSameCity.groupInfo.get(1).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(1).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        
                    }
                    else if(findSameCity.groupInfo.size()==3){
                        // Three entries: slots 17–19 are shown and slot 20 hidden. ll17_2 is
                        // untouched for 1 to 4 entries.
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.INVISIBLE);
                        // As in the other city branches, index k goes into img(17+k).
                        if(findSameCity.groupInfo.get(0).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(0).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(1).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(1).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(2).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(2).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                    }
                    else if(findSameCity.groupInfo.size()==4){
                        // Four entries fill ll17–ll20. ll17_2 and ll21–ll24 keep whatever state an
                        // earlier reply left.
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.VISIBLE);
                        if(findSameCity.groupInfo.get(0).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(0).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(1).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(1).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(2).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(2).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        // Index 3 to img20.
                        if(findSameCity.groupInfo.get(3).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(3).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }

                    }
                    else if(findSameCity.groupInfo.size()==5){
                        // Five or more entries also show ll17_2, which only these branches make
                        // visible, and set each of ll21–ll24 by count. For five entries, only ll21
                        // of that group is visible.
                        matchdetail_ll17_2.setVisibility(View.VISIBLE);
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.VISIBLE);
                        matchdetail_ll21.setVisibility(View.VISIBLE);
                        matchdetail_ll22.setVisibility(View.INVISIBLE);
                        matchdetail_ll23.setVisibility(View.INVISIBLE);
                        matchdetail_ll24.setVisibility(View.INVISIBLE);
                        // Worked example for five entries with sexes ["2","1","","1","2"]: img17
                        // gets chat_waman_small, img18 chat_man_small, img19 no call, img20
                        // chat_man_small and img21 chat_waman_small.
                        if(findSameCity.groupInfo.get(0).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(0).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(1).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(1).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(2).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(2).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(3).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(3).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        // Index 4 to img21.
                        if(findSameCity.groupInfo.get(4).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(4).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        
                    }
                    else if(findSameCity.groupInfo.size()==6){
                        // Six entries: ll17–ll22 are visible, and ll23 and ll24 are hidden.
                        matchdetail_ll17_2.setVisibility(View.VISIBLE);
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.VISIBLE);
                        matchdetail_ll21.setVisibility(View.VISIBLE);
                        matchdetail_ll22.setVisibility(View.VISIBLE);
                        matchdetail_ll23.setVisibility(View.INVISIBLE);
                        matchdetail_ll24.setVisibility(View.INVISIBLE);
                        // From here the test is written as "1".equals(sex), which is also false
                        // for null. After the normalising loop, both forms give the same result.
                        if("1".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        // Index 5 to img22.
                        if("1".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        
                    }
                    else if(findSameCity.groupInfo.size()==7){
                        // Seven entries: only ll24 is hidden.
                        matchdetail_ll17_2.setVisibility(View.VISIBLE);
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.VISIBLE);
                        matchdetail_ll21.setVisibility(View.VISIBLE);
                        matchdetail_ll22.setVisibility(View.VISIBLE);
                        matchdetail_ll23.setVisibility(View.VISIBLE);
                        matchdetail_ll24.setVisibility(View.INVISIBLE);
                        // Seven loads follow, indexes 0–6 into img17–img23.
                        if("1".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        // Index 6 to img23.
                        if("1".equals(findSameCity.groupInfo.get(6).sex)){
                            VolleyImageLoader.setImage(matchdetail_img23, findSameCity.groupInfo.get(6).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(6).sex)){
                            VolleyImageLoader.setImage(matchdetail_img23, findSameCity.groupInfo.get(6).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        
                    }else if(findSameCity.groupInfo.size()==8){
                        // Eight entries, the maximum: ll17_2 and all of ll17–ll24 are visible.
                        matchdetail_ll17_2.setVisibility(View.VISIBLE);
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.VISIBLE);
                        matchdetail_ll21.setVisibility(View.VISIBLE);
                        matchdetail_ll22.setVisibility(View.VISIBLE);
                        matchdetail_ll23.setVisibility(View.VISIBLE);
                        matchdetail_ll24.setVisibility(View.VISIBLE);
                        // Indexes 0–7 into img17–img24. This handler also repeats the sex choice
                        // 36 times across its branches.
                        if("1".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(6).sex)){
                            VolleyImageLoader.setImage(matchdetail_img23, findSameCity.groupInfo.get(6).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(6).sex)){
                            VolleyImageLoader.setImage(matchdetail_img23, findSameCity.groupInfo.get(6).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        // Index 7 to img24, the last city slot.
                        if("1".equals(findSameCity.groupInfo.get(7).sex)){
                            VolleyImageLoader.setImage(matchdetail_img24, findSameCity.groupInfo.get(7).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(7).sex)){
                            VolleyImageLoader.setImage(matchdetail_img24, findSameCity.groupInfo.get(7).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                    }
                    // Leaves the switch from inside the success branch. The break after it runs
                    // when parsing failed or retCode was not 0, so both paths end case 100.
                    break;
                }
                break;

            // Failure: a toast is shown only while the fragment is attached; findSameCity is left
            // as it was.
            case 101:                
                if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT)
                        .show();
                break;

            default:
                break;
        }}
    };

	
	/**
	 * nearby list data handle: shows up to eight nearby people's avatars
	 * according to how many results came back
	 */
	private Handler handlernear = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Handles the reply to the request init posts with pageNo "1" and this handler as
			// target. Its list field is fujin rather than groupInfo, and it fills slots 9–16.
			switch (msg.what) {
			case 100:
				// query succeeded
				String json = (String) msg.obj;
				CommonResult cr = null;
				try {
					// Errors here are printed and leave cr null, which skips the success branch.
					cr = JsonUtils.getResult(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// retCode 0 is the only accepted result. Anything else leaves findNearByPerson as
				// it was, so onClick keeps reading the previous list.
				if (cr != null && cr.getRetCode() == 0) {
					// success
					findNearByPerson = JsonUtils.object(json, FindNearByPerson.class);
					// A null sex becomes "", so the equals calls below cannot throw. Such entries
					// keep their visible slot but get no setImage call.
					for (int i = 0; i < findNearByPerson.fujin.size(); i++)
						if (findNearByPerson.fujin.get(i).sex == null) findNearByPerson.fujin.get(i).sex = "";
					// Each size from 1 to 8 has a branch. It sets ll9–ll12, and for five or more
					// entries also ll9_2 and ll13–ll16, then loads fujin index k into img(9+k).
					if (findNearByPerson.fujin.size() == 1) {// only one matched person
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.INVISIBLE);
						matchdetail_ll11.setVisibility(View.INVISIBLE);
						matchdetail_ll12.setVisibility(View.INVISIBLE);
						// "1" picks chat_man_small and "2" picks chat_waman_small. The same
						// drawable is passed for both placeholder arguments.
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 2) {
						// Two entries: ll9 and ll10 are visible, and the rest of the first four
						// are hidden.
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.INVISIBLE);
						matchdetail_ll12.setVisibility(View.INVISIBLE);
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						// Index 1 to img10. For example, fujin sexes ["1","2"] give img9
						// chat_man_small and img10 chat_waman_small.
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 3) {
						// Three entries: ll12 is the only one of ll9–ll12 hidden.
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.INVISIBLE);
						// Index 0 to img9, index 1 to img10 and index 2 to img11.
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 4) {
						// Four entries fill ll9–ll12. ll9_2 and ll13–ll16 are not touched, so they
						// keep whatever state an earlier larger reply gave them.
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.VISIBLE);
						// Four loads, indexes 0–3 into img9–img12.
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(3).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(3).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 5) {
						// Five entries: ll9_2 is shown, and ll13 is the only visible slot beyond
						// ll9–ll12.
						matchdetail_ll9_2.setVisibility(View.VISIBLE);
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.VISIBLE);
						matchdetail_ll13.setVisibility(View.VISIBLE);
						matchdetail_ll14.setVisibility(View.INVISIBLE);
						matchdetail_ll15.setVisibility(View.INVISIBLE);
						matchdetail_ll16.setVisibility(View.INVISIBLE);
						// Index 0 to img9, as in every nearby branch. All 36 repeated blocks in
						// this handler follow the one mapping, index k to img(9+k).
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(3).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(3).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						// Index 4 to img13.
						if (findNearByPerson.fujin.get(4).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(4).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 6) {
						// Six entries: ll15 and ll16 are hidden.
						matchdetail_ll9_2.setVisibility(View.VISIBLE);
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.VISIBLE);
						matchdetail_ll13.setVisibility(View.VISIBLE);
						matchdetail_ll14.setVisibility(View.VISIBLE);
						matchdetail_ll15.setVisibility(View.INVISIBLE);
						matchdetail_ll16.setVisibility(View.INVISIBLE);
						// Six loads, indexes 0–5 into img9–img14.
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(3).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(3).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(4).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(4).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						// Index 5 to img14.
						if (findNearByPerson.fujin.get(5).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(5).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 7) {
						// Seven entries: only ll16 is hidden.
						matchdetail_ll9_2.setVisibility(View.VISIBLE);
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.VISIBLE);
						matchdetail_ll13.setVisibility(View.VISIBLE);
						matchdetail_ll14.setVisibility(View.VISIBLE);
						matchdetail_ll15.setVisibility(View.VISIBLE);
						matchdetail_ll16.setVisibility(View.INVISIBLE);
						// Seven loads, indexes 0–6 into img9–img15.
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(3).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(3).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(4).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(4).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(5).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(5).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						// Index 6 to img15.
						if (findNearByPerson.fujin.get(6).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img15, findNearByPerson.fujin.get(6).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(6).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img15, findNearByPerson.fujin.get(6).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 8) {
						// Eight entries: ll9_2 and every nearby slot are shown. A list of nine
						// would match no branch.
						matchdetail_ll9_2.setVisibility(View.VISIBLE);
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.VISIBLE);
						matchdetail_ll13.setVisibility(View.VISIBLE);
						matchdetail_ll14.setVisibility(View.VISIBLE);
						matchdetail_ll15.setVisibility(View.VISIBLE);
						matchdetail_ll16.setVisibility(View.VISIBLE);
						// Eight loads, indexes 0–7 into img9–img16.
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(3).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(3).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(4).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(4).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(5).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(5).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(6).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img15, findNearByPerson.fujin.get(6).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(6).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img15, findNearByPerson.fujin.get(6).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						// Index 7 to img16, the last nearby slot.
						if (findNearByPerson.fujin.get(7).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img16, findNearByPerson.fujin.get(7).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(7).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img16, findNearByPerson.fujin.get(7).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					}
				}

				// Ends case 100 for both the success path and the skipped one.
				break;
			// Failure uses the error_params string, like the other two header handlers. Only
			// handler uses access_network_failed.
			case 101:
				// query failed
				if (getActivity() != null)
				Toast.makeText(getActivity(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};


  /**
   * Receives the user-list reply, the first of the four requests init posts. On what 100 with
   * retCode 0, it stores the parsed SendFriend and sets a new adapter over its listUser, replacing
   * the empty adapter from init. On what 101 it shows the access_network_failed toast.
   */
  private Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case 101:
        // Same detached-fragment guard as the other handlers; getResources() needs an attached
        // fragment.
        if (getActivity()!=null)
          Toast.makeText(getActivity(), getResources().getString(R.string.access_network_failed), Toast.LENGTH_SHORT).show();
        break;
      case 100:
        // The cast assumes the reply body is a String.
        String str = (String) msg.obj;
        CommonResult cr = null;
        try {
          // A parse failure leaves cr null, and the list keeps the empty adapter from init.
          cr = JsonUtils.getResult(str);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if(cr != null && cr.getRetCode() == 0){
          // Kept in a field because onItemClick indexes sendFriend.listUser. If this line never
          // runs, sendFriend stays null.
          sendFriend = JsonUtils.object(str, SendFriend.class);
          // A new adapter replaces the placeholder from init. The header added in init stays,
          // because header views belong to the ListView rather than to the adapter.
          listview.setAdapter(new FindPersonFragmentAdapter(getActivity(), sendFriend.listUser));
        }
      // Case 100 has no break, so it falls into default, which only breaks. Any code added to
      // default would also run after every reply.
      default:
        break;
      }
    }
  };

  /**
   * Inflates the layout without attaching it (attachToRoot false), because the fragment manager
   * adds the returned view itself. It then calls init, which needs view to be set and also posts
   * the network requests.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    view  =  inflater.inflate(R.layout.findpersonfragment, container,false);
    init();
    return view;
  }
  /**
   * Binds every header view and listener and installs an empty adapter. Then it either shows the
   * ll_no_load placeholders when skipflag is set, or hides them and posts four requests. This runs
   * on every onCreateView, so recreating the view fetches everything again.
   */
  private void init() {

    listview = (ListView) view.findViewById(R.id.listview);
    // The header is inflated through a LayoutInflater fetched from the Activity, with a null
    // parent, because it goes to addHeaderView rather than into a ViewGroup.
    LayoutInflater  lif = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View header = lif.inflate(R.layout.findpersonfragment_header, null);
    // Added before any setAdapter call. On older Android versions, addHeaderView after setAdapter
    // throws, so this order must be kept.
    listview.addHeaderView(header);
    {
      // Looked up in header, not view, so these ids must exist in findpersonfragment_header. A
      // missing id would leave a field null, and its setOnClickListener below would throw.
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

      // Images 1–24 use the same block split as the containers: 1–8, 9–16 and 17–24.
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

      // All slot containers and moments_findalltxt share this fragment as listener, and onClick
      // tells them apart by view id.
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
    // The group buttons and no-load views are found in the same header, outside the braces block.
    group_conditionbtn=(LinearLayout)header. findViewById(R.id.group_conditionbtn);
    group_nearby=(LinearLayout)header. findViewById(R.id.group_nearby);
    group_samecity=(LinearLayout)header. findViewById(R.id.group_samecity);
    group_samematch=(LinearLayout)header. findViewById(R.id.group_samematch);
    ll_no_load_1=(LinearLayout)header. findViewById(R.id.ll_no_load_1);
    ll_no_load_2=(LinearLayout)header. findViewById(R.id.ll_no_load_2);
    ll_no_load_3=(LinearLayout)header. findViewById(R.id.ll_no_load_3);
    // These four also go through onClick, so while skipflag is set they open only the popup.
    group_conditionbtn.setOnClickListener(this);
    group_nearby.setOnClickListener(this);
    group_samecity.setOnClickListener(this);
    group_samematch.setOnClickListener(this);
    // An adapter with a null list is set at once, so the header shows before any reply; handler
    // swaps in the real list later.
    listview.setAdapter(new FindPersonFragmentAdapter(getActivity(), null));
    // Item clicks also count the header as position 0, which onItemClick skips.
    listview.setOnItemClickListener(this);

    // Parameters for the user-list request only: groupId is the string "0", plus the language
    // constant and the stored token.
    Map<String, String> param= new HashMap<String, String>();
    param.put("groupId", "0");
    param.put("lang", SysConstants.LANG);
    param.put("token", PreferenceUtils.getToken(getActivity()));

    // With skipflag set, no request is posted. The four data fields stay null, and only the
    // ll_no_load views appear in place of data.
    if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
      ll_no_load_1.setVisibility(View.VISIBLE);
      ll_no_load_2.setVisibility(View.VISIBLE);
      ll_no_load_3.setVisibility(View.VISIBLE);
    }else if (!PreferenceUtils.getBoolean(getActivity(), "skipflag") ) {
      ll_no_load_1.setVisibility(View.GONE);
      ll_no_load_2.setVisibility(View.GONE);
      ll_no_load_3.setVisibility(View.GONE);
      // First request, answered through handler. The four requests are posted one after another,
      // and nothing here orders their replies; each handler updates only its own part of the
      // screen.
      VolleyJson.postJson("http://app.example:9999/marathon/im/sendFriend", handler, param, getActivity());



      // Each of the other three requests gets its own map with lang, token and pageNo "1". Unlike
      // param, these carry no groupId.
      Map<String, String> param4= new HashMap<String, String>();
      param4.put("lang", SysConstants.LANG);
      // getContext() is used here and getActivity() elsewhere. For an attached fragment, both
      // return the host Activity.
      param4.put("token", PreferenceUtils.getToken(getContext()));
      param4.put("pageNo", "1");
      // The reply goes to handlernear, which fills slots 9–16.
      VolleyJson.postJson("http://app.example:9999/marathon/im/fujin", handlernear, param4, getContext());

      Map<String, String> param2= new HashMap<String, String>();
      param2.put("lang", SysConstants.LANG);
      param2.put("token", PreferenceUtils.getToken(getActivity()));
      param2.put("pageNo", "1");
      // The reply goes to handlersomecity, which fills slots 17–24.
      VolleyJson.postJson("http://app.example:9999/marathon/im/findSameCity", handlersomecity, param2, getActivity());

      Map<String, String> param3= new HashMap<String, String>();
      param3.put("lang", SysConstants.LANG);
      param3.put("token", PreferenceUtils.getToken(getActivity()));
      param3.put("pageNo", "1");
      // The reply goes to handlersomegame, which fills slots 1–8.
      VolleyJson.postJson("http://app.example:9999/marathon/im/findSameMatchInfo", handlersomegame, param3, getActivity());
    }
  }

/**
 * Find-person screen. Clicks open the matching detail, list and search screens
 * or a person's profile.
 */

    @Override
    public void onClick(View v) {
        // Every click first checks skipflag. When it is set, whatever was clicked opens
        // CommonUtil.setSkipPop instead of navigating. Otherwise the view id picks a screen to
        // start. Slot clicks read the list entry behind that slot and open ImPersonalData with its
        // id as the "name" extra, skipping null ids and "admin".
        if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
            // Both branches pass the same string resource and drawable, so the popup does not
            // depend on SysConstants.LANG.
            if (SysConstants.LANG.equals("zh-cn")) {
                CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_paoyou),
                        R.drawable.skip_paoyou00);
            } else {
                CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_paoyou),
                        R.drawable.skip_paoyou00);
            }

        } else {
            // Ids without a case leave the switch with no action.
            switch (v.getId()) {
                case R.id.group_samematch:
                    // 相同赛事按钮
                    startActivity(new Intent(getActivity(), FindPersonSameMatchOK.class));
                    break;
                // selectBtnFlag is sent as the String "1", so the receiving screen has to read it
                // as a String extra.
                case R.id.moments_findalltxt:
                    // 跳转至发现好友全部列表
                    startActivity(new Intent(getActivity(), ImFindPersonSearch.class).putExtra("selectBtnFlag", "1"));
                    break;
                // Slot n of the match block reads findSameGame.groupInfo at index n minus 1 and
                // uses its userId. It assumes handlersomegame has stored a list long enough for
                // the clicked slot.
                case R.id.matchdetail_ll1:
                    // 1
                    if (findSameGame.groupInfo.get(0).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(0).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(0).userId));
                    }
                    break;
                // Index 1 for slot 2. Because the null test runs first, "admin".equals only has to
                // compare non-null ids.
                case R.id.matchdetail_ll2:
                    // 2
                    if (findSameGame.groupInfo.get(1).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(1).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(1).userId));
                    }
                    break;
                case R.id.matchdetail_ll3:
                    // 3
                    if (findSameGame.groupInfo.get(2).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(2).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(2).userId));
                    }
                    break;
                case R.id.matchdetail_ll4:
                    // 4
                    if (findSameGame.groupInfo.get(3).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(3).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(3).userId));
                    }
                    break;
                case R.id.matchdetail_ll5:
                    // 5
                    if (findSameGame.groupInfo.get(4).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(4).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(4).userId));
                    }
                    break;
                case R.id.matchdetail_ll6:
                    // 6
                    if (findSameGame.groupInfo.get(5).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(5).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(5).userId));
                    }
                    break;
                case R.id.matchdetail_ll7:
                    // 7
                    if (findSameGame.groupInfo.get(6).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(6).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(6).userId));
                    }
                    break;
                case R.id.matchdetail_ll8:
                    // 8
                    if (findSameGame.groupInfo.get(7).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(7).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(7).userId));
                    }
                    break;
                // Opens the full nearby screen; the slots below open single profiles.
                case R.id.group_nearby:
                    // 附近的人按钮
                    startActivity(new Intent(getActivity(), FindPersonNearbyOK.class));
                    break;
                // Nearby slots 9–16 read findNearByPerson.fujin at index n minus 9 and use the id
                // field, so slot 9 reads index 0.
                case R.id.matchdetail_ll9:
                    // 1
                    if (findNearByPerson.fujin.get(0).id != null && !"admin".equals(findNearByPerson.fujin.get(0).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(0).id));
                    }
                    break;
                case R.id.matchdetail_ll10:
                    // 2
                    if (findNearByPerson.fujin.get(1).id != null && !"admin".equals(findNearByPerson.fujin.get(1).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(1).id));
                    }
                    break;
                case R.id.matchdetail_ll11:
                    // 3
                    if (findNearByPerson.fujin.get(2).id != null && !"admin".equals(findNearByPerson.fujin.get(2).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(2).id));
                    }
                    break;
                case R.id.matchdetail_ll12:
                    // 4
                    if (findNearByPerson.fujin.get(3).id != null && !"admin".equals(findNearByPerson.fujin.get(3).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(3).id));
                    }
                    break;
                case R.id.matchdetail_ll13:
                    // 5
                    if (findNearByPerson.fujin.get(4).id != null && !"admin".equals(findNearByPerson.fujin.get(4).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(4).id));
                    }
                    break;
                case R.id.matchdetail_ll14:
                    // 6
                    if (findNearByPerson.fujin.get(5).id != null && !"admin".equals(findNearByPerson.fujin.get(5).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(5).id));
                    }
                    break;
                case R.id.matchdetail_ll15:
                    // 7
                    if (findNearByPerson.fujin.get(6).id != null && !"admin".equals(findNearByPerson.fujin.get(6).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(6).id));
                    }
                    break;
                // Slot 16 reads index 7, the last entry handlernear can show.
                case R.id.matchdetail_ll16:
                    // 8
                    if (findNearByPerson.fujin.get(7).id != null && !"admin".equals(findNearByPerson.fujin.get(7).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(7).id));
                    }
                    break;

                case R.id.group_samecity:
                    // 同城按钮
                    startActivity(new Intent(getActivity(), FindPersonSameCityOK.class));
                    break;
                // City slots 17–24 read findSameCity.groupInfo at index n minus 17 and use id. The
                // match block, though also a FindSameCity, uses userId.
                case R.id.matchdetail_ll17:
                    // 第1个
                    if (findSameCity.groupInfo.get(0).id != null && !"admin".equals(findSameCity.groupInfo.get(0).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(0).id));
                    }
                    break;
                case R.id.matchdetail_ll18:
                    // 第2个
                    if (findSameCity.groupInfo.get(1).id != null && !"admin".equals(findSameCity.groupInfo.get(1).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(1).id));
                    }
                    break;
                case R.id.matchdetail_ll19:
                    // 第3个
                    if (findSameCity.groupInfo.get(2).id != null && !"admin".equals(findSameCity.groupInfo.get(2).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(2).id));
                    }
                    break;
                case R.id.matchdetail_ll20:
                    // 第4个
                    if (findSameCity.groupInfo.get(3).id != null && !"admin".equals(findSameCity.groupInfo.get(3).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(3).id));
                    }
                    break;
                case R.id.matchdetail_ll21:
                    // 第5个
                    if (findSameCity.groupInfo.get(4).id != null && !"admin".equals(findSameCity.groupInfo.get(4).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(4).id));
                    }
                    break;
                case R.id.matchdetail_ll22:
                    // 第6个
                    if (findSameCity.groupInfo.get(5).id != null && !"admin".equals(findSameCity.groupInfo.get(5).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(5).id));
                    }
                    break;
                case R.id.matchdetail_ll23:
                    // 第7个
                    if (findSameCity.groupInfo.get(6).id != null && !"admin".equals(findSameCity.groupInfo.get(6).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(6).id));
                    }
                    break;
                // Slot 24 reads index 7.
                case R.id.matchdetail_ll24:
                    // 第8个
                    if (findSameCity.groupInfo.get(7).id != null && !"admin".equals(findSameCity.groupInfo.get(7).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(7).id));
                    }
                    break;
                case R.id.group_conditionbtn:
                    // 条件搜索按钮
                    startActivity(new Intent(getActivity(), FindPersonCondition.class));
                    break;

            }

        }
    }

    /**
     * Opens a profile for a list row. position counts the header as 0, so row position p maps to
     * listUser index p minus 1; the first user row, position 1, reads index 0. A null or empty id,
     * the id "admin", or a detached fragment opens nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header added in init, which has no user behind it.
        if (position > 0) {
            // Reads sendFriend, which handler sets only after a successful reply.
            String name = sendFriend.listUser.get(position - 1).id;
            // getActivity() is checked because building the Intent and starting it both need an
            // attached fragment.
            if (name != null && !name.equals("") && getActivity() != null) {
                // Repeats the null test on the same entry and adds the "admin" exclusion. Together
                // the two ifs require an id that is non-null, non-empty and not "admin".
                if (sendFriend.listUser.get(position - 1).id != null
                        && !"admin".equals(sendFriend.listUser.get(position - 1).id)) {
                    startActivity(new Intent(getActivity(), ImPersonalData.class)
                            .putExtra("name", sendFriend.listUser.get(position - 1).id));
                }

            }
        }
    }

}
