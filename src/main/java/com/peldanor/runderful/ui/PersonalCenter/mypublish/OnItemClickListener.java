package com.peldanor.runderful.ui.PersonalCenter.mypublish;

/**
 * RecyclerView的item点击事件监听。
 */
public interface OnItemClickListener {

    /**
     * RecyclerView的item点击事件。
     *
     * @param adapterPosition 哪个item被点击了。
     */
    void onItemClick(int adapterPosition);

}
