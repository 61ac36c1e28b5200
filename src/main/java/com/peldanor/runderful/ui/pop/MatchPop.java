/*
 * Drives a full-screen popup menu with up to three side-by-side lists: a left list filled by
 * addItems and addItemIcon, and two right-hand lists that start hidden and are filled by
 * addItemsChangeRight and addItemsChangeRight02. The two inner adapter classes read the outer
 * itemList and iconsList directly, so those lists are state shared between the popup and its rows.
 * A caller fills the lists, registers one click listener for all three columns, calls
 * showAsDropDown under an anchor view, and may call setListViewHeight to even out the column
 * heights. Tapping the show_diss view dismisses the popup.
 */
package com.peldanor.runderful.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.util.UIutils;

import java.util.ArrayList;
import java.util.List;

public class MatchPop {
	private Context context;
	public PopupWindow popupWindow;
	/**
	 * The two right-hand lists are set GONE in the constructor; making them visible is up to
	 * callers using these public fields.
	 */
	public ListView listView, listViewpopright,listViewpopright02;
	/**
	 * Rows of the left column; it is changed in place, so PopAdapter always sees the current
	 * contents.
	 */
	private ArrayList<String> itemList;
	/**
	 * Drawable resource ids matched to rows by index; both adapter classes read it, so rows in the
	 * right-hand columns get the icon at the same position.
	 */
	private ArrayList<Integer> iconsList;
	private View show_diss;
	public PopAdapter mPopAdapter = new PopAdapter();
	public PopAdapterRight mPopAdapterRight = new PopAdapterRight(null, 1);
	/**
	 * Assigned in the constructor once the views exist; its second argument, 2, sets it apart from
	 * mPopAdapterRight's 1.
	 */
	public final  PopAdapterRight mPopAdapterRight02;
	/**
	 * Backing lists handed to the right-hand adapters; the addItemsChangeRight methods clear and
	 * refill these same instances.
	 */
	private ArrayList<String> itemListRight = new ArrayList<String>();
	 private ArrayList<String> itemListRight02 = new ArrayList<String>();

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	@SuppressWarnings("deprecation")
	public MatchPop(Context context) {
		this.context = context;
		itemList = new ArrayList<String>();
		iconsList = new ArrayList<Integer>();
		View view = LayoutInflater.from(context).inflate(R.layout.matchpopmenu,
				null);
		listView = (ListView) view.findViewById(R.id.listViewpop);
		listViewpopright = (ListView) view.findViewById(R.id.listViewpopright);
		listViewpopright.setVisibility(View.GONE);
		listViewpopright02 = (ListView) view.findViewById(R.id.listViewpopright02);
		listViewpopright02.setVisibility(View.GONE);
		show_diss = view.findViewById(R.id.show_diss);
		listView.setAdapter(mPopAdapter);
		listViewpopright.setAdapter(mPopAdapterRight);
		mPopAdapterRight02 = new PopAdapterRight(null, 2);
		listViewpopright02.setAdapter(mPopAdapterRight02);
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		// MATCH_PARENT in both directions makes the popup cover the whole window; the show_diss
		// view inside the layout acts as the tap-to-close area.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		show_diss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	public void setListViewHeight() {
		
		// Heights are known only after layout, so the work waits for the next global layout of
		// listViewpopright02.
		listViewpopright02.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener is removed first because the layout-param changes below cause
				// another layout pass, which would otherwise run this callback again.
				listViewpopright02.getViewTreeObserver().removeOnGlobalLayoutListener(this);  
				int height01 = listView.getHeight();
				int height02 = listViewpopright.getHeight();
				int height03 = listViewpopright02.getHeight();
				int screenH = UIutils.getScreenHeight((Activity) context);
				// The cap is two fifths of the screen height; on a 2000 px screen that is 800.
				screenH = screenH * 2 / 5;
				// If every column is under the cap, all columns take the tallest one's height, so
				// 300, 500 and 0 give 500; if any column reaches the cap, all columns are set to
				// the cap.
				if(height01 < screenH && height02 < screenH && height03 < screenH){
					height01 = height01 > height02 ? height01 : height02;
					height01 = height01 > height03 ? height01 : height03;
				}else{
					height01 = screenH;
				}
				
				ViewGroup.LayoutParams layoutParams02 = listViewpopright.getLayoutParams();
				layoutParams02.height = height01;
				listViewpopright.setLayoutParams(layoutParams02);

				
				ViewGroup.LayoutParams layoutParams01 = listView.getLayoutParams();
				layoutParams01.height = height01;
				listView.setLayoutParams(layoutParams01);
				// A column with zero height, such as a GONE or empty third column, keeps its own
				// size and is not stretched.
				if(height03 != 0){
					ViewGroup.LayoutParams layoutParams03 = listViewpopright02.getLayoutParams();
					layoutParams03.height = height01;
					listViewpopright02.setLayoutParams(layoutParams03);
				}
			}
		});
		
	}

	/**
	 * One listener serves all three columns; it can tell them apart by the AdapterView passed to
	 * onItemClick.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
		listViewpopright.setOnItemClickListener(listener);
		listViewpopright02.setOnItemClickListener(listener);
	}

	/**
	 * Replaces the rows of the left column; the adapter reads itemList directly, so the next
	 * refresh of mPopAdapter shows the new rows.
	 */
	public void addItems(String[] items) {
		itemList.clear();
		for (String s : items)
			itemList.add(s);
	}
	/**
	 * Replaces the icon ids; the id at index i is shown on row i of each column, and rows past the
	 * end of the array show no icon.
	 */
	public void addItemIcon(int[] items) {
		iconsList.clear();
		for (int s : items)
			iconsList.add(s);
	}

	/**
	 * Appends one row to the left column without clearing it.
	 */
	public void addItem(String itemString) {
		itemList.add(itemString);
	}

	@SuppressWarnings("deprecation")
	public void showAsDropDown(View parent) {
		// Below API 24 the platform's drop-down placement is used; from 24 on, the popup is placed
		// by absolute screen coordinates instead.
		if (Build.VERSION.SDK_INT < 24) {
			popupWindow.showAsDropDown(parent, 0, 0);
		}else{
			
			int[] location = new int[2];  
			parent.getLocationOnScreen(location); 
			int x = location[0];  
			int y = location[1]; 
			int h = (int) parent.getY();
			int height = parent.getHeight();
			// The popup's left edge is at x 0 and its top at the anchor's bottom on screen: an
			// anchor whose top is at 300 px with a height of 120 px puts the popup's top at 420.
			popupWindow.showAtLocation(parent,  Gravity.NO_GRAVITY, 0,y+height);

		}
		
		// These flags are set after showing, so update() is needed to apply them to the window
		// already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

	}

	public class PopAdapter extends BaseAdapter {
		/**
		 * Row to highlight with main_text_color; -1 means no row, and callers set this field
		 * directly and then refresh the list.
		 */
		public int selectIndex = -1;

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows are reused through the ViewHolder tag, so findViewById runs only once
			// per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.match_pomenu_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);

				holder.groupItem = (TextView) convertView.findViewById(R.id.textView);
				holder.ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon_item);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The icon list may be shorter than the item list; rows past its end show no icon.
			if(iconsList!=null && iconsList.size()>position){
				holder.ivIcon.setVisibility(View.VISIBLE);
				holder.ivIcon.setImageResource(iconsList.get(position));
			} else {
				holder.ivIcon.setVisibility(View.GONE);
			}
			
			holder.groupItem.setText(itemList.get(position));

			// Every row is recoloured in one branch or the other, so a highlight never carries
			// over to a recycled row.
			if (selectIndex == position && selectIndex != -1) {
				holder.groupItem.setTextColor(context.getResources().getColor(
						R.color.main_text_color));
			} else {
				holder.groupItem.setTextColor(context.getResources().getColor(
						R.color.main_text_black));
			}

			return convertView;
		}

		private final class ViewHolder {
			/** 群組條目 */
			TextView groupItem;
			/**圖標*/
			ImageView ivIcon;
		}

	}

	/**
	 * Adapter shared by both right-hand columns; its rows come from liDates, which starts null and
	 * is set by the addItemsChangeRight methods.
	 */
	public class PopAdapterRight extends BaseAdapter {
		public int selectIndex = -1;
		public List<String> liDates = null;
		int right = 0;
		public PopAdapterRight(List<String> lis, int right) {
			this.right = right;
			this.liDates = lis;
		}
		@Override
		public int getCount() {
			// A null list and an empty list both give zero rows, so getView is not asked for rows
			// before data arrives.
			return (liDates != null && liDates.size() > 0) ? liDates.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (liDates != null && liDates.size() > 0) ? liDates
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.match_pomenu_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);

				holder.groupItem = (TextView) convertView
						.findViewById(R.id.textView);

				holder.ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon_item);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(iconsList!=null && iconsList.size()>position){
				holder.ivIcon.setVisibility(View.VISIBLE);
				holder.ivIcon.setImageResource(iconsList.get(position));
			} else {
				holder.ivIcon.setVisibility(View.GONE);
			}
			
			holder.groupItem.setText(liDates.get(position));
			
			holder.groupItem.setText(liDates.get(position));

			if (selectIndex == position && selectIndex != -1) {
				holder.groupItem.setTextColor(context.getResources().getColor(
						R.color.main_text_color));
			} else {
				holder.groupItem.setTextColor(context.getResources().getColor(
						R.color.main_text_black));
			}

			return convertView;
		}

		private final class ViewHolder {
			/** 群組條目 */
			TextView groupItem;
			/** 图标 */
			ImageView ivIcon;
		}

	}

	@SuppressWarnings("deprecation")
	public void dismiss() {
		// The isShowing check makes dismiss do nothing when the popup is not on screen.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

	}

	/**
	 * Fills the first right-hand column; the adapter is pointed at itemListRight, which is the
	 * same instance on every call.
	 */
	public void addItemsChangeRight(String[] itemRight) {
		itemListRight.clear();
		for (String s : itemRight) {
			itemListRight.add(s);
		}
		mPopAdapterRight.liDates = itemListRight;
	}
	public void addItemsChangeRight02(String[] itemRight) {
		itemListRight02.clear();
		for (String s : itemRight) {
			itemListRight02.add(s);
		}
		mPopAdapterRight02.liDates = itemListRight02;
		// Refreshes the second right-hand column at once.
		mPopAdapterRight02.notifyDataSetChanged();
	}
}
