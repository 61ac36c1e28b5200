/*
 * Shows runners' help posts in a list and mirrors each post's collect flag into shared
 * preferences. The constructor writes a "publishID"+id boolean for every item, and it builds two
 * handlers that later flip that boolean and swap a button's background when they receive message
 * 22. getView fills a recycled row from the item at its position. It also attaches two click
 * listeners: one on the avatar, which opens the poster's personal page, and one on the body, which
 * opens the post detail screen.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.BangbangInfo.RunnerHelpInfo;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.ui.match.BangbangDetailActivity;
import com.easemob.chatuidemo.ui.ImPersonalData;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.SysTools;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class BangbangInfoAdapter extends BaseAdapter {

	private Context context;
	private List<RunnerHelpInfo> list;
	private List<Holder> holders = new ArrayList<>();
	private List<Integer> positions = new ArrayList<>();


	public BangbangInfoAdapter(Context context, final List<RunnerHelpInfo> list) {
		super();
		this.context = context;
		this.list = list;

		// A flag of "1" stores true and any other value stores false, so an item with id "57" and
		// flag "1" leaves "publishID57" set to true.
		if (list != null) {
			for(int i=0;i<list.size();i++){
				if(list.get(i).flag.equals("1")){
					PreferenceUtils.setBoolean(context, "publishID"+list.get(i).id, true);
				}else{
					PreferenceUtils.setBoolean(context, "publishID"+list.get(i).id, false);
				}
			}
		}
		// Both handlers index this captured list with msg.arg1, so arg1 must be a position in the
		// list given here; a later flashData does not change what they read.
		final List<RunnerHelpInfo> tempList = list;
		// On message 22 this marks item arg1 as not collected and shows the cancelled toast. It
		// then sets msg.obj, which must be an ImageButton, to the normal background. Created with
		// the no-argument Handler constructor, it runs on the Looper of the thread that built the
		// adapter.
		cancelhandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 22:
						PreferenceUtils.setBoolean(context, "publishID"+tempList.get(msg.arg1).id, false);
						SysTools.showShorterToast(context, context.getResources().getString(R.string.Has_been_cancelled), 1500);
						((ImageButton) msg.obj).setBackgroundResource(R.drawable.collect_normal);
						break;
					default:
						break;
				}
			}
		};

		// Message 100 parses msg.obj's string as a CommonResult. Message 22 is the collect
		// counterpart of cancelhandler: it stores true, shows a success toast and sets the
		// selected background on the ImageButton in msg.obj.
		collectHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 100:
						CommonResult commonResult  = JsonUtils.object(msg.obj.toString(), CommonResult.class);
						if(commonResult.getRetCode() == 0){
						}
						break;
					case 22:
						PreferenceUtils.setBoolean(context, "publishID"+tempList.get(msg.arg1).id, true);
						SysTools.showShorterToast(context, "收藏成功", 1500);
						((ImageButton) msg.obj).setBackgroundResource(R.drawable.collect_select);
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * Only the reference is swapped. Neither notifyDataSetChanged nor the publishID preferences
	 * are touched, so the rows change only when the caller triggers a redraw.
	 */
	public void flashData(List<RunnerHelpInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position.
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a recycled view this fresh holder is replaced by the one stored in the view's tag.
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_friends_help_twooo, null);
			holder.nicknameTextView = (TextView) convertView.findViewById(R.id.item_friends_help_nickname_tv);
			holder.dateTextView = (TextView) convertView.findViewById(R.id.item_friends_help_date_tv);
			holder.matchTextView = (TextView) convertView.findViewById(R.id.item_friends_help_match_tv);
			holder.forTextView = (TextView) convertView.findViewById(R.id.item_friends_help_for_tv);
			holder.forClickLinearLayout = (LinearLayout) convertView.findViewById(R.id.just_for_click);
			holder.titleNameTextView = (TextView) convertView.findViewById(R.id.item_friends_help_titlename_tv);
			holder.ivGender = (ImageView) convertView.findViewById(R.id.item_frinds_gender_iv);
			holder.tvServiceType = (TextView) convertView.findViewById(R.id.item_friends_help_style_tv);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		// The avatar view is looked up on every bind, for fresh and recycled rows alike.
		holder.picImageView = (ImageView) convertView.findViewById(R.id.item_friends_help_icon_iv);

		final RunnerHelpInfo runnerHelpInfo = list.get(position);

		holder.nicknameTextView.setText(runnerHelpInfo.aliasName);
		holder.matchTextView.setText(runnerHelpInfo.matchName);
		holder.forTextView.setText(runnerHelpInfo.serviceTypeName);

		holder.titleNameTextView.setText(runnerHelpInfo.title);
		// A missing date, or the literal "3000-01-01", shows the fixed text 待定 instead of a date.
		if (runnerHelpInfo.publishDate == null || runnerHelpInfo.publishDate.equals("3000-01-01")) {
			holder.dateTextView.setText("待定");
		} else {
			holder.dateTextView.setText(runnerHelpInfo.publishDate);
		}

		holder.otherUserID = runnerHelpInfo.userId;
		holder.collectFlag = runnerHelpInfo.flag;
		holder.position = position;

		String gender = runnerHelpInfo.sex;

		// Sex "1" shows the male icon and "2" the female icon. Any other value hides the icon with
		// INVISIBLE, so the row keeps its layout space.
		if ("1".equals(runnerHelpInfo.sex)) {
			holder.ivGender.setVisibility(View.VISIBLE);
			holder.ivGender.setImageResource(R.drawable.freind_help_gender_male);
		} else if ("2".equals(runnerHelpInfo.sex)) {
			holder.ivGender.setVisibility(View.VISIBLE);
			holder.ivGender.setImageResource(R.drawable.freind_help_gender_female);
		} else {
			holder.ivGender.setVisibility(View.INVISIBLE);
		}
		// Only serviceType "1" gets the offer style; every other value, null included, gets the
		// find style and colour.
		if ("1".equals(runnerHelpInfo.serviceType)) {
			holder.tvServiceType.setBackgroundResource(R.drawable.item_service_provide_shape);
			holder.tvServiceType.setText(context.getResources().getString(R.string.offer_service));
			holder.tvServiceType.setTextColor(Color.parseColor("#2cc2cd"));
		} else {
			holder.tvServiceType.setBackgroundResource(R.drawable.item_service_find_shape);
			holder.tvServiceType.setText(context.getResources().getString(R.string.find_servive));
			holder.tvServiceType.setTextColor(Color.parseColor("#3BD395"));
		}

		ImageView circleImageView = holder.picImageView;

		// An empty pic goes straight to the default drawable. Otherwise the image is loaded by
		// URL, with match_default passed for both drawable arguments.
		if (!runnerHelpInfo.pic.equals("")) {
			VolleyImageLoader.setImage(holder.picImageView, runnerHelpInfo.pic,
					context, R.drawable.match_default,
					R.drawable.match_default, false);
		} else {
			holder.picImageView.setImageResource(R.drawable.match_default);
		}

		// The listeners read list.get(p) at click time, so after flashData a click reads the new
		// list at the same index.
		final int p = position;
		circleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The personal page opens only when the userId is non-null, is not "admin" and the
				// "skipflag" preference is not true.
				if (list.get(p).userId != null
						&& !"admin".equals(list.get(p).userId)
						&& !PreferenceUtils.getBoolean(context, "skipflag")) {

					context.startActivity(new Intent(context,ImPersonalData.class).putExtra(
							"name", list.get(p).userId));
				}

			}
		});


		holder.forClickLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen receives the post id and the poster's sex as string extras
				// named "publishID" and "sex".
				Intent intent = new Intent(context, BangbangDetailActivity.class);
				Bundle bundle = new Bundle();
				String publishID = list.get(p).id;
				bundle.putString("publishID", publishID);
				bundle.putString("sex", list.get(p).sex);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		String userId = runnerHelpInfo.userId;
		String collectFlag = holder.collectFlag;

		return convertView;
	}

	/**
	 * The view fields are filled once per inflated row, while otherUserID, collectFlag and
	 * position are rewritten on every bind.
	 */
	class Holder {
		ImageView picImageView;
		ImageView iconImageView;
		TextView nicknameTextView;
		TextView dateTextView;
		TextView matchTextView;
		TextView forTextView;
		TextView describeTextView;
		TextView helpingTimesTextView;
		String otherUserID;
		LinearLayout forClickLinearLayout;
		TextView titleNameTextView;
		String collectFlag;
		int position;
		ImageView ivGender;
		TextView tvServiceType;

	}

	/**
	 * Both handlers are assigned in the constructor.
	 */
	private Handler cancelhandler ;
	private Handler collectHandler ;
}
