/*
 * Shows the members of a chat group in a list, one row per ImGroupMemberInfo, with name, sex
 * badge, avatar, age, count, distance, province, city and an add-friend control. The label on that
 * control is picked in a fixed order. First comes the public yz list of pending ids, then the
 * contact map read once in the constructor, then a stored per-user boolean keyed by the user id
 * plus "wait", and last the plain add label. The current user's own row is then overridden and
 * disabled. Taps on the add area are forwarded to the ListItemClickHelp callback with the row
 * view, parent, position and the add area's view id.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.ImGroupMemberInfo;
import com.peldanor.runderful.ui.match.ListItemClickHelp;
import com.peldanor.runderful.util.CommonUtil;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.DemoModel;
import com.easemob.easeui.domain.EaseUser;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleyImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/* ********************************
 *[ " <<<< ********************************************
 * Name  : ImgroupMemberAdapter
 * Touchs: 群的成员 
 ******************************** >>>>" ];
 */
public class ImgroupMemberAdapter extends BaseAdapter {

	/**
	 * Receives every tap on a row's add area; it must be non-null, since the click listener calls
	 * it directly.
	 */
	private ListItemClickHelp callback;
	private Context cxt;
	private ImGroupMemberInfo person;
	private List<ImGroupMemberInfo> personlist;
	   /**
	    * User ids added here by callers show the waiting label, and this check wins over the
	    * contact map.
	    */
	   public List<String> yz;
	    /**
	     * Read from the helper only in the constructor, so contacts added later are seen only if
	     * this map object itself changes.
	     */
	    Map<String, EaseUser> mapuser;
	    /**
	     * Compared with each member's userId to find the signed-in user's own row.
	     */
	    private String currentName;
	/**
	 * Shared across getView calls and reassigned on each call to the holder of the row being
	 * bound.
	 */
	private  ViewHolder viewHolder = null ;
	public ImgroupMemberAdapter(Context cxt,
			List<ImGroupMemberInfo> data,
			ListItemClickHelp callback) {
		this.cxt = cxt;
		yz = new ArrayList<String>();
		this.callback = callback;
		// The caller's list is kept by reference, so it must be non-null and changes to it show up
		// after the list is refreshed.
		this.personlist=data;
	    this.mapuser = DemoHelper.getInstance().getContactList();
	    DemoModel demoModel =  new DemoModel(cxt);
	    currentName = demoModel.getCurrentUsernName();
	}

	@Override
	public int getCount() {

		// No null check here, unlike the other adapters, so a null list fails on the first count.
		return personlist.size();
	}

	@Override
	public Object getItem(int position) {

		// Rows can't be fetched through the adapter; getItemId likewise returns 0 for every row.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(
					R.layout.match_sexorsign_litem, null);

			viewHolder.match_img = (ImageView) convertView
					.findViewById(R.id.match_img);
			viewHolder.match_title = (TextView) convertView
					.findViewById(R.id.match_title);

			viewHolder.match_sex = (TextView) convertView
					.findViewById(R.id.match_sex);
			viewHolder.match_sui = (TextView) convertView
					.findViewById(R.id.match_sui);
			viewHolder.match_province = (TextView) convertView
					.findViewById(R.id.match_province);
			viewHolder.match_city = (TextView) convertView
					.findViewById(R.id.match_city);
			viewHolder.match_count = (TextView) convertView
					.findViewById(R.id.match_count);
			viewHolder.match_km = (TextView) convertView
					.findViewById(R.id.match_km);
			viewHolder.match_add = (LinearLayout) convertView
					.findViewById(R.id.match_add);
			viewHolder.match_add_txt = (TextView) convertView
					.findViewById(R.id.match_add_txt);

			// The holder is kept on the view so a recycled row skips the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reassigned on every bind; the click listener below uses the captured position, not this
		// field.
		person = personlist.get(position);
		TextView mTextView = (TextView) convertView.findViewById(R.id.match_add_txt);
		viewHolder.match_title.setText(person.aliasName);

