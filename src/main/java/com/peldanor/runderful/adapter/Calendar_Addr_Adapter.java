/*
 * Backs a horizontal address picker in which each bean's isSel flag records the single selected
 * address. A click clears every flag, sets the clicked bean's flag, calls the optional listener
 * with the position and redraws all rows. Binding then shows or hides the overlay image from that
 * flag.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.CalendarAddrBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程界面 中滚动的地址 的adapter
 */

public class Calendar_Addr_Adapter extends RecyclerView.Adapter<Calendar_Addr_Adapter.CalendarAddrVH> {
    /**
     * Optional: when it is null, clicks still change the selection but nothing is notified.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<CalendarAddrBean> lis = new ArrayList<CalendarAddrBean>();
    private Context cxt;

    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
    /**
     * The list is kept by reference, so the isSel flags are written into the caller's own beans.
     */
    public Calendar_Addr_Adapter(Context cxt, List<CalendarAddrBean> lis){
        this.lis = lis;
        this.cxt = cxt;
    }

    @Override
    public CalendarAddrVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_addr, null,false);
        CalendarAddrVH holder = new CalendarAddrVH(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final CalendarAddrVH viewHolder, final int position) {
        // The listener is reattached on every bind and captures this bind's position, which it
        // later reports to the callback.
        final CalendarAddrBean bean = lis.get(position);
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置选中
                for( int i = 0; i < lis.size(); i++){
                    lis.get(i).isSel = false;
                }
                bean.isSel = true;
                // The overlay is shown at once, and notifyDataSetChanged below then redraws every
                // row from the flags.
                viewHolder.ivMeng.setVisibility(View.VISIBLE);
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position);
                }
                notifyDataSetChanged();
            }
        });

        viewHolder.ivPic.setImageResource(bean.pic);
        viewHolder.tvAddr.setText(bean.addr);
        // Unselected rows use GONE, so a recycled holder never keeps an overlay from its previous
        // item.
        if (bean.isSel){
            viewHolder.ivMeng.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ivMeng.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return lis.size();
    }


    public class CalendarAddrVH extends RecyclerView.ViewHolder{
        View mView;
        TextView tvAddr;
        ImageView ivPic , ivMeng;
        public CalendarAddrVH(View itemView) {
            super(itemView);
            // Views are also fetched by id right after the ButterKnife bind, and these assignments
            // are what the adapter reads.
            ButterKnife.bind(this,itemView);
            mView = itemView;
            tvAddr  = (TextView) mView.findViewById(R.id.tv_addr);
            ivPic = (ImageView) mView.findViewById(R.id.iv_pic);
            ivMeng = (ImageView) mView.findViewById(R.id.iv_meng);
        }
    }
    /**
     * This can be set or replaced at any time; passing null stops the callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

}
