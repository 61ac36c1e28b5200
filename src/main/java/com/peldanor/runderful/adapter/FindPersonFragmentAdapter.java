/*
 * Binds a list of ListUser records to match_sexorsign_litem rows and lets the user send a friend
 * request from each row. getView fills a row through a ViewHolder kept in the row's tag, then
 * gives the add button one of three states: already a contact (id is a key of the contact map
 * taken at construction), request pending (a per-id boolean preference keyed id plus "wait"), or
 * addable. A click shows the pending look and calls addFrient, which stops at self or existing
 * contacts, otherwise sends the request on a worker thread and posts the result back through
 * runOnUiThread. The context must be an Activity, because addFrient casts it to one.
 */
package com.peldanor.runderful.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.ListUser;
import com.peldanor.runderful.util.CommonUtil;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.hyphenate.chat.EMClient;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleyImageLoader;

import java.util.List;
import java.util.Map;

public class FindPersonFragmentAdapter extends BaseAdapter {
	/**
	 * Holder of the row bound most recently; every getView call overwrites it, so it only means
	 * something within one call.
	 */
	private ViewHolder viewHolder = null;

	private Context cxt;
	private List<ListUser> listUser;
	/**
	 * Record of the row currently being bound; the click listener re-reads listUser by index
	 * instead, because this field changes as other rows bind.
	 */
	private ListUser person;
	
	/**
	 * Contact map obtained once from DemoHelper in the constructor; it decides the friend state in
	 * getView, while addFrient asks DemoHelper again at click time.
	 */
	private Map<String, EaseUser> mapuser;
	
	public FindPersonFragmentAdapter(Context cxt,
			List<ListUser> listUser) {
		this.cxt = cxt;
		this.mapuser=DemoHelper.getInstance().getContactList();
		this.listUser = listUser;
	}

	@Override
	public int getCount() {
		// A null list still reports one row, which getView hides as INVISIBLE; an empty list
		// reports zero rows.
		return listUser == null ? 1 : listUser.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// Only a new row is inflated and searched for child views; a recycled row brings its
		// holder back through the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(cxt).inflate(
					R.layout.match_sexorsign_litem, null);