		// "1" picks the boy drawables and any other non-null value the girl ones. With sex null,
		// the sex background is cleared and the avatar uses the default drawable.
		if (person.sex != null) {
			if (person.sex.equals("1")) {
				viewHolder.match_sex.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(viewHolder.match_img, person.pic,cxt, R.drawable.chat_man_small, R.drawable.match_default, false);
			} else {
				viewHolder.match_sex.setBackgroundResource(R.drawable.match_girl1);
				VolleyImageLoader.setImage(viewHolder.match_img, person.pic,cxt, R.drawable.chat_waman_small, R.drawable.match_default, false);
			}

		} else {
			viewHolder.match_sex.setBackgroundResource(0);
			VolleyImageLoader.setImage(viewHolder.match_img, person.pic,cxt, R.drawable.match_default, R.drawable.match_default, false);
		}
		// The age text is the cleaned number from isNumNull followed by the age suffix string.
		viewHolder.match_sui
				.setText(CommonUtil.isNumNull(person.age) + cxt.getResources().getString(R.string.moments_age));

		viewHolder.match_count.setText(CommonUtil.isNumNull(person.count)
				+ cxt.getResources().getString(R.string.moments_chang));

		// sumKils passes through isNumNull, then get2Float, then gets the distance unit appended.
		viewHolder.match_km.setText(CommonUtil.get2Float(CommonUtil.isNumNull(person.sumKils)) + cxt.getResources().getString(R.string.unit_distance));
		viewHolder.match_province.setText(CommonUtil.isStrNull(person.province));
		viewHolder.match_city.setText(CommonUtil.isStrNull(person.city));

		// 获取用户是否好友 is true是好友 else
		if (yz.contains(person.userId)) {
			// Because this branch is checked first, an id in yz shows waiting even if it is
			// already in the contact map.
			viewHolder.match_add_txt.setText(cxt.getResources().getString(R.string.moments_waitfriends));
			viewHolder.match_add_txt.setTextColor(cxt.getResources().getColor(R.color.textColorHint));
			viewHolder.match_add_txt.setBackgroundResource(0);
		}else if(mapuser.containsKey(person.userId)){
			viewHolder.match_add_txt.setText(cxt.getResources().getString(R.string.moments_isfriends));
			viewHolder.match_add_txt.setTextColor(cxt.getResources().getColor(R.color.textColorHint));
			viewHolder.match_add_txt.setBackgroundResource(0);
			// Once the member is a contact, the stored wait flag is cleared, so later removal from
			// contacts shows add instead of waiting.
			PreferenceUtils.setBoolean(cxt, person.userId+"wait", false);
		}else if(PreferenceUtils.getBoolean(cxt, person.userId+"wait")){
			// A wait flag saved earlier keeps the waiting label across adapter instances.
			viewHolder.match_add_txt.setText(cxt.getResources().getString(R.string.moments_waitfriends));
			viewHolder.match_add_txt.setTextColor(cxt.getResources().getColor(R.color.textColorHint));
			viewHolder.match_add_txt.setBackgroundResource(0);
		}else{
		// Default state: the add label with the highlighted colour and background.
		viewHolder.match_add_txt.setText(cxt.getResources().getString(R.string.mymatch_add));
		viewHolder.match_add_txt.setTextColor(cxt.getResources().getColor(R.color.loginbtn_back));
		viewHolder.match_add_txt.setBackgroundResource(R.drawable.match_sign_bround);
		}
		// Runs after the friend chain and overrides it, so the signed-in user's own row always
		// reads as a friend and cannot be tapped.
		if(person.userId!=null && person.userId.equals(currentName)){
			viewHolder.match_add_txt.setText(cxt.getResources().getString(R.string.moments_isfriends));
			viewHolder.match_add_txt.setTextColor(cxt.getResources().getColor(R.color.textColorHint));
			viewHolder.match_add_txt.setBackgroundResource(0);
			viewHolder.match_add.setEnabled(false);
		} else {
			// Needed because a recycled view may come from the user's own row and still be
			// disabled.
			viewHolder.match_add.setEnabled(true);
		}
		
	
		// Final copies let the anonymous listener capture this row's position and view.
		final int position2 = position;
		final View v = convertView;
		// The id lets the callback tell the add area apart from other clickable parts of the row.
		final int id = viewHolder.match_add.getId();

		// Set on every bind, replacing the listener left from the row's previous position.
		viewHolder.match_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {

				callback.onClick(v, parent, position2, id);
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views of one inflated match_sexorsign_litem row.
	 */
	static class ViewHolder {
		ImageView match_img;
		TextView match_title;
		TextView match_sex;
		TextView match_sui;
		TextView match_km;
		TextView match_ismarathon;
		TextView match_province;
		TextView match_city;
		TextView match_count;
		LinearLayout match_add;
		TextView match_add_txt;
	}
	
}
