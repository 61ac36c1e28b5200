/*
 * Builds match rows from MyMatchListInfo: title, interested count, date, place text, icon and up
 * to four type labels. Edit mode and selection come from static fields on MyMatchListAct. edit_flg
 * shows a check area, while allselect_flg and the array al pick its drawable. The check button
 * reports only its position to ListItemClickHelp. The shared viewHolder field is set at the start
 * of each getView and read by setClose, so setClose must run only after the current row's holder
 * is assigned.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyMatchListInfo;
import com.peldanor.runderful.ui.match.ListItemClickHelp;
import com.peldanor.runderful.ui.match.MyMatchListAct;

import java.util.List;

public class MyMatchListAdapter extends BaseAdapter {
	private Context cxt;
	private ViewHolder viewHolder = null;
	private List<MyMatchListInfo> matchInfo;
	private ListItemClickHelp listItemClickHelp;
	
	public MyMatchListAdapter(Context cxt,List<MyMatchListInfo> matchInfo, ListItemClickHelp listItemClickHelp){
		this.cxt = cxt;
		this.matchInfo = matchInfo;
		this.listItemClickHelp = listItemClickHelp;
	}
	@Override
	public int getCount() {
		// matchInfo must not be null; each entry is one row.
		return matchInfo.size();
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
		
		// A row is inflated and its views cached in the tag only when there is no view to recycle.
		if (null == view) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(cxt).inflate(R.layout.mymatchlistact_list_item, null);
			viewHolder.match_item_title = (TextView) view.findViewById(R.id.match_item_title);
			viewHolder.match_item_count = (TextView) view.findViewById(R.id.match_item_count);
			viewHolder.match_item_signcount = (TextView) view.findViewById(R.id.match_item_signcount);
			viewHolder.match_item_sexcount = (TextView) view.findViewById(R.id.match_item_sexcount);
			viewHolder.match_item_img = (ImageView) view.findViewById(R.id.match_item_img);
			viewHolder.match_item_state_img = (ImageView) view.findViewById(R.id.match_item_state_img);
			viewHolder.match_item_place = (TextView) view.findViewById(R.id.match_item_place);
			viewHolder.match_item_date = (TextView) view.findViewById(R.id.match_item_date);

			viewHolder.mymatch_check = (LinearLayout) view.findViewById(R.id.mymatch_check);
			viewHolder.mymatch_check_btn = (Button) view.findViewById(R.id.mymatch_check_btn);

			viewHolder.match_bottom_txt1 = (TextView) view.findViewById(R.id.match_bottom_txt1);
			viewHolder.match_bottom_txt2 = (TextView) view.findViewById(R.id.match_bottom_txt2);
			viewHolder.match_bottom_txt3 = (TextView) view.findViewById(R.id.match_bottom_txt3);
			viewHolder.match_bottom_txt4 = (TextView) view.findViewById(R.id.match_bottom_txt4);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// In edit mode the check area shows and gets a fresh listener bound to this position.
		if(MyMatchListAct.edit_flg){//编辑模式下
			viewHolder.mymatch_check.setVisibility(View.VISIBLE);
			final int pos = position;
			viewHolder.mymatch_check_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Null view and parent plus id 0 are passed, so the receiver identifies the
					// row by position alone.
					listItemClickHelp.onClick(null, null, pos, 0);
				}
			});
			// Unless allselect_flg is 1, the drawable comes from al: -1 at this position gives the
			// selected drawable and any other value the unselected one. An empty al leaves the
			// drawable unchanged, and a non-empty al must have an entry for every position.
			if(MyMatchListAct.allselect_flg != 1){//no all select
				if(MyMatchListAct.al.length > 0){
					if(MyMatchListAct.al[position] != -1){//unselected
						viewHolder.mymatch_check_btn.setBackgroundResource(R.drawable.group_unselect);
					}else{//selected
						viewHolder.mymatch_check_btn.setBackgroundResource(R.drawable.group_select);
					}
				}

			}else{//all select
				// When allselect_flg is 1, every row gets the unselected drawable.
				viewHolder.mymatch_check_btn.setBackgroundResource(R.drawable.group_unselect);
			}

		}else{
			// Outside edit mode the check area is removed from the layout entirely.
			viewHolder.mymatch_check.setVisibility(View.GONE);
		}

		MyMatchListInfo matchInfoObj = matchInfo.get(position);
		// All four labels are first made invisible so a recycled row drops stale labels, and the
		// branches below reveal one label per type. For example, two types show txt1 and txt2
		// while txt3 and txt4 stay invisible.
		setClose();
		// A null or empty type list leaves all four labels hidden. More than four types match no
		// branch, so no labels show.
		if(matchInfo.get(position).type!=null&&matchInfoObj.type.size()>0){
			if(matchInfoObj.type.size() == 1){
				viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
				isBigImg(matchInfoObj.type.get(0),viewHolder.match_bottom_txt1);
			}else if(matchInfoObj.type.size() == 2){
				viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
				viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
				isBigImg(matchInfoObj.type.get(0),viewHolder.match_bottom_txt1);
				isBigImg(matchInfoObj.type.get(1),viewHolder.match_bottom_txt2);
			}else if(matchInfoObj.type.size() == 3){
				viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
				viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
				viewHolder.match_bottom_txt3.setVisibility(View.VISIBLE);
				isBigImg(matchInfoObj.type.get(0),viewHolder.match_bottom_txt1);
				isBigImg(matchInfoObj.type.get(1),viewHolder.match_bottom_txt2);
				isBigImg(matchInfoObj.type.get(2),viewHolder.match_bottom_txt3);
			}else if(matchInfoObj.type.size() == 4){
				viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
				viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
				viewHolder.match_bottom_txt3.setVisibility(View.VISIBLE);
				viewHolder.match_bottom_txt4.setVisibility(View.VISIBLE);
				isBigImg(matchInfoObj.type.get(0),viewHolder.match_bottom_txt1);
				isBigImg(matchInfoObj.type.get(1),viewHolder.match_bottom_txt2);
				isBigImg(matchInfoObj.type.get(2),viewHolder.match_bottom_txt3);
				isBigImg(matchInfoObj.type.get(3),viewHolder.match_bottom_txt4);
			}
		}

		viewHolder.match_item_title.setText(matchInfoObj.matchName_cn);
		// Each label is a string resource followed by ": " and the value.
		viewHolder.match_item_count.setText(cxt.getResources().getString(R.string.interested_take_part)+": "+matchInfoObj.count);
		viewHolder.match_item_date.setText(cxt.getResources().getString(R.string.match_day_time)+": "+matchInfoObj.matchDate);
		viewHolder.match_item_place.setText(matchInfoObj.info);
		// The placeholder shows until the icon loads into the row's image view.
		Glide.with(cxt).load(matchInfoObj.icon).placeholder(R.drawable.match_default1).into(viewHolder.match_item_img);
		return view;
	}

	/**
	 * Static holder for the row's views, attached to the row as its tag.
	 */
	static class ViewHolder {
        TextView match_bottom_txt1;
        TextView match_bottom_txt2;
        TextView match_bottom_txt3;
        TextView match_bottom_txt4;
        TextView match_item_title;
        TextView match_item_count;
        TextView match_item_signcount;
        TextView match_item_sexcount;
        TextView match_item_place;
        TextView match_item_date;
        ImageView match_item_img;
        ImageView match_item_state_img;

		LinearLayout mymatch_check;
		Button mymatch_check_btn;
    }
    
    /**
     * INVISIBLE keeps each label's space in the layout, unlike GONE; this acts on the shared
     * viewHolder field.
     */
    private void setClose(){
    	viewHolder.match_bottom_txt1.setVisibility(View.INVISIBLE);
    	viewHolder.match_bottom_txt2.setVisibility(View.INVISIBLE);
    	viewHolder.match_bottom_txt3.setVisibility(View.INVISIBLE);
    	viewHolder.match_bottom_txt4.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Only writes the type string into the given label.
     */
    private void isBigImg(String type,TextView tv){
    	tv.setText(type);
    }
}
