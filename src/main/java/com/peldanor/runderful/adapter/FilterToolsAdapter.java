/*
 * Feeds a horizontal RecyclerView of filters: every item shows the same background bitmap with its
 * filter's title, and the item at selectFilter shows the selected marker. The selection starts at
 * 0, so the first filter is marked until setSelectFilter picks another and redraws every item.
 * Clicks go to a listener set later with setListener, together with the item view and the position
 * it was bound at. The adapter never changes the selection on a click; the marker moves only when
 * setSelectFilter is called.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.stickercamera.app.camera.effect.FilterEffect;

import java.util.List;

/**
 * 滤镜工具栏：每项是底图和滤镜名，选中的有标记；点击交给监听者
 */
public class FilterToolsAdapter extends RecyclerView.Adapter<FilterToolsAdapter.VH> {
    private final Context mContext;
    private final Bitmap background;
    private List<FilterEffect> filterUris;
    /**
     * Position of the marked filter. It is not checked against the list size, so a value outside
     * 0..size-1 marks no item.
     */
    private int selectFilter = 0;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public FilterToolsAdapter(Context context, List<FilterEffect> effects, Bitmap background) {
        this.mContext = context;
        this.filterUris = effects;
        this.background = background;
    }

    public void setFilterUris(List<FilterEffect> filterUris) {
        this.filterUris = filterUris;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_mask, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.logo.setImageBitmap(background);
        // The mask image is hidden on every bind, recycled items included.
        holder.mask.setVisibility(View.GONE);
        holder.name.setText(filterUris.get(position).getTitle());
        holder.selected.setVisibility(position == selectFilter ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, from the constructor or from setFilterUris, counts as zero items, so no
        // bind runs.
        return filterUris == null ? 0 : filterUris.size();
    }

    /**
     * Holds the four views of item_bottom_mask, found once per inflated item, so binding does not
     * look them up again.
     */
    static class VH extends RecyclerView.ViewHolder {
        final ImageView logo;
        final ImageView mask;
        final TextView name;
        final ImageView selected;

        VH(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.effect_image);
            mask = (ImageView) itemView.findViewById(R.id.effect_mask);
            name = (TextView) itemView.findViewById(R.id.filter_name);
            selected = (ImageView) itemView.findViewById(R.id.effect_mask_select);
        }
    }
}
