/*
 * Shows marathon cards in a RecyclerView, each sized to the width and height given at
 * construction. A card shows a title, a remark and a background image loaded by Glide. It also has
 * a vertical line that is resized to match the two text views once they have been laid out.
 * addList appends to the list the adapter was built with and refreshes all items. Item taps go to
 * the listener set through setOnItemClickListener, which must be set before any tap.
 */
package com.peldanor.runderful.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MarathonInfoBean;
import com.selnora.client.app.UsualApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 马拉松
 *
 */
public class MarathonInfoAdapter extends RecyclerView.Adapter<MarathonInfoAdapter.MatchNearVH> {

    /**
     * The empty default is replaced by the constructor argument, so addList writes into the
     * caller's list, which must be non-null.
     */
    private List<MarathonInfoBean.DataBean> lis = new ArrayList<>();
    /**
     * Used as layout parameters, so both values are pixels and are applied to every card.
     */
    private int mWidth = 0;// 传入宽度
    private int mHeight = 0;// 传入高度

    public MarathonInfoAdapter(List<MarathonInfoBean.DataBean> lis, int width, int height) {
        this.lis = lis;
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * 添加数据
     * @param lis
     */
    public void addList(List<MarathonInfoBean.DataBean> lis) {
        this.lis.addAll(lis);
        // A full refresh, so every visible card is bound again after an append.
        notifyDataSetChanged();
    }

    @Override
    public MatchNearVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载item布局 并按传入的宽度和高度设置其尺寸
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_item_adapter_match_infos_02, null, false);
        // Only the inner match_list frame is resized; the root view is inflated without a parent.
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.match_list);
        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        fl.setLayoutParams(layoutParams);

        MatchNearVH holder = new MatchNearVH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MatchNearVH holder, final int position) {
        holder.tvTitle.setText(lis.get(position).getTitle());
        holder.tvTitle02.setText(lis.get(position).getRemark());
        // 监听布局加载完毕 布局宽度 高度 是不是都已经加载完毕了

        ViewTreeObserver vto_title01 = holder.tvTitle02.getViewTreeObserver();
        // Registered on every bind and removed after its first call, so each bind resizes the line
        // once.
        vto_title01.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() { // 布局加载完毕 回调这个方法
                ViewGroup.LayoutParams layoutParams = holder.viewLine.getLayoutParams();
                // Sums the two measured text heights plus a 5 px margin, for example 40 + 60 + 5 =
                // 105 px.
                layoutParams.height = holder.tvTitle.getHeight() + holder.tvTitle02.getHeight()  + 5;
                holder.viewLine.setLayoutParams(layoutParams);
                // 移除当前监听
                holder.tvTitle02.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });

        // Uses the application context, so the load is not tied to an activity or fragment
        // lifecycle.
        Glide.with(UsualApplication.getContext()) // 加载网络图片
                .load(lis.get(position).getPic_url())
                .into(holder.ivBackGroud);
        // 监听
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, and a null listener would throw
                // here.
                mOnItemClickListener.onItemClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return lis.size();
    }

    /**
     * 自定义item点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Must be set before cards can be tapped; there is no default.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 自定义ViewHolder
     */
    public class MatchNearVH extends RecyclerView.ViewHolder {
        public ImageView ivBackGroud;
        public TextView tvTitle,tvTitle02;
        public View mView,viewLine;

        public MatchNearVH(View itemView) {
            super(itemView);
            mView = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_01);
            tvTitle02 = (TextView) itemView.findViewById(R.id.tv_title_02);
            ivBackGroud = (ImageView) itemView.findViewById(R.id.iv_backgroud);
            viewLine = itemView.findViewById(R.id.view_line);
        }

    }


}
