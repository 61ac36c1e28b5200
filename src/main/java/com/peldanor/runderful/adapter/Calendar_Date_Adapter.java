/*
 * Backs a row of date labels in which the curPos index marks the single selected entry. A click
 * stores its position in curPos, styles that row, calls the optional listener and redraws
 * everything. Binding then colours each label and shows or hides the indicator by comparing its
 * position with curPos.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldanor.runderful.R;

import java.util.ArrayList;
import java.util.List;

public class Calendar_Date_Adapter extends RecyclerView.Adapter<Calendar_Date_Adapter.CalendarDateVH> {
    private OnItemClickListener mOnItemClickListener;
    private List<String> lis = new ArrayList<String>();
    /**
     * The value -1 means nothing is selected, so every row starts unselected. It is public and can
     * be changed from outside, followed by notifyDataSetChanged.
     */
    public int curPos = -1;
    private Context cxt;

    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
    /**
     * The strings are kept by reference, and the labels show each one as is.
     */
    public Calendar_Date_Adapter(Context cxt, List<String> lis){
        this.lis = lis;
        this.cxt = cxt;
    }

    @Override
    public CalendarDateVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_date, null,false);
        CalendarDateVH holder = new CalendarDateVH(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final CalendarDateVH viewHolder, final int position) {
        // The position is the one captured at bind time, and the selected style is applied at once
        // before the full redraw restyles every row.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置选中颜色
                curPos = position;
                viewHolder.tvDate.setTextColor(cxt.getResources().getColor(R.color.main_text_color));
                viewHolder.viewCur.setVisibility(View.VISIBLE);
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position);
                }
                notifyDataSetChanged();
            }
        });
        viewHolder.tvDate.setText(lis.get(position));
        // The selected row gets main_text_color and a visible indicator. All others get
        // main_text_black and an INVISIBLE indicator, which keeps its space, so recycled holders
        // are always reset.
        if (position == curPos){
            viewHolder.tvDate.setTextColor(cxt.getResources().getColor(R.color.main_text_color));
            viewHolder.viewCur.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvDate.setTextColor(cxt.getResources().getColor(R.color.main_text_black));
            viewHolder.viewCur.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return lis.size();
    }


    public class CalendarDateVH extends RecyclerView.ViewHolder{
        View mView;
        TextView tvDate;
        View viewCur;
        public CalendarDateVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            mView = itemView;
            tvDate  = (TextView) mView.findViewById(R.id.tv_date_month);
            viewCur = mView.findViewById(R.id.view_cur);
        }
    }
    /**
     * A null listener stops the callbacks, while the selection still changes.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

}
