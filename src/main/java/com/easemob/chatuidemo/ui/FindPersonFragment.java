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

// 找朋友首页
public class FindPersonFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private SendFriend sendFriend;
	private FindNearByPerson findNearByPerson;
	private FindSameCity findSameCity;
	/**
	 * Same-game results use the FindSameCity type, the same one as same-city results.
	 */
	private FindSameCity findSameGame;

	private ListView listview;

	/**
	 * Twenty-four image fields, numbered 1 to 24 with no gaps.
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
	 * These layouts are declared out of numeric order, and some carry a _2 suffix, so use each
	 * name as it stands rather than counting.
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

	private View view;

}
