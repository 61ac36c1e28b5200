/*
 * Keeps a horizontal strip of labelled icons in step with a ViewPager, so the item for the current
 * page is highlighted. Page changes from the pager and taps on items both become Messages whose
 * what is the position, and these are queued to mHandler. The handler resets every created holder
 * to grey text and its normal icon, then gives the holder at that position green text and its
 * selected icon. listHolders is the shared state: it collects every holder created, so the handler
 * can restyle rows without rebinding them. Icons come from two parallel arrays indexed by
 * position, bitmaparr for normal and bitmapSelected for selected.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldanor.runderful.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FriendsHelpingRecyclerViewAdapter extends RecyclerView.Adapter<FriendsHelpingRecyclerViewAdapter.ViewHolder> {

    private String[] mDataset;
    private int[] bitmaparr;
    /**
     * Selected icons in the same order as the positions. The handler indexes this array with the
     * page number, so it holds seven entries, for positions 0 to 6.
     */
    int[] bitmapSelected = {R.drawable.bang_all_selected,R.drawable.bang_nonstriker_select,R.drawable.bang_subject_celected,
            R.drawable.bang_photo_selected,R.drawable.bang_sofa_selected,R.drawable.bang_guide_selected,R.drawable.bang_others_selected};
    private ViewPager viewPager;
    private Context cxt;
    /**
     * Every holder made by onCreateViewHolder is added here and none is removed; both setDefault
     * and the handler walk this list.
     */
    private List<FriendsHelpingRecyclerViewAdapter.ViewHolder> listHolders ;
    /**
     * Restores each known holder to the unselected look. A holder whose position is negative (not
     * bound to an item) still gets grey text but keeps its icon, since bitmaparr cannot be indexed
     * with -1.
     */
    private void setDefault(){
        for (int i=0;i<listHolders.size();i++){
            listHolders.get(i).mTextView.setTextColor(Color.parseColor("#BABAB9"));
            int pos = listHolders.get(i).getPosition();
            if (pos >= 0) listHolders.get(i).mImageView.setBackgroundResource(bitmaparr[pos]);
        }
    }
    public FriendsHelpingRecyclerViewAdapter(String[] dataset, int[] bitmap, Context cxt, ViewPager viewPager) {
        this.cxt=cxt;
        mDataset = dataset;
        bitmaparr=bitmap;
        this.viewPager = viewPager;
        listHolders = new ArrayList<>();
        // The pager drives selection: onPageSelected forwards the new page index as msg.what.
        // mHandler is assigned below; page events are delivered only after the constructor
        // returns.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                Message msg = new Message();
                msg.what = i;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });
        // Applies a selection by resetting all holders, then highlighting only the holder whose
        // adapter position equals msg.what. For example, page 3 turns the holder at position 3
        // green with bitmapSelected[3], while the others return to their bitmaparr icons. A
        // position with no created holder leaves everything in the default look.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                setDefault();
                for (ViewHolder holder : listHolders) {
                    if (holder.getPosition() != msg.what) continue;
                    holder.mTextView.setTextColor(Color.parseColor("#83BC20"));
                    //set bitmap
                    holder.mImageView.setBackgroundResource(bitmapSelected[msg.what]);
                }
            }
        };
    }
    private Handler mHandler ;
    @Override
    public int getItemCount() {
        // One item per label. bitmaparr must be at least as long, because onBindViewHolder indexes
        // it with the same position.
        return mDataset.length;
    }

    @Override
    public void onBindViewHolder(FriendsHelpingRecyclerViewAdapter.ViewHolder viewHolder, int i) {
        viewHolder.mTextView.setText(mDataset[i]);
        // Binding sets only the unselected icon; the highlight is applied by mHandler.
        viewHolder.mImageView.setBackgroundResource(bitmaparr[i]);
    }
    @Override
    public FriendsHelpingRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_running_friends, null);
        FriendsHelpingRecyclerViewAdapter.ViewHolder viewHolder = new FriendsHelpingRecyclerViewAdapter.ViewHolder(view);
        // Registering the holder lets the handler restyle it later. When the second holder
        // appears, a message for position 0 is queued. It runs later on the UI thread rather than
        // during creation, so the first item gets its initial highlight once bound.
        listHolders.add(viewHolder);
        if(listHolders.size()==2){
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Bitmap bitmapic;

        public ViewHolder(View itemView) {
            super(itemView);
            bitmapic = BitmapFactory.decodeResource(cxt.getResources(),R.drawable.ic_launcher);
            mTextView = (TextView) itemView.findViewById(R.id.item_running_friends_tv);
            mImageView = (ImageView) itemView.findViewById(R.id.item_running_friends_iv);
            itemView.setOnClickListener(this);
        }
        /**
         * Positions 0 to 6 each send their position to mHandler and move the pager there; any
         * other position matches no case and does nothing. Moving the pager can also fire
         * onPageSelected, which queues the same position again and reapplies the same highlight.
         */
        @Override
        public void onClick(View view) {
            Message msg = new Message();
            switch (getPosition()){

                case 0:
                    msg.what = getPosition();
                    mHandler.sendMessage(msg);
                    viewPager.setCurrentItem(getPosition());
                    break;
                case 1:
                    msg.what = getPosition();
                    mHandler.sendMessage(msg);
                    viewPager.setCurrentItem(getPosition());
                    break;
                case 2:
                    msg.what = getPosition();
                    mHandler.sendMessage(msg);
                    viewPager.setCurrentItem(getPosition());
                    break;
                case 3:
                    msg.what = getPosition();
                    mHandler.sendMessage(msg);
                    viewPager.setCurrentItem(getPosition());
                    break;
                case 4:
                    msg.what = getPosition();
                    mHandler.sendMessage(msg);
                    viewPager.setCurrentItem(getPosition());
                    break;
                case 5:
                    msg.what = getPosition();
                    mHandler.sendMessage(msg);
                    viewPager.setCurrentItem(getPosition());
                    break;
                case 6:
                    msg.what = getPosition();
                    mHandler.sendMessage(msg);
                    viewPager.setCurrentItem(getPosition());
                    break;
            }


        }
        public TextView mTextView;
        public ImageView mImageView;
        public byte[] Bitmap2Bytes(Bitmap bm) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            return baos.toByteArray();
        }
    }

}
