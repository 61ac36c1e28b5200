/*
 * Feeds a list or grid of store items from a list of VirtualStoreInfo: getView inflates an
 * item_equip_store row only when no recycled view is given, then fills the picture, name and owned
 * marker from that row's entry. A click on a row hands its entry to the listener given at
 * construction. setLisData swaps in a new list and asks the view to redraw. A null list, from the
 * constructor or setLisData, becomes an empty one, so getCount and getView never see null.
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
import com.peldanor.runderful.pojo.VirtualStoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟商店的一格：图片、名称，已拥有的标明；点击交给监听者
 */
public class EquipStoreAdapter extends BaseAdapter {
    private Context context;
    private List<VirtualStoreInfo> list;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(VirtualStoreInfo virtualStoreInfo);
    }

    public EquipStoreAdapter(Context context, List<VirtualStoreInfo> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list != null ? list : new ArrayList<VirtualStoreInfo>();
        this.listener = listener;
    }

    public void setLisData(List<VirtualStoreInfo> list) {
        this.list = list != null ? list : new ArrayList<VirtualStoreInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused as it is, so each view below is set again for every
            // position, both ways, to clear what the row it last showed left behind.
            view = LayoutInflater.from(context).inflate(R.layout.item_equip_store, parent, false);
        }
        final VirtualStoreInfo info = list.get(position);
        ImageView pic = (ImageView) view.findViewById(R.id.iv_equip_pic);
        TextView name = (TextView) view.findViewById(R.id.tv_equip_name);
        TextView owned = (TextView) view.findViewById(R.id.tv_equip_owned);
        Glide.with(context).load(info.picpath).placeholder(R.drawable.match_default1).into(pic);
        name.setText(info.modelName);
        // status "1": 已拥有
        owned.setVisibility("1".equals(info.status) ? View.VISIBLE : View.GONE);
        // The click listener is replaced on each bind, so a recycled row reports the entry it now
        // shows, not the one it was made for. With a null listener, clicks do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(info);
                }
            }
        });
        return view;
    }
}
