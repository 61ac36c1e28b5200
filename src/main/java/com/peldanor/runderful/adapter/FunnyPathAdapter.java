/*
 * Lays out path choices two per list row; each slot shows a picture loaded with Glide and its type
 * text. The constructor flattens the nested list of path groups into one list, so row i shows flat
 * entries 2i and 2i+1. Tapping a picture opens ConfirmPathActivity with that path's id, picurl and
 * type in the extras.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.FunnyPathListBean;
import com.peldanor.runderful.ui.RunningDetails.funnyrunning.ConfirmPathActivity;

import java.util.ArrayList;
import java.util.List;

public class FunnyPathAdapter extends BaseAdapter {
    List<List<FunnyPathListBean.dataBean>> list;

    Context context;

    /**
     * Flat list built once in the constructor and read by getCount and getView.
     */
    List<FunnyPathListBean.dataBean> lists = new ArrayList<>();

    public FunnyPathAdapter(Context context, List<List<FunnyPathListBean.dataBean>> list) {
        this.list = list;
        this.context = context;
        // Groups are appended in order, so [[a,b],[c]] becomes [a,b,c].
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).size(); j++) {
                lists.add(list.get(i).get(j));
            }
        }
    }

    @Override
    public int getCount() {
        // two paths per row; an odd last path gets a row of its own
        return lists == null ? 0 : (lists.size() + 1) / 2;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled row view when one is given. No holder is kept, so the child views are
        // looked up on every call.
        if (view == null) {
            view = View.inflate(context, R.layout.item_path_listview, null);
        }
        ImageView pic1 = (ImageView) view.findViewById(R.id.item_path_1_iv);
        ImageView pic2 = (ImageView) view.findViewById(R.id.item_path_2_iv);
        TextView text1 = (TextView) view.findViewById(R.id.item_text1);
        TextView text2 = (TextView) view.findViewById(R.id.item_text2);
        // Row 2 maps to entries 4 and 5. With five paths there are three rows; entry 5 does not
        // exist, so the second slot of the last row takes the else branch.
        final int first = i * 2;
        final int second = first +1;

        if(first<=lists.size()-1){
            Glide.with(context).load(lists.get(first).picurl).into(pic1);
            text1.setText(lists.get(first).type);
            // first and second are final, so the listener reads the entry for this row when it is
            // tapped.
            pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", lists.get(first).id);
                    bundle.putString("picurl", lists.get(first).picurl);
                    bundle.putString("type", lists.get(first).type);
                    Intent intent = new Intent(context,ConfirmPathActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }else{
            Glide.clear(pic1);
            text1.setText("");
            pic1.setOnClickListener(null);
        }
        if(second<=lists.size()-1){
            Glide.with(context).load(lists.get(second).picurl).into(pic2);
            text2.setText(lists.get(second).type);
            pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", lists.get(second).id);
                    bundle.putString("picurl", lists.get(second).picurl);
                    bundle.putString("type", lists.get(second).type);
                    Intent intent = new Intent(context,ConfirmPathActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }else{
            Glide.clear(pic2);
           text2.setText("");
            pic2.setOnClickListener(null);
        }
        return view;
    }
}
