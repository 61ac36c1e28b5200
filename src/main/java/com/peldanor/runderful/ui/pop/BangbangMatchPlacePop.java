/*
 * Wraps a full-screen PopupWindow that holds two lists: a group list driven by PopAdapter and a
 * second list driven by PopRightAdapter. Callers fill both with addItems, can swap the second
 * list's contents with addItemsChange, and register one item-click listener for both lists. Each
 * adapter reads its ArrayList directly, so those lists are the state shared between the public
 * methods and the rows. PopAdapter is public so callers can set selectIndex, which picks the
 * highlighted row. Tapping the show_diss view dismisses the window.
 */
package com.peldanor.runderful.ui.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;

import java.util.ArrayList;

public class BangbangMatchPlacePop {
	private View show_diss;
	private Context context;
	// 菜单条目数据
	private ArrayList<String> itemList;
	private ArrayList<String> itemListRight;
	// 弹出窗对象
	private PopupWindow popupWindow;
	private ListView listView;
	/**
	 * Created at field initialisation, before the constructor body runs. It is public so callers
	 * can change selectIndex and refresh it.
	 */
	public PopAdapter popAdapter = new PopAdapter();
	private ListView listViewpopright;

	public BangbangMatchPlacePop(Context context) {
		this.context = context;
		itemList = new ArrayList<String>();
		itemListRight = new ArrayList<String>();

		View popView = LayoutInflater.from(context).inflate(R.layout.bangbangmatchpopmenu, null);

		listView = (ListView) popView.findViewById(R.id.listViewpop);
		listViewpopright = (ListView) popView.findViewById(R.id.listViewpopright);
		listViewpopright.setVisibility(View.VISIBLE);

		show_diss = popView.findViewById(R.id.show_diss);

		listView.setAdapter(popAdapter);
		listViewpopright.setAdapter(new PopRightAdapter());
		listView.setItemsCanFocus(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// 设置弹窗窗口大小
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		show_diss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * 设置菜单项点击监听器
	 *
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// One listener serves both lists; the parent AdapterView passed to onItemClick tells which
		// list was tapped.
		listView.setOnItemClickListener(listener);
		listViewpopright.setOnItemClickListener(listener);

	}

	/**
	 * 添加菜单并且加入listViewpopright添加
	 *
	 * @param groupItems
	 */
	public void addItems(String[] groupItems, String[] itemRight) {
		// Replaces rather than appends, because both lists are cleared first. No adapter is
		// notified here, whereas addItemsChange installs a new right-hand adapter.
		itemList.clear();
		itemListRight.clear();
		for (String s : groupItems) {
			itemList.add(s);
		}
		for (String s : itemRight) {
			itemListRight.add(s);
		}

	}

	/**
	 * 改变listViewpopright
	 *
	 * @param itemRight
	 */
	public void addItemsChange(String[] itemRight) {
		itemListRight.clear();
		for (String s : itemRight) {
			itemListRight.add(s);
		}
		// A new PopRightAdapter makes the list rebuild its rows from the refilled itemListRight.
		listViewpopright.setAdapter(new PopRightAdapter());

	}

	/**
	 * 添加单个菜单项
	 *
	 * @param groupItem
	 */
	public void addItem(String groupItem) {
		// Appends to the group list only, without notifying its adapter.
		itemList.add(groupItem);
	}

	/**
	 * 根据指定View弹出窗口
	 *
	 * @param parent
	 */
	public void showAsDropDown(View parent) {
		// Focus and outside-touch settings change after the window is shown, so update() is needed
		// for them to take effect.
		popupWindow.showAsDropDown(parent, 0, 0);
		// 使其聚焦
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新窗口
		popupWindow.update();
	}

	public void dismiss() {
		// Guarded so that calling dismiss on a hidden window does nothing.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();

		}

	}

	/**
	 * Plain text rows from itemListRight, inflated from match_pomenu_item1, with no selection
	 * highlight.
	 */
	private final class PopRightAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemListRight.size();
		}

		@Override
		public Object getItem(int position) {
			return itemListRight.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.match_pomenu_item1, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);

				viewHolder.groupItem = (TextView) convertView.findViewById(R.id.textView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.groupItem.setText(itemListRight.get(position));
			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
		}

	}

	public class PopAdapter extends BaseAdapter {
		/**
		 * Index of the highlighted row. It starts at 0, so the first row is highlighted until a
		 * caller changes it; a value outside the list highlights no row.
		 */
		public int selectIndex;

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
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.match_pomenu_item, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);

				viewHolder.groupItem = (TextView) convertView.findViewById(R.id.textView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.groupItem.setText(itemList.get(position));
			// 根据选择状态设置背景色
			if (selectIndex == position) {
				// Every row is given a colour, either highlighted or default, so a recycled row
				// never keeps an earlier highlight.
				convertView.setBackgroundColor(context.getResources().getColor(R.color.match_ee));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.allpage_back));
			}

			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
		}

	}

}
