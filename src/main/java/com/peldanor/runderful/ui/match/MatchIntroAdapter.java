/*
 * A list adapter showing one row per PackageList entry, with its type text and its price after a
 * yuan sign. Each row is inflated once and then reused through a ViewHolder kept in the view's
 * tag, and only the first row shows the header view. setData swaps in a new list and notifies the
 * list view to redraw.
 */
package com.peldanor.runderful.ui.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.PackageList;

import java.util.List;

public class MatchIntroAdapter extends BaseAdapter {

    /**
     * Read directly by getCount and getView, so it must be non-null whenever the list asks for
     * rows.
     */
    private List<PackageList> packageDetail;
    private Context context;

    public MatchIntroAdapter(Context context, List<PackageList> packageDetail) {
        this.context = context;
        this.packageDetail = packageDetail;
    }

    public void setData(List<PackageList> packageDetail) {
        this.packageDetail = packageDetail;
        notifyDataSetChanged();//方法来通知ListView刷新
    }

    @Override
    public int getCount() {
        return packageDetail.size();
    }

    @Override
    public Object getItem(int position) {
        return packageDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to whatever entry sits at that position
        // after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ attributes from the item layout are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_game_introdution, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every call because a reused row keeps its last state; a row
        // recycled from position 0 to position 5 would otherwise still show the header.
        if (position == 0) {
            viewHolder.head_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.head_view.setVisibility(View.GONE);
        }
        viewHolder.tv_type.setText(packageDetail.get(position).getMess());
        // The string form of getRenminbi follows the sign directly, with no formatting or
        // separator.
        viewHolder.tv_cost.setText("￥" + packageDetail.get(position).getRenminbi());

        return convertView;
    }


    static class ViewHolder {
        private TextView tv_type;//报名类型
        private TextView tv_cost;//费用
        private View head_view;
        private View foot_view;

        public ViewHolder(View view) {
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_cost = (TextView) view.findViewById(R.id.tv_cost);
            head_view = view.findViewById(R.id.head_view);
            foot_view = view.findViewById(R.id.foot_view);
        }
    }
}
