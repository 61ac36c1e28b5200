/*
 * Binds a list of collected speech items into rows that show a title, an image loaded through
 * Glide and a check image. The check image is visible only while the item's edit flag is set.
 * Tapping it flips the item's selected flag, swaps the check drawable and rescans the whole list
 * to set the delete icon on MyCollectedActivity. Selection lives on the item objects, so every
 * bind redraws the check from that flag and state survives row recycling.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyCollectMatathonSpeech;
import com.peldanor.runderful.ui.PersonalCenter.mycollect.MyCollectedActivity;

import java.util.HashMap;
import java.util.List;

public class MyCollectMarathonSpeechAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    /**
     * Holds only the holder of the row most recently bound; getView reassigns it on every call.
     */
    private MyCollectMarathonSpeechAdapter.Holder holder;
    private List<MyCollectMatathonSpeech.myprivateInfo> list;
    private Context context;
    public static HashMap<String, Boolean> delPositions = new HashMap<String, Boolean>();
public MyCollectMarathonSpeechAdapter (Context context,List<MyCollectMatathonSpeech.myprivateInfo> list){
    this.context=context;
    this.list = list;
}

    /**
     * Swaps the list reference but does not notify, so rows redraw only after notifyDataSetChanged
     * is called.
     */
    public void flashData(List<MyCollectMatathonSpeech.myprivateInfo> pro){
        list=pro;

    }
    @Override
    public int getCount() {
        // A null list shows as zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no row to recycle, so the layout is inflated once and its views
        // are cached in a Holder tag; recycled rows read the tag back.
        if (convertView == null) {
            holder = new MyCollectMarathonSpeechAdapter.Holder();
            convertView = View.inflate(context, R.layout.item_my_collect_marathon_speech, null);
            holder.marathon_speech_item_background = (ImageView) convertView.findViewById(R.id.marathon_speech_item_background);
            holder.marathon_speech_item_detail_tv = (TextView) convertView.findViewById(R.id.marathon_speech_item_detail_tv);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.item_my_collect_marthon_speech);


            convertView.setTag(holder);
        } else {
            holder = (MyCollectMarathonSpeechAdapter.Holder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may carry the previous item's
        // visibility.
        if(list.get(position).edit){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        // The listener is reattached on each bind so it captures this position; a recycled row
        // would otherwise toggle the item it showed before.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!list.get(position).selected){
                    v.setBackgroundResource(R.drawable.service_chose);
                    list.get(position).selected=true;
                    // The item at position was just marked, so this scan stops at or before it and
                    // the delete icon always gets the selected drawable.
                    boolean selectedFlag = false;
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).selected == true){
                            selectedFlag=true;
                            break;
                        }
                    }
                    if(selectedFlag){
                        MyCollectedActivity.delete_icon.setBackgroundResource(R.drawable.dustbin_selected);
                    }else{
                        MyCollectedActivity.delete_icon.setBackgroundResource(R.drawable.dustbin_normal);
                    }
                }else{
                    v.setBackgroundResource(R.drawable.service_not_chose);
                    list.get(position).selected=false;
                    // After a deselect, other items may still be marked: with items 0 and 2
                    // selected, deselecting 2 finds item 0 and the icon stays selected; with none
                    // left it returns to normal.
                    boolean anySelected = false;
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).selected){
                            anySelected=true;
                            break;
                        }
                    }
                    MyCollectedActivity.delete_icon.setBackgroundResource(anySelected ? R.drawable.dustbin_selected : R.drawable.dustbin_normal);
                }
            }
        });

        // The drawable is reset from the flag on each bind so a recycled row never shows another
        // item's check state.
        if(list.get(position).selected){//选中
            holder.checkBox.setBackgroundResource(R.drawable.service_chose);
        }else {
            holder.checkBox.setBackgroundResource(R.drawable.service_not_chose);
        }
        holder.marathon_speech_item_detail_tv.setText(list.get(position).title_cn);

        // The placeholder shows until the icon loads; centerCrop fills the image view.
        Glide.with(context)
                .load(list.get(position).icon)
                .centerCrop()
                .placeholder(R.drawable.match_default1)
                .crossFade().into( holder.marathon_speech_item_background);

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class Holder {
        ImageView marathon_speech_item_background;
        ImageView checkBox;
        TextView marathon_speech_item_detail_tv;
    }
    public interface Callback {
        void click(View v);
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
    private Callback mcallback;
}
