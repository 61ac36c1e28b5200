/*
 * Binds a list of news entries to fixed-size RecyclerView cards, each showing a title, a remark, a
 * background image and a vertical line. onCreateViewHolder inflates a card and forces its
 * FrameLayout to the width and height given to the constructor. onBindViewHolder fills the texts,
 * sizes the line after layout, starts the image load and sends clicks on the whole card to the
 * registered listener with the bound position. The list is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package com.peldanor.runderful.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MatchListBean;
import com.peldanor.runderful.ui.HomePageAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表头条的时间轴等的适配器
 */

public class MatchItem_Match_Infos_Adapter extends RecyclerView.Adapter<MatchItem_Match_Infos_Adapter.MatchNearVH>{
    /**
     * Replaced by the list passed to the constructor; positions index into it and its size is the
     * item count.
     */
    private List<MatchListBean.DataBean.NewsListBean> items = new ArrayList<>();
    /**
     * Pixel size applied to every card's FrameLayout, so all cards share one size whatever the
     * layout file gives.
     */
    private int mWidth=0;
    private int mHeight=0;
    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Stores the list as given rather than a copy, so later changes to it show up on the next
     * count or bind.
     */
    public MatchItem_Match_Infos_Adapter(List<MatchListBean.DataBean.NewsListBean> items, int width, int height){
        this.items=items;
        this.mWidth=width;
        this.mHeight=height;
    }
    /**
     * Holds the views found once per inflated card, so binds don't search the view tree again.
     */
    public class MatchNearVH extends RecyclerView.ViewHolder {
        public ImageView ivBackGroud;
        public TextView tvTitle;
        public TextView tvTitle02;
        public View viewLine;
        public View mView;

        public MatchNearVH(View itemView) {
            super(itemView);
            mView=itemView;
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title_01);
            tvTitle02 = (TextView)itemView.findViewById(R.id.tv_title_02);
            ivBackGroud=(ImageView)itemView.findViewById(R.id.iv_backgroud);
            viewLine=itemView.findViewById(R.id.view_line);
        }
    }

    //载入并加载每一项的变换
    @Override
    public MatchNearVH onCreateViewHolder(ViewGroup parent, int viewType){

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.match_item_adapter_match_infos,null,false);
        FrameLayout fl= (FrameLayout)view.findViewById(R.id.match_list);
        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        // Both dimensions are set once per created holder, so recycled holders keep this size
        // without redoing it on bind.
        layoutParams.width= mWidth;
        layoutParams.height= mHeight;
        fl.setLayoutParams(layoutParams);
        final MatchNearVH holder=new MatchNearVH(view);

        return holder;
    }
    //为recycleCiew的每一项的控件绑定键
    //为ItemView绑定点击事件
    @Override
    public void onBindViewHolder(final MatchNearVH holder, final int position) {
        holder.tvTitle.setText(items.get(position).getTitle());
        holder.tvTitle02.setText(items.get(position).getRemark());
        //保证第一个竖线高度与文字一样高
        holder.tvTitle02.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = holder.viewLine.getLayoutParams();
                layoutParams.height = holder.tvTitle.getHeight()+holder.tvTitle02.getHeight()+5;
                holder.viewLine.setLayoutParams(layoutParams);
                // Removing the listener after its first run keeps it from firing on every later
                // layout pass, where each setLayoutParams would request yet another layout.
                holder.tvTitle02.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The load is tied to HomePageAct.context rather than the item view, and the bitmap is loaded
        // into the image view, which cancels any earlier load for it.
        Glide.with(HomePageAct.context).load(items.get(position).getPic_url()).asBitmap().dontTransform().into(holder.ivBackGroud);

        // A new listener is set on each bind and captures that bind's position, replacing the one
        // left from the holder's previous item.
        holder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v,position);
            }
        });
    }
    //填充数据的数量
    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * The listener is called directly from each card's click, so it should be set before cards can
     * be clicked.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
