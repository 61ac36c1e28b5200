/*
 * Shows sticker or mask choices in a grid, each with a thumbnail, a name and overlays for the
 * selected, locked and not-downloaded states. The caller sets selectPicId to mark the chosen item
 * and can store the tapped model through clickPicModel; the adapter itself only reads the id.
 * getView fills the image and name, then showItem picks the overlay from the model's status and
 * download flag.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.GalleryModel;

import java.util.List;

public class PhotoStickerToolAdapter extends BaseAdapter {


    /**
     * Backing list, used directly; it must be non-null because getCount reads its size.
     */
    List<GalleryModel> filterUris;
    private Context mContext;

    public List<GalleryModel> getFilterUris() {
        return filterUris;
    }

    /*选择的id*/
    private String selectPicId = "";

    public String getSelectPicId() {
        return selectPicId;
    }

    public void setSelectPicId(String selectPicId) {
        this.selectPicId = selectPicId;
    }

    public PhotoStickerToolAdapter(Context context, List<GalleryModel> effects) {
        filterUris = effects;
        mContext = context;
    }

    public GalleryModel getClickPicModel() {
        return clickPicModel;
    }

    public void setClickPicModel(GalleryModel clickPicModel) {
        this.clickPicModel = clickPicModel;
    }

    /**
     * Kept for callers through the getter and setter; getView does not read it.
     */
    private GalleryModel clickPicModel = null;


    @Override
    public int getCount() {
        return filterUris.size();
    }

    @Override
    public Object getItem(int position) {
        return filterUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EffectHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_mask, null);
            holder = new EffectHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.effect_image);
            holder.mask = (ImageView) convertView.findViewById(R.id.effect_mask);
            holder.tv_name = (TextView) convertView.findViewById(R.id.filter_name);
            holder.selected = (ImageView) convertView.findViewById(R.id.effect_mask_select);
            convertView.setTag(holder);
        } else {
            holder = (EffectHolder) convertView.getTag();
        }

        GalleryModel effect = (GalleryModel) getItem(position);
        // Only the item whose id equals selectPicId shows the selection marker; getId() must not
        // return null or this throws.
        holder.selected.setVisibility(effect.getId().equals(selectPicId) ? View.VISIBLE : View.GONE);
        // The built-in default entry uses a bundled drawable, and every other entry's thumbnail is
        // loaded from its effecturl with Glide.
        if ("mask_def".equals(effect.getId())) {
            holder.logo.setImageResource(R.drawable.mask_def);
        } else {
            Glide.with(mContext)
                    .load(effect.effecturl)
                    .into(holder.logo);
        }
        holder.tv_name.setText(effect.getMarkname());
        return showItem(convertView, holder, effect);
    }

    /**
     * Status "1" means usable: the mask is hidden once downloaded, or else shows a download icon.
     * Any other status shows a lock over the item.
     */
    private View showItem(View convertView, EffectHolder holder, GalleryModel effect) {
        if ("1".equals(effect.getStatus())) {
            holder.mask.setVisibility(View.GONE);
            if (effect.isDownload) {
                holder.mask.setVisibility(View.GONE);
            } else {
                holder.mask.setVisibility(View.VISIBLE);
                holder.mask.setImageResource(R.drawable.download);
            }
        } else {
            holder.mask.setVisibility(View.VISIBLE);
            holder.mask.setImageResource(R.drawable.lock_water);
        }
        return convertView;
    }

    class EffectHolder {
        ImageView logo;
        ImageView mask;
        TextView tv_name;
        ImageView selected;
    }
}