			viewHolder.match_img = (ImageView) view
					.findViewById(R.id.match_img);
			viewHolder.match_title = (TextView) view
					.findViewById(R.id.match_title);
			viewHolder.match_sex = (TextView) view
					.findViewById(R.id.match_sex);
			viewHolder.match_sui = (TextView) view
					.findViewById(R.id.match_sui);
			viewHolder.match_province = (TextView) view
					.findViewById(R.id.match_province);
			viewHolder.match_city = (TextView) view
					.findViewById(R.id.match_city);
			viewHolder.match_count = (TextView) view
					.findViewById(R.id.match_count);
			viewHolder.match_km = (TextView) view
					.findViewById(R.id.match_km);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (listUser != null) {
			person = listUser.get(position);

			// The add button views are looked up on every bind rather than taken from the holder.
			final TextView match_add_txt = (TextView) view.findViewById(R.id.match_add_txt);
			// Contact state beats the pending flag and clears it. Example: with id "42" in the map
			// the row shows the friend label and writes 42wait=false.
			if(mapuser!=null&&mapuser.containsKey(person.id)){
				
				match_add_txt.setText(cxt.getResources().getString(R.string.moments_isfriends));
				match_add_txt.setTextColor(cxt.getResources().getColor(R.color.textColorHint));
				match_add_txt.setBackgroundResource(0);
				PreferenceUtils.setBoolean(cxt, person.id+"wait", false);
			}else{
				// Not a contact yet: a stored "<id>wait" of true shows the waiting label,
				// otherwise the add label with the loginbtn_back color and the match_sign_bround
				// background.
				if(PreferenceUtils.getBoolean(cxt,person.id+"wait")){
					match_add_txt.setText(cxt.getResources().getString(R.string.moments_waitfriends));
					match_add_txt.setTextColor(cxt.getResources().getColor(R.color.textColorHint));
					match_add_txt.setBackgroundResource(0);
				}else{
					match_add_txt.setText(cxt.getResources().getString(R.string.mymatch_add));
					match_add_txt.setTextColor(cxt.getResources().getColor(R.color.loginbtn_back));
					match_add_txt.setBackgroundResource(R.drawable.match_sign_bround);
				}
			}
			
			// Final copy of position for the listener, which reads the list element at that index
			// when clicked.
			final int index=position;
			final LinearLayout match_add = (LinearLayout) view.findViewById(R.id.match_add);
			// Each bind sets a new listener, replacing the one left from the row's previous item.
			match_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The waiting look appears before the request finishes; on failure addFrient
					// calls notifyDataSetChanged, and the rebind redraws the row from the contact
					// map and the stored flag.
					match_add_txt.setText(cxt.getResources().getString(R.string.moments_waitfriends));
					match_add_txt.setTextColor(cxt.getResources().getColor(R.color.textColorHint));
					match_add_txt.setBackgroundResource(0);
					// The toast and the pending flag follow the request once it is sent.
					addFrient(listUser.get(index).id);
					// Blocks repeat requests from this button view.
					match_add.setClickable(false);
				}
			});
			
			// aliasName must be non-null here because it is trimmed.
			viewHolder.match_title.setText(person.aliasName.trim());
			// sex "1" picks the male icon and placeholder, "2" the female ones, and null falls
			// back to male; any other value leaves the icon and image from the row's earlier
			// binding.
			if(person.sex!=null){
				if (person.sex.equals("1")) {
					viewHolder.match_sex.setBackgroundResource(R.drawable.match_boy1);
					VolleyImageLoader.setImage(viewHolder.match_img,person.pic,cxt,R.drawable.chat_man_small,R.drawable.chat_man_small,false);
				} else if(person.sex.equals("2")){
					viewHolder.match_sex.setBackgroundResource(R.drawable.match_girl1);
					VolleyImageLoader.setImage(viewHolder.match_img,person.pic,cxt,R.drawable.chat_waman_small,R.drawable.chat_waman_small,false);
				}
			}else{
				viewHolder.match_sex.setBackgroundResource(R.drawable.match_boy1);
				VolleyImageLoader.setImage(viewHolder.match_img,person.pic,cxt,R.drawable.chat_man_small,R.drawable.chat_man_small,false);
			}
			// Age, run count and distance pass through CommonUtil helpers before a localized unit
			// string is appended.
			viewHolder.match_sui.setText(CommonUtil.isNumNull(person.age)+cxt.getResources().getString(R.string.moments_age));
			viewHolder.match_count.setText(CommonUtil.isNumNull(person.count)+cxt.getResources().getString(R.string.moments_chang));
			viewHolder.match_km.setText(CommonUtil.get2Float(person.totalKils)+cxt.getResources().getString(R.string.unit_distance));
			viewHolder.match_province.setText(CommonUtil.isStrNull(person.province));
			viewHolder.match_city.setText(CommonUtil.isStrNull(person.city));
		}else{
			// Reached only for the single placeholder row that getCount reports for a null list.
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	
	private void addFrient(final String id) {
		// A request to the signed-in user's own id ends with a dialog before any contact lookup.
		if (EMClient.getInstance().getCurrentUser().equals(id)) {
			new EaseAlertDialog(cxt, R.string.not_add_myself).show();
			return;
		}
		// An existing contact gets no request, only one of two dialogs chosen by the check below.
		if (DemoHelper.getInstance().getContactList().containsKey(id)) {
			// 操作的id在黑名单中
			if (EMClient.getInstance().contactManager()
					.getBlackListUsernames().contains(id)) {
				new EaseAlertDialog(cxt, R.string.user_already_in_contactlist)
						.show();
				return;
			}

			new EaseAlertDialog(cxt, R.string.This_user_is_already_your_friend)
					.show();
			return;
		}

		cxt.getResources().getString(
				R.string.Is_sending_a_request);
		// addContact runs on a new thread, and each UI change afterward is posted through
		// runOnUiThread on the context cast to Activity.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The localized text is passed to addContact along with the target id.
					String s = cxt.getResources().getString(
							R.string.Add_a_friend);
					EMClient.getInstance().contactManager()
							.addContact(id, s);
					((Activity) cxt).runOnUiThread(new Runnable() {
						public void run() {
							// The "<id>wait" flag is written only after addContact returns, so
							// later binds of this id show the waiting label.
							PreferenceUtils.setBoolean(cxt, id+"wait", true);
							String s1 = cxt.getResources().getString(R.string.send_successful);
							Toast.makeText(
									cxt.getApplicationContext(),
									s1,
									Toast.LENGTH_SHORT).show();
						}
					});
				} catch (final Exception e) {
					((Activity) cxt).runOnUiThread(new Runnable() {
						public void run() {
							// The failure text gets the exception message appended, and the list
							// is rebound; no wait flag was written, so the row goes back to its
							// addable state.
							Toast.makeText(cxt.getApplicationContext(), cxt.getResources().getString(R.string.Request_add_buddy_failure) + e.getMessage(), Toast.LENGTH_SHORT).show();
							notifyDataSetChanged();
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Child views of one row, stored in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView match_img;
		TextView match_title;
		TextView match_sex;
		TextView match_ismarathon;
		TextView match_sui;
		TextView match_province;
		TextView match_city;
		TextView match_count;
		TextView match_km;
		TextView match_add_txt;
		LinearLayout match_add;
	}
}
