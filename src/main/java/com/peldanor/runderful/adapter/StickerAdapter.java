/*
 * Shows sticker models in a RecyclerView, each row with a thumbnail, a name, a selection mark and
 * an overlay icon for download or lock state. The caller keeps selection and list state through
 * the setters. selectPicId decides which row shows the mark, and clickPicModel is only stored for
 * the caller. A tap on a row passes its view and bound position to the OnItemClickListener, which
 * can read the model from getFilterUris.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.GalleryModel;

import java.util.List;

/**
 * Sticker滤镜适配器
 */

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.VH> {
    private List<GalleryModel> filterUris;
    private Context mContext;
    /**
     * 水印被选中的水印   默认水印id""
     */
    private String selectPicId = "";
    /*** 点击的水印  */
    private GalleryModel clickPicModel = null;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<GalleryModel> getFilterUris() {
        return filterUris;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must call a notify
     * method afterwards for the rows to change.
     */
    public void setFilterUris(List<GalleryModel> filterUris) {
        this.filterUris = filterUris;
    }

    public String getSelectPicId() {
        return selectPicId;
    }

    /**
     * Only changes which row shows the selection mark at its next bind, so a notify call is needed
     * to redraw rows already shown.
     */
    public void setSelectPicId(String selectPicId) {
        this.selectPicId = selectPicId;
    }

    public StickerAdapter(Context context, List<GalleryModel> effects) {
        this.filterUris = effects;
        this.mContext = context;
    }

    public GalleryModel getClickPicModel() {
        return clickPicModel;
    }

    public void setClickPicModel(GalleryModel clickPicModel) {
        this.clickPicModel = clickPicModel;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_mask,null);
        return new VH( convertView);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        GalleryModel effect = filterUris.get(position);
        // 显示水印背景 选中背景
        holder.selected.setVisibility((effect.getId().equals(selectPicId)) ? View.VISIBLE : View.GONE);
        // The mask_def id marks the no-image row. It is drawn from a local drawable instead of
        // loading effecturl through Glide.
        if("mask_def".equals(effect.getId())){//加一个不要图片的item
        	holder.logo.setImageResource(R.drawable.mask_def);
        }else {
        	Glide.with(mContext).load(effect.effecturl).into(holder.logo);
		}
        holder.tv_name.setText(effect.getMarkname());
        // 显示下载图片

        String type = effect.getType();
        // 普通用户   不显示锁
        if ("0".equals(type)){
            // Type "0" rows never show the lock: the overlay is hidden once downloaded and shows
            // the download icon otherwise.
            if(effect.isDownload){
                //不显示下载和锁
                holder.mask.setVisibility(View.GONE);
            }else{
                //显示下载
                holder.mask.setVisibility(View.VISIBLE);
                holder.mask.setImageResource(R.drawable.download);
            }
        }else{
            // For other types, status "1" behaves like type "0", and status "0" shows the lock
            // whatever the download state. Only these two statuses set the overlay.
            if("1".equals(effect.getStatus())){
                if(effect.isDownload){
                    //不显示下载和锁
                    holder.mask.setVisibility(View.GONE);
                }else{
                    //显示下载
                    holder.mask.setVisibility(View.VISIBLE);
                    holder.mask.setImageResource(R.drawable.download);
                }
            }else if("0".equals(effect.getStatus())){
                //显示锁
                holder.mask.setVisibility(View.VISIBLE);
                holder.mask.setImageResource(R.drawable.lock_water);
            }
        }

        // A new listener is set on each bind and captures the position from that bind. Nothing
        // happens when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView can be attached before data
        // arrives.
        return filterUris != null ? filterUris.size() : 0;
    }

    static class VH extends RecyclerView.ViewHolder {
        final ImageView logo;
        final ImageView mask;
        final ImageView selected;
        final TextView tv_name;
        VH(View itemView) {
            super(itemView);
            logo=(ImageView) itemView.findViewById(R.id.effect_image);
            mask=(ImageView)itemView.findViewById(R.id.effect_mask);
            tv_name=(TextView)itemView.findViewById(R.id.filter_name);
            selected=(ImageView)itemView.findViewById(R.id.effect_mask_select);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);

    }
}
