/*
 * Shows a per-kilometre pace table for one route, one RecyclerView row per entry in the route's
 * comma-separated pace string. Each row shows its kilometre number, the running total time up to
 * that kilometre, and that kilometre's pace. Binding the last row also posts its measured height
 * on the RxBus so a listener can size the list.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.AskRouteByIDBean;
import com.peldanor.runderful.util.RxBus;
import com.peldanor.runderful.util.UIutils;

public class PaceListRecycleAdapter extends RecyclerView.Adapter<PaceListRecycleAdapter.MyViewholder> {
    Context context;
    String totalTime;

    AskRouteByIDBean bean;
    private final String[] paceSerial;
    public int itemHeight=-1;

    public PaceListRecycleAdapter(Context context, AskRouteByIDBean bean, String toTalTime) {
        this.context = context;
        this.bean = bean;
        this.totalTime=toTalTime;
        // Split once here; for "5'30\",--,6'00\"" the table has three rows.
        paceSerial = bean.route.paceKilsSerial.split(",");

    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pacelist_recycleview,parent,false);
        MyViewholder viewholder = new MyViewholder(view);
        return viewholder;
    }

    /**
     * Adds up the paces of kilometres 0 through position, skipping "--" entries. If the kilometre
     * at position is itself "--", it returns "--"; for "5'30\"" then "6'00\"", row 1 gets 330 +
     * 360 = 690 seconds.
     */
    private String getTotalTime(int position) {
        int time = 0;
        for(int i=0;i<=position;i++){
            if("--".equals(paceSerial[i])){
                if(i==position){
                    return "--";
                }
            }else{
                time+=changePaceToSeconds(paceSerial[i]);
            }
        }
        return UIutils.formatSecond(time);
    }

    /**
     * Turns the closing double quote into a single quote and splits on single quotes, so "5'30\""
     * gives 5 and 30, which is 330 seconds. A value with no quote at all gives 0.
     */
    private int changePaceToSeconds(String s) {
        String str = s.replace("\"", "'");

        String[] data = str.split("'");
        if(data.length!=1){
            int second = Integer.parseInt(data[0])*60+Integer.parseInt(data[1]);
            return second;
        }
        return 0;

    }

    @Override
    public void onBindViewHolder(MyViewholder holder, final int position) {
        holder.kilTextView.setText((position+1)+"km");
        holder.timeTextView.setText(getTotalTime(position));
        holder.paceTextView.setText(paceSerial[position]);


        // On the last row, a route distance with a fractional part such as "10.50" changes the
        // label to "<10km" and shows the route's total time given to the constructor; "10", "10.0"
        // and "10.00" leave the row unchanged.
        if(position+1==paceSerial.length){
                String str = bean.route.totalKils;
                String frac = str.indexOf(".") < 0 ? "" : str.substring(str.indexOf(".") + 1, str.length());
                if(frac.equals("")||frac.equals("00")||frac.equals("0")){

                }else{
                    holder.kilTextView.setText("<"+(position+1)+"km");
                    holder.timeTextView.setText(totalTime);
                }

            // Posted so the height is read after the row has been laid out; read straight away it
            // could still be 0.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    RxBus.getDefault().post("setRecycleViewHeight:"+holder.itemView.getHeight());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return paceSerial.length;
    }


    public class MyViewholder extends RecyclerView.ViewHolder {
        public final View itemView;
        private final TextView kilTextView;
        private final TextView timeTextView;
        private final TextView paceTextView;


        public MyViewholder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            kilTextView = (TextView) itemView.findViewById(R.id.item_pacelist_kil_tv);
            timeTextView = (TextView) itemView.findViewById(R.id.item_pacelist_time_tv);
            paceTextView = (TextView) itemView.findViewById(R.id.item_pacelist_pace_tv);
        }
    }
}
