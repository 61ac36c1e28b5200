/*
 * Lists the user's published help posts, one row each with service type, gender icon, match,
 * nickname, date and picture. getView reads every field from the row at the given index, and
 * tapping a row's link area opens BangbangDetailActivity for that post's rsid.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyPublishBean;
import com.peldanor.runderful.ui.match.BangbangDetailActivity;
import com.selnora.client.util.VolleyImageLoader;

import java.util.ArrayList;
import java.util.List;

	public class MyPublishBangbangInfoAdapter extends BaseAdapter {
		private Context context;
		private List<MyPublishBean.resultInfo> list ;
		private Handler cancelhandler;


		public MyPublishBangbangInfoAdapter(Context context,List<MyPublishBean.resultInfo> list ) {
			super();
			this.context =context;
			this.list = list;
		}
		/**
		 * Swaps in the new list without telling the list view; the caller must call
		 * notifyDataSetChanged before the rows redraw.
		 */
		public void flashData(List<MyPublishBean.resultInfo> list){
			this.list=list;
		}

		@Override
		public int getCount() {
			return list != null?list.size():0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	private Holder holder;
	private List<Holder> holders = new ArrayList<Holder>();
	private List<Integer> positions = new ArrayList<Integer>();

	class Holder {
		 String collectFlag;
		 ImageView iconImageView;//头像
		 TextView speedTextView;//配速
		 LinearLayout paceLinearLayout;
		 ImageView picImageView;//照片
		 TextView sexTextView;//性别
		 TextView matchTextView;//赛事
		 TextView nicknameTextView;//昵称
		TextView dateTextView;//时间
		 TextView forTextView;//为了...
		 TextView describeTextView;//发布的描述信息
		 TextView priceTextView;//价格
		LinearLayout forClickLinearLayout;//为了...创建的链接

		RelativeLayout talkAndCollectFinishLinearLayout;
		LinearLayout talkAndCollectLinearLayout;//收藏布局
		ImageButton collectImageButton;//收藏按钮
		ImageButton talkButton;//搭话按钮
		 String otherUserID;

		 int position;//位置

		 TextView tvServiceLei,titleNameTextView;
		ImageView ivGender;

	}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are found only when a row is first inflated; the Holder stored as the tag
			// gives them back when the row is recycled.
			if (convertView == null) {
				holder=new Holder();
				convertView = View.inflate(context, R.layout.item_my_collect_friends_help, null);
				holder.picImageView = (ImageView) convertView.findViewById(R.id.item_friends_help_icon_iv);
				holder.tvServiceLei=(TextView) convertView.findViewById(R.id.item_frinds_service_leibie);
				holder.ivGender=(ImageView) convertView.findViewById(R.id.item_frinds_gender_iv);
				holder.nicknameTextView=(TextView) convertView.findViewById(R.id.item_friends_help_nickname_tv);
				holder.dateTextView=(TextView) convertView.findViewById(R.id.item_friends_help_date_tv);
				holder.matchTextView=(TextView) convertView.findViewById(R.id.item_friends_help_match_tv);
				holder.forTextView=(TextView) convertView.findViewById(R.id.item_friends_help_for_tv);
				holder.forClickLinearLayout=(LinearLayout) convertView.findViewById(R.id.just_for_click);
				holder.titleNameTextView = (TextView) convertView.findViewById(R.id.item_friends_help_titlename_tv);

				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}
			// A post with no match name shows a fixed placeholder text.
			if(list.get(position).matchName==null){
				holder.matchTextView.setText("不限");
			}else {
				holder.matchTextView.setText(list.get(position).matchName);
			}
			holder.nicknameTextView.setText(list.get(position).aliasName);
			holder.forTextView.setText(list.get(position).serviceTypeName);
			holder.titleNameTextView.setText(list.get(position).title);

			// Service type "1" means the user offers a service and "2" means they look for one;
			// the equals call requires serviceType to be non-null.
			if(list.get(position).serviceType.equals("1")){

				holder.tvServiceLei.setText(context.getResources().getString(R.string.offer_service));
			}else if(list.get(position).serviceType.equals("2")){
				holder.tvServiceLei.setText(context.getResources().getString(R.string.find_servive));
			}



			// Sex "1" and "2" pick the male and female icons; any other value hides the icon but
			// keeps its space.
			if("1".equals(list.get(position).sex)){
				holder.ivGender.setVisibility(View.VISIBLE);
				holder.ivGender.setImageResource(R.drawable.freind_help_gender_male);
			}else if("2".equals(list.get(position).sex)){
				holder.ivGender.setVisibility(View.VISIBLE);
				holder.ivGender.setImageResource(R.drawable.freind_help_gender_female);
			}else {
				holder.ivGender.setVisibility(View.INVISIBLE);
			}



			// A null or empty picture URL shows the default drawable straight away; otherwise the
			// loader uses that same drawable while loading and on error.
			if (list.get(position).pic != null&&!list.get(position).pic.equals("")) {
				VolleyImageLoader.setImage(holder.picImageView, list.get(position).pic, context,
						R.drawable.match_default,R.drawable.match_default,false);
			}else {
				holder.picImageView.setImageResource(R.drawable.match_default);
			}






			holder.dateTextView.setText(list.get(position).publishDate);

//			跳转到详情页面
			holder.position = position;
			// The listener reads the list at click time, so if flashData has swapped the list, the
			// index refers to the new list.
			final int pos = position;
			holder.forClickLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Built from the application context and started through the adapter's
					// context, so the adapter's context must be able to start an activity.
					Intent i = new Intent(context.getApplicationContext(), BangbangDetailActivity.class);
					Bundle b = new Bundle();
					String publishID = list.get(pos).rsid;
					b.putString("publishID", publishID);



					i.putExtras(b);
					context.startActivity(i);

				}
			});

			String rsid = list.get(position).rsid;
			String collectFlag = holder.collectFlag;//是否被收藏

			return convertView;
		}

	}
