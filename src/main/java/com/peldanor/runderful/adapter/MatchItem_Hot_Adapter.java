/*
 * Declares a RecyclerView adapter that reports zero items, so RecyclerView never asks it to create
 * or bind a row; its holder type would look up a TextView with id tv_title.
 */
package com.peldanor.runderful.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldanor.runderful.R;

public class MatchItem_Hot_Adapter extends RecyclerView.Adapter<MatchItem_Hot_Adapter.ViewHold>{
    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * An inner, non-static class, so every holder instance is tied to an instance of this adapter.
     */
    public class ViewHold extends RecyclerView.ViewHolder{
        public TextView tvTitle;
        public ViewHold(View itemView){
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
