/*
 * Feeds a RecyclerView with one group of equipment. The constructor takes the index-th list from
 * equip.data and keeps it by reference. Each item reuses the store's item_equip_store layout and
 * shows the picture, the name and the count as "x" plus the number, in the view the store uses for
 * its owned marker. A click passes the item's id to the listener set by setOnItemClickListener;
 * with none set, clicks do nothing.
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
import com.peldanor.runderful.pojo.MyEquip;
import com.peldanor.runderful.pojo.MyEquipInfo;

import java.util.List;

/**
 * 一类装备（MyEquip.data 的第 index 组）：图片、名称、数量；点击给出装备 id
 */
public class MyEquipmentRecyclerViewAdapter extends RecyclerView.Adapter<MyEquipmentRecyclerViewAdapter.VH> {
    private final List<MyEquipInfo> items;
    private final Context context;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public MyEquipmentRecyclerViewAdapter(MyEquip equip, Context context, int index) {
        // index has to be a valid position in equip.data or get throws. A null group is allowed
        // and gives zero items.
        this.items = equip.data.get(index);
        this.context = context;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_equip_store, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final MyEquipInfo info = items.get(position);
        Glide.with(context).load(info.picpath).placeholder(R.drawable.match_default1).into(holder.pic);
        holder.name.setText(info.modelName);
        // A null count shows blank, which also clears a recycled item; a count of 3 shows "x3".
        holder.count.setText(info.count == null ? "" : "x" + info.count);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, info.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView name;
        final TextView count;

        VH(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.iv_equip_pic);
            name = (TextView) itemView.findViewById(R.id.tv_equip_name);
            // Here tv_equip_owned holds the count, not an owned marker.
            count = (TextView) itemView.findViewById(R.id.tv_equip_owned);
        }
    }
}
