/*
 * Lists the user's races from MyRaces, each row showing a title and a day count. Five action areas
 * per row report taps to a ListItemClickHelp along with the row view, the parent, the position and
 * the tapped area's view id. When there are no races, getCount still reports one row, and getView
 * hides it.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyRaces;
import com.peldanor.runderful.ui.match.ListItemClickHelp;

public class MyMatchAdapter extends BaseAdapter {
	private Context cxt;
	private ViewHolder viewHolder = null;
	private MyRaces myRaces;
	private View.OnClickListener ocl;
	private ListItemClickHelp callback;
	
	public MyMatchAdapter(Context cxt,MyRaces myRaces, ListItemClickHelp callback){
		this.cxt = cxt;
		this.myRaces = myRaces;
		this.callback = callback;
	}
	@Override
	public int getCount() {
		// An empty race list reports one row so getView runs once and hides it; getMyRaces must
		// not return null.
		return myRaces.getMyRaces().size()==0?1:myRaces.getMyRaces().size();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.mymatch_listview_item, null);
			viewHolder.mymatch_easyll = (LinearLayout) convertView.findViewById(R.id.mymatch_easyll);
			viewHolder.mymatch_foodll = (LinearLayout) convertView.findViewById(R.id.mymatch_foodll);
			viewHolder.mymatch_planll = (LinearLayout) convertView.findViewById(R.id.mymatch_planll);
			viewHolder.mymatch_renewll = (LinearLayout) convertView.findViewById(R.id.mymatch_renewll);
			viewHolder.mymatch_allcityll = (LinearLayout) convertView.findViewById(R.id.mymatch_allcityll);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The size check sends the single placeholder row from the empty case to the hiding
		// branch.
		if(myRaces.getMyRaces().size()>0){
			viewHolder.title.setText(myRaces.getMyRaces().get(position).getMatchName_cn());
			// The day value is turned into a string and parsed as an int: "5" shows "5天", "0" or
			// "-3" shows the ended text. An empty string leaves the date text as it was, and
			// non-numeric text throws NumberFormatException.
			String day=myRaces.getMyRaces().get(position).getMatchDate2().toString();
			if(!day.equals("")){
				if((Integer.parseInt(day))>0){
					viewHolder.date.setText(day+"天");
				}else{
					viewHolder.date.setText("已结束");
				}
			}


			// Final copies let the anonymous listeners capture the row view and position.
			final View view = convertView;
			final int pos = position;
			// Each area's id is read before its listener is built so the callback can tell which
			// area was tapped.
			final int mymatch_easyllid = viewHolder.mymatch_easyll.getId();
			viewHolder.mymatch_easyll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, pos, mymatch_easyllid);
				}
			});
			final int mymatch_foodllid = viewHolder.mymatch_foodll.getId();
			viewHolder.mymatch_foodll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, pos, mymatch_foodllid);
				}
			});
			final int mymatch_planllid = viewHolder.mymatch_planll.getId();
			viewHolder.mymatch_planll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, pos, mymatch_planllid);
				}
			});
			final int mymatch_renewllid = viewHolder.mymatch_renewll.getId();
			viewHolder.mymatch_renewll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, pos, mymatch_renewllid);
				}
			});
			final int mymatch_allcityllid = viewHolder.mymatch_allcityll.getId();
			viewHolder.mymatch_allcityll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, pos, mymatch_allcityllid);
				}
			});
		}else{
			// Hides the lone placeholder row produced when the race list is empty.
			convertView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Static holder that caches the row's areas and text views in the view tag.
	 */
	static class ViewHolder {		
		LinearLayout mymatch_view;
		LinearLayout mymatch_easyll;
		LinearLayout mymatch_foodll;
		LinearLayout mymatch_planll;
		LinearLayout mymatch_renewll;
		LinearLayout mymatch_allcityll;
		TextView title;
		TextView date;
    }
}
