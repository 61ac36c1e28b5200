/*
 * Builds a full-screen two-column dropdown for picking a region: a left list of first-level items
 * and a right list of second-level items, both backed by string lists owned by this object and
 * drawn by two inner adapters. Items are loaded with addItems or addItemsChange, one click
 * listener serves both columns, and each adapter's public selectIndex picks the highlighted row.
 * setListViewHeight matches or caps the two list heights after layout, and showAsDropDown places
 * the window below an anchor view. The right list starts hidden, and tapping the show_diss area
 * dismisses the window.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.util.UIutils;

import java.util.ArrayList;

/**
 * 选择地区
 */
public class MatchPlacePop {
    public PopupWindow popupWindow;
    public ListView listView;
    public ListView listViewpopright;//右边的那个listView
    private Context context;
    private ArrayList<String> itemList;
    private ArrayList<String> itemListRight;//右边listView
    public PopAdapter popAdapter = new PopAdapter();
    public final PopRightAdapter mPopRightAdapter;
    private View show_diss;

    public MatchPlacePop(Context context) {
        this.context = context;
        itemList = new ArrayList();
        itemListRight = new ArrayList();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.matchpopmenu, null);
        listView = (ListView) view.findViewById(R.id.listViewpop);
        listViewpopright = (ListView) view.findViewById(R.id.listViewpopright);
        listViewpopright.setVisibility(View.GONE);
        show_diss= view.findViewById(R.id.show_diss);
        listView.setAdapter(popAdapter);
        mPopRightAdapter = new PopRightAdapter();
        listViewpopright.setAdapter(mPopRightAdapter);
        listView.setItemsCanFocus(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The window fills the parent both ways; the BitmapDrawable background lets PopupWindow
        // handle outside touches, and show_diss gives an explicit close area.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        show_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void setListViewHeight(){

        // Waits for a layout pass, since getHeight() is 0 before measuring, and the listener
        // removes itself at once so its own setLayoutParams calls do not run it again.
        listView.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //表示当前的View已经布局完成
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //获取两个listView当前的高度
                final int targetHeight = listView.getHeight();
                final int listviewpoprightHeight=listViewpopright.getHeight();
                // context must be an Activity for this cast. The limit is two fifths of the
                // screen: a 2000 px screen gives SumHeight 800.
                int Height=  UIutils.getScreenHeight((Activity)context);//手机屏高
                int SumHeight=Height*2/5;
                // When both lists are under the limit, the shorter is stretched to the taller:
                // left 500 and right 300 make the right list 500.
                if (targetHeight<SumHeight&&listviewpoprightHeight<SumHeight){
                    if (targetHeight>listviewpoprightHeight){
                        //右边listview与左边等高
                        ViewGroup.LayoutParams listParams=listViewpopright.getLayoutParams();
                        listParams.height=targetHeight;
                        listViewpopright.setLayoutParams(listParams);
                    }else {
                        //左边listview与右边等高
                        ViewGroup.LayoutParams listParams=listView.getLayoutParams();
                        listParams.height=listviewpoprightHeight;
                        listView.setLayoutParams(listParams);
                    }
                }else {
                    //改变右边listview的高度
                    ViewGroup.LayoutParams listParams=listViewpopright.getLayoutParams();
                    // If either list reaches the limit, both are set to exactly SumHeight, so left
                    // 900 and right 200 both become 800.
                    listParams.height=SumHeight;
                    listViewpopright.setLayoutParams(listParams);
                    //设置新的高度
                    ViewGroup.LayoutParams listParams01=listView.getLayoutParams();
                    listParams01.height=SumHeight;
                    listView.setLayoutParams(listParams01);
                }
            }
        });
    }


    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * One listener serves both columns; it can tell them apart by its AdapterView argument.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
        listViewpopright.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 添加items
     */
    public void addItems(String[] texts,String[] textright) {
        // Replaces both lists' contents without notifying either adapter; addItemsChange below
        // notifies only the right adapter.
        itemList.clear();
        itemListRight.clear();
        for (String text : texts)
            itemList.add(text);
        for (String textrightrr : textright)
            itemListRight.add(textrightrr);
    }
    /**
     * 一级列表弹出来之后再去刷新二级列表
     */
    public void addItemsChange(String[] textright) {
        itemListRight.clear();
        for (String textrightrr : textright)
            itemListRight.add(textrightrr);
        mPopRightAdapter.notifyDataSetChanged();
    }


    /**
     * 添加items
     */
    public void addItem(String text) {
        itemList.add(text);
    }

    public void showAsDropDown(View parent) {
        // Below API 24 the window drops down from the anchor; from API 24 its position is computed
        // and it is shown at an absolute spot instead.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(parent, 0, 0);
        } else {
            int[] a = new int[2];
            parent.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            float anziy = parent.getY();
            int heights = parent.getHeight();
            // x is 0 and y sits just under the anchor: an anchor at screen y 300 with height 120
            // puts the window at y 420.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, (parent.getHeight() + y));
        }
        // These flags are set after showing, so update() is needed to apply them to the open
        // window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        // Guarded so that calling dismiss on a closed window does nothing.
        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public class PopAdapter extends BaseAdapter {
        /**
         * -1 means no row is highlighted; an index matching a row position colours that row
         * main_text_color.
         */
        public int selectIndex = -1;

        public PopAdapter() {
        }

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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled: a new view stores a ViewHolder in its tag, and a reused view
            // hands it back, saving findViewById calls.
            if (null == view) {
                view = LayoutInflater.from(context).inflate(R.layout.match_pomenu_item, null);
                viewHolder = new ViewHolder();
                view.setTag(viewHolder);
                viewHolder.groupItem = (TextView) view.findViewById(R.id.textView);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.groupItem.setText(itemList.get(position));
            // The colour is set on both branches so a recycled row that was highlighted is reset
            // to black.
            if (selectIndex == position && selectIndex != -1) {
                viewHolder.groupItem.setTextColor(context.getResources().getColor(R.color.main_text_color));
            } else {
                viewHolder.groupItem.setTextColor(context.getResources().getColor(R.color.main_text_black));
            }
            return view;
        }

        private final class ViewHolder {
            TextView groupItem;
        }
    }

    public final class PopRightAdapter extends BaseAdapter {
        /**
         * Same highlighting rule as PopAdapter, applied to the right list.
         */
        public int selectIndex = -1;

        public PopRightAdapter() {
        }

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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (null == view) {
                view = LayoutInflater.from(context).inflate(R.layout.match_pomenu_item1, null);
                viewHolder = new ViewHolder();
                view.setTag(viewHolder);
                viewHolder.groupItem = (TextView) view.findViewById(R.id.textView);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.groupItem.setText(itemListRight.get(position));
            if (selectIndex == position && selectIndex != -1) {
                viewHolder.groupItem.setTextColor(context.getResources().getColor(R.color.main_text_color));
            } else {
                viewHolder.groupItem.setTextColor(context.getResources().getColor(R.color.main_text_black));
            }
            return view;
        }

        private final class ViewHolder {
            TextView groupItem;
        }
    }

}
