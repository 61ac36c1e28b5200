/*
 * Shows hot matches in a RecyclerView, each with a name, a remark and a background image loaded by
 * Glide. Every row is sized to the width and height in pixels given to the constructor. Image
 * loads finish asynchronously, so each bind tags the image view with a fresh token, and a finished
 * load draws only if that token is still current. Taps report the view and the bound position to
 * the listener set through setOnItemClickListener, which must be set before any tap.
 */
package com.peldanor.runderful.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 热门赛事
 */

public class MatchItem_Hot_Match_Adapter extends RecyclerView.Adapter<MatchItem_Hot_Match_Adapter.MatchNearVH> {
    private List<MatchListBean.DataBean.HotListBean> lis = new ArrayList<>();
    private int mWidth = 0;
    private int mHeight = 0;

    public MatchItem_Hot_Match_Adapter(List<MatchListBean.DataBean.HotListBean> list, int widthPx, int heightPx) {
        super();
        lis = list;
        mWidth = widthPx;
        mHeight = heightPx;
    }

    @Override
    public MatchItem_Hot_Match_Adapter.MatchNearVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_item_adapter_hot_game, null, false);
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.match_list);
        // Only the inner FrameLayout is resized, overriding the size in the layout file; the root
        // was inflated with no parent, so it has no layout params of its own.
        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        fl.setLayoutParams(layoutParams);
        MatchItem_Hot_Match_Adapter.MatchNearVH holder = new MatchItem_Hot_Match_Adapter.MatchNearVH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MatchNearVH holder, final int position) {
        holder.tvTitle.setText(lis.get(position).getMatchName());
        holder.tvTitle02.setText(lis.get(position).getRemark());
        final Object bindToken = new Object();
        holder.ivBackGroud.setTag(bindToken);
        // Loads through the static HomePageAct.context rather than the holder's context. The
        // SimpleTarget receives the bitmap so it can be set by hand after the token check.
        Glide.with(HomePageAct.context).load(lis.get(position).getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // If the holder was rebound while this load ran, its tag holds the newer bind's
                // token and this stale bitmap is dropped; without the check, fast scrolling could
                // show another match's picture.
                if (holder.ivBackGroud.getTag() != bindToken) {
                    return;
                }
                holder.ivBackGroud.setImageBitmap(resource);
            }
        });


        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so it goes stale if items move without a
                // rebind.
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lis.size();
    }

    public class MatchNearVH extends RecyclerView.ViewHolder {
        public View mView;
        public TextView tvTitle, tvTitle02;
        public ImageView ivBackGroud;

        public MatchNearVH(View itemView) {
            super(itemView);
            mView = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_01);
            tvTitle02 = (TextView) itemView.findViewById(R.id.tv_title_02);
            ivBackGroud = (ImageView) itemView.findViewById(R.id.iv_backgroud);
        }
    }

    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

}
