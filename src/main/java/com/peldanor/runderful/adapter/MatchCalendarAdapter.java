/*
 * Feeds a list widget with calendar rows of two kinds: match rows that show a name and city on
 * alternating backgrounds, and date rows for entries whose id is -1. getView uses getItemViewType
 * to pick each row's layout. The ViewHolder is stored as the row's tag and keeps the looked-up
 * views, so recycled rows skip findViewById. Tapping a row hands its bound bean to the listener
 * set through setOnItemClickListener, which must be set before any row is tapped.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MatchCalendarBean;

import java.util.ArrayList;
import java.util.List;

public class MatchCalendarAdapter extends BaseAdapter {

    /**
     * Held by reference and never copied; getCount calls size() on it, so neither the constructor
     * nor setData may pass null.
     */
    private List<MatchCalendarBean.DataBean.ListBean> lis = new ArrayList<>();

    private boolean mIsReplace = false;
    private Context ctx;

    public MatchCalendarAdapter(Context ctx, List<MatchCalendarBean.DataBean.ListBean> lis) {
        this.lis = lis;
        this.ctx = ctx;
    }

    public void setData(List<MatchCalendarBean.DataBean.ListBean> lis) {
        this.lis = lis;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default type is 0, so match rows are type 0 and rows whose id is -1 become
        // type 1.
        return lis.get(position).getId() == -1 ? super.getItemViewType(position) + 1 : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // The default count of 1 plus one gives two types, which covers both values that
        // getItemViewType returns.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getCount() {
        return lis.size();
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
        MatchCalendarAdapter.ViewHolder vh;
        if (convertView == null) {
            vh = new MatchCalendarAdapter.ViewHolder();
            // A recycled convertView is handed back only for a position of the same view type, so
            // only newly inflated views need to choose a layout here.
            if (getItemViewType(position) == 0) {
                convertView = View.inflate(ctx, R.layout.item_match_calendar, null);
                vh.mRoot = convertView;
                vh.rlAll = (RelativeLayout) convertView.findViewById(R.id.rl_all);
                vh.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
                vh.tvName = (TextView) convertView.findViewById(R.id.tv_match_name);
            } else {
                convertView = View.inflate(ctx, R.layout.item_match_calendar02, null);
                vh.mRoot = convertView;
                vh.rlAll = (RelativeLayout) convertView.findViewById(R.id.rl_all);
                vh.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            }
            convertView.setTag(vh);
        } else {
            vh = (MatchCalendarAdapter.ViewHolder) convertView.getTag();
        }

        final MatchCalendarBean.DataBean.ListBean bean = lis.get(position);

        if (getItemViewType(position) == 0) {

            vh.tvName.setText(bean.getMatchName());
            vh.tvCity.setText(bean.getCity());
            // Parity uses the absolute position, date rows included; for example, position 4 gets
            // #fff8eb and position 5 gets #fffcf6.
            if (position % 2 == 0) {
                vh.rlAll.setBackgroundColor(Color.parseColor("#fff8eb"));
            } else {
                vh.rlAll.setBackgroundColor(Color.parseColor("#fffcf6"));
            }
        } else {
            vh.tvDate.setText(bean.getMatchDate());
        }

        // A new listener is attached on every bind, so a recycled row reports the bean it now
        // shows and not the one it held before.
        vh.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(bean);
            }
        });

        return convertView;
    }

    class ViewHolder {
        View mRoot;
        RelativeLayout rlAll;
        TextView tvCity, tvName;
        TextView tvDate;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(MatchCalendarBean.DataBean.ListBean bean);
    }
}
