/*
 * Binds a list of collected help posts to swipeable RecyclerView rows. Each row shows the
 * nickname, match, service type, gender icon, title and date of the item at its position. The list
 * lives in a static field that both the constructor and flashData replace, so every instance reads
 * the same list. Rows report clicks two ways: the whole row forwards its adapter position to the
 * listener set with setOnItemClickListener, while the inner clickable layout opens
 * BangbangDetailActivity with the item's rsid as publishID.
 */
package com.peldanor.runderful.ui.fragment.mycollect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyCollectMatathonBangbang;
import com.peldanor.runderful.ui.PersonalCenter.mypublish.OnItemClickListener;
import com.peldanor.runderful.ui.match.BangbangDetailActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * My Friends Help Collection RecyclerView Adapter
 *
 */
public class MenuCollectAdapter extends SwipeMenuAdapter<MenuCollectAdapter.DefaultViewHolder> {
	/**
	 * Static, so assigning it from any instance changes what every instance of this adapter binds
	 * and counts.
	 */
	public static List<MyCollectMatathonBangbang.myprivateInfo> list;
	private OnItemClickListener mOnItemClickListener;
	private Context context;
	private List<Integer> positions = new ArrayList<>();
	private List<String> titles;
	private Handler cancelhandler;


	public MenuCollectAdapter(List<MyCollectMatathonBangbang.myprivateInfo> myprivate, Context context) {

		this.list = myprivate;

		this.context = context;
	}

	/**
	 * Swaps the backing list without notifying the RecyclerView, so rows change only after a
	 * notify call or a rebind.
	 */
	public void flashData(List<MyCollectMatathonBangbang.myprivateInfo> myprivate){

		this.list = myprivate;

	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public int getItemCount() {

		// A null list reports zero rows, so the adapter can be attached before any data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public View onCreateContentView(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the view itself; the parent is passed
		// only so the layout's params are resolved against it.
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collect_friends_help, parent, false);
		return convertView;
	}

	@Override
	public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
		// SwipeMenuAdapter passes in the view it prepared from onCreateContentView, and the holder
		// looks up its child views there.
		return new DefaultViewHolder(realContentView);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(DefaultViewHolder holder, final int position) {
		// The current listener is pushed into the holder on every bind, so a listener set after
		// rows exist reaches them once they rebind.
		holder.setOnItemClickListener(mOnItemClickListener);
		holder.nicknameTextView.setText(list.get(position).aliasName);
		// A missing match name shows a fixed fallback label instead of blank text.
		if (list.get(position).matchName_cn == null) {
			holder.matchTextView.setText("不限");
		} else {
			holder.matchTextView.setText(list.get(position).matchName_cn);
		}

		// 提供，寻求	对应上
		holder.forTextView.setText(list.get(position).serviceTypeName_cn);

		// 提供服务1，寻求服务2
		if (list.get(position).serviceType.equals("1")) {
			holder.tvServiceLei.setText(context.getResources().getString(R.string.offer_service));
		} else if (list.get(position).serviceType.equals("2")) {
			holder.tvServiceLei.setText(context.getResources().getString(R.string.find_servive));
		}

		// 性别
		String sex = list.get(position).sex;
		// Comparing from the literal side tolerates a null sex; any value other than "1" or "2"
		// hides the icon with INVISIBLE, which keeps its space in the row.
		if ("1".equals(list.get(position).sex)) {// 男
			holder.ivGender.setVisibility(View.VISIBLE);// 性别图标
			holder.ivGender.setImageResource(R.drawable.freind_help_gender_male);

		} else if ("2".equals(list.get(position).sex)) {// 女
			holder.ivGender.setVisibility(View.VISIBLE);// 性别图标

			holder.ivGender.setImageResource(R.drawable.freind_help_gender_female);

		} else {
			holder.ivGender.setVisibility(View.INVISIBLE);// 性别图标

		}

		holder.titleNameTextView.setText(list.get(position).title);
		holder.dateTextView.setText(list.get(position).publishDate);

		// The click handler reads list at click time, so it opens whatever item sits at this index
		// then, for example after flashData has replaced the list.
		final int p = position;
		holder.forClickLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Intent carries the item's rsid under the key publishID inside a bundle, and
				// the detail screen is started from the adapter's context.
				Intent intent=new Intent(context.getApplicationContext(),BangbangDetailActivity.class);
				Bundle bundle= new Bundle();
				String publishID=list.get(p).rsid;
				bundle.putString("publishID", publishID);
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

	}

	/**
	 * item的监听点击事件
	 *
	 */
	static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		ImageView picImageView;
		// 提供服务，寻求服务
		TextView tvServiceLei;
		// 性别
		ImageView ivGender;
		TextView nicknameTextView, matchTextView, forTextView, dateTextView,

				titleNameTextView;
		String collectFlag;
		LinearLayout forClickLinearLayout;
		OnItemClickListener mOnItemClickListener;
		/**
		 * Looks up each child view once per holder and makes the whole row the click target,
		 * handled by onClick below.
		 */
		public DefaultViewHolder(View convertView) {
			super(convertView);
			picImageView = (ImageView) convertView
					.findViewById(R.id.item_friends_help_icon_iv);
			tvServiceLei = (TextView) convertView
					.findViewById(R.id.item_frinds_service_leibie);
			ivGender = (ImageView) convertView
					.findViewById(R.id.item_frinds_gender_iv);
			nicknameTextView = (TextView) convertView
					.findViewById(R.id.item_friends_help_nickname_tv);
			dateTextView = (TextView) convertView
					.findViewById(R.id.item_friends_help_date_tv);
			matchTextView = (TextView) convertView
					.findViewById(R.id.item_friends_help_match_tv);
			forTextView = (TextView) convertView
					.findViewById(R.id.item_friends_help_for_tv);
			forClickLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.just_for_click);

			titleNameTextView = (TextView) convertView
					.findViewById(R.id.item_friends_help_titlename_tv);
			convertView.setOnClickListener(this);
		}

		public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
			this.mOnItemClickListener = onItemClickListener;
		}

		@Override
		public void onClick(View v) {
			// Without a listener the row click is ignored; getAdapterPosition can be
			// RecyclerView.NO_POSITION (-1) when the row is no longer bound to an item.
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(getAdapterPosition());
			}
		}
	}






}
