/*
 * Binds a list of CustomerUserInfo.DataBe registrants to rows of item_list_connecter for a
 * ListView. Each entry gets one numbered row with a name, a health cell and an edit icon. The
 * health cell's text and click action are chosen per row from the healthFlag given at
 * construction, the entry's health pictures and its change-card flag. Edit clicks go through
 * goEdit, which writes static state on Match_SignUp and then starts Match_SignUp_Check for a
 * result on the owning Activity. Clicks on the add-health label are passed to the
 * OnClickAddListener, if one has been set.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldanor.runderful.R;

import java.util.List;

public class UserListAdapter extends BaseAdapter{
	private Activity context;
	/**
	 * Backing list read by getCount, getItem and getView, so it must not be null. setData and
	 * setLisData replace it and trigger a redraw.
	 */
	private List<CustomerUserInfo.DataBe> dataBes;
	/**
	 * Compared only against "1" in getView. It is also forwarded unchanged to the edit screen.
	 */
	private String healthFlag;
	private String matchId;

	public UserListAdapter (Activity context,List<CustomerUserInfo.DataBe> choosedataBea,String healthFlag,String matchId){
		this.context = context;
		this.dataBes = choosedataBea;
		this.healthFlag = healthFlag;
		this.matchId = matchId;
	}
	
	public void setData(List<CustomerUserInfo.DataBe> choosedataBea) {
		this.dataBes = choosedataBea;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataBes.size();
	}

	@Override
	public Object getItem(int position) {
		return dataBes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private View curClickView;
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		final ViewHolder viewholder;
		// Rows are recycled. A fresh row is inflated once and its views are cached in a ViewHolder
		// tag, and a reused row gets the holder back from its tag. That is why every view below is
		// set in each branch: otherwise a row would keep the state of the entry it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_connecter, null);
			viewholder = new ViewHolder();
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewholder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewholder.tv_health = (TextView) convertView
					.findViewById(R.id.tv_health);
			viewholder.ivEdit = (ImageView) convertView
					.findViewById(R.id.iv_go_edit);
			viewholder.view_line = convertView.findViewById(R.id.view_line);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();

		}
		final CustomerUserInfo.DataBe dataBe = dataBes.get(position);
		viewholder.tv_name.setText(dataBe.getUsername());
		// Rows are numbered from 1, so position 0 shows the label prefix followed by 1.
		viewholder.tv_number.setText("报名人"+(position+1));


		// Hides the divider only on the last row: with 3 entries, position 2 hides it and
		// positions 0 and 1 show it. The else branch is needed because a recycled former last row
		// would otherwise keep its divider hidden.
		if(position==dataBes.size()-1){
			viewholder.view_line.setVisibility(View.GONE);
		}else {
			viewholder.view_line.setVisibility(View.VISIBLE);
		}
		// With healthFlag "1", an entry with health pictures and the change-card flag shows text_7
		// and opens the edit screen. An entry with pictures but no flag shows a blank cell. An
		// entry with no pictures shows text_5 and reports its id to the add listener.
		if ("1".equals(healthFlag)) {
			if(dataBe.getHealthPic()!=null && dataBe.getHealthPic().size()>0){
				if(dataBe.isChangeCardType()){
					viewholder.tv_health.setText(R.string.text_7);

					viewholder.tv_health.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goEdit(dataBe);
						}
					});
				}else{
					viewholder.tv_health.setText("");
					// Clearing the listener stops a recycled row from keeping the click action of
					// the row it showed before.
					viewholder.tv_health.setOnClickListener(null);
				}

			}else{
				viewholder.tv_health.setText(R.string.text_5);
				viewholder.tv_health.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The listener is optional; with none set, the click does nothing.
						if(onClickAddListener!=null){
							onClickAddListener.onclickAdd(dataBe.getId());
						}
					}
				});
			}
		} else {
			// Without the health flag, pictures are not checked. Only the change-card flag decides
			// between text_7 with an edit action and a blank cell that does nothing.
			if (dataBe.isChangeCardType()) {
				viewholder.tv_health.setText(R.string.text_7);
				viewholder.tv_health.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goEdit(dataBe);
					}
				});
			}else {
				viewholder.tv_health.setText("");
				viewholder.tv_health.setOnClickListener(null);
			}

		}
		// The edit icon opens the edit screen for every row, whatever its health state.
		viewholder.ivEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goEdit(dataBe);
			}
		});

		return convertView;
	}
	public void hideAddHealthBtn(){
		if(curClickView!=null){
			curClickView.setVisibility(View.GONE);
			curClickView = null;
			notifyDataSetChanged();
		}
	}
	
	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_number;
		public TextView tv_health;
		public ImageView ivEdit;
		public View view_line;
	}
	public void setLisData(List<CustomerUserInfo.DataBe>dataBes){
		this.dataBes = dataBes;
		notifyDataSetChanged();
	}

	private OnClickAddListener onClickAddListener;
	public void setonAddClickListener(OnClickAddListener onClickAddListener) {
		this.onClickAddListener = onClickAddListener;
	}

	public interface OnClickAddListener {
	public void onclickAdd(String id);
	}

	/**
	 * Sets Match_SignUp.mStepFlag to empty and FlagEditUser to 1 before the launch. It passes the
	 * entry id, healthFlag, matchId, a fixed action tag and Match_SignUp.mMarathonFlag as string
	 * extras. The result returns to context's onActivityResult with request code 100.
	 */
	public void goEdit(CustomerUserInfo.DataBe dataBe) {
		Match_SignUp.mStepFlag = "";
		Match_SignUp.FlagEditUser = 1;
		Intent intent = new Intent(context, Match_SignUp_Check.class);
		Bundle extras = new Bundle();
		extras.putString("id",dataBe.getId());
		extras.putString("healthFlag",healthFlag);
		extras.putString("matchId",matchId);
		extras.putString("action", "from_apply6");
		extras.putString("MarathonFlag", Match_SignUp.mMarathonFlag);
		intent.putExtras(extras);
		context.startActivityForResult(intent, 100);
	}
}
