/*
 * Binds a list of personal running records to history rows, showing each run's date, distance to
 * two decimals, duration and a rotating picture. Each record's status string decides the
 * donate-steps control: "1" shows the donate icon and opens a web page for that run, "0" shows the
 * already-donated icon and a reminder dialog, and "2" hides the control. Rows are recycled through
 * a Holder kept in the view tag. The click listeners are rebound on every getView call, so they
 * read the record at the row's current position.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.MyWebViewActivity;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.PersonalRunningData;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.util.DES;
import com.selnora.client.util.PreferenceUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class PersonalHisInfoAdapter extends BaseAdapter {

    private Context context;
    private List<PersonalRunningData.RunningListData> list;
    /**
     * Holder of the row being bound; getView assigns it on every call, from a new Holder or from
     * the recycled view's tag, before any use.
     */
    private Holder holder;

    public PersonalHisInfoAdapter(Context context, List<PersonalRunningData.RunningListData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference; rows change once the list view rebinds, for example after
     * notifyDataSetChanged.
     */
    public void updateData(List<PersonalRunningData.RunningListData> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested and getView never reads the null
        // list.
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
        // A new row gets its views looked up once and cached in the tag; a recycled row reuses
        // that Holder instead of searching again.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_his_listview, null);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.history_ll_1_date);
            holder.totalKilTextView = (TextView) convertView.findViewById(R.id.history_ll_1_kil);
            holder.history_ll_1 = (ImageView) convertView.findViewById(R.id.history_ll_1);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.history_ll_1_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // These views sit outside the Holder, so they are looked up on every bind.
        final ImageView contributeStepsImageView = (ImageView) convertView.findViewById(R.id.item_his_listview_contribute_iv);
        View contributeStepsWord = convertView.findViewById(R.id.item_his_listview_contribute_ll);
        // Tapping the text forwards to the icon's handler, so both parts of the control behave the
        // same.
        contributeStepsWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contributeStepsImageView.performClick();
            }
        });
        contributeStepsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read when the tap happens, not when the row was bound, so it
                // reflects whatever list is current at that position.
                if ("1".equals(list.get(position).status)) {
                    Bundle bundle = new Bundle();
                    // The login token and the run id are each DES-encrypted and then
                    // Base64-encoded before they go into the page's query string.
                    bundle.putString("url", "http://api.sportapp.example:9999/marathon/HtmlFile/juanbu.html?token=" +
                            Base64.encodeToString(new DES().encrypt(PreferenceUtils.getToken(context)).getBytes(), Base64.DEFAULT) + "&id=" +
                            Base64.encodeToString(new DES().encrypt(list.get(position).id).getBytes(), Base64.DEFAULT));
                    bundle.putString("title", "捐步");
                    Intent intent = new Intent(context, MyWebViewActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if ("0".equals(list.get(position).status)) {
                    // Status "0" only shows an informational dialog whose single button dismisses
                    // it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.have_donated_runner_goddess));
                    builder.setTitle(context.getResources().getString(R.string.remind));
                    builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        // Any status other than "0", "1" or "2" leaves the icon's visibility and image as the
        // recycled row last had them.
        if ("1".equals(list.get(position).status)) {
            contributeStepsImageView.setVisibility(View.VISIBLE);
            contributeStepsWord.setVisibility(View.VISIBLE);
            contributeStepsImageView.setImageResource(R.drawable.contribute_steps);
        } else if ("0".equals(list.get(position).status)) {
            contributeStepsImageView.setVisibility(View.VISIBLE);
            contributeStepsWord.setVisibility(View.VISIBLE);
            contributeStepsImageView.setImageResource(R.drawable.not_contribute_steps);
        } else if ("2".equals(list.get(position).status)) {
            contributeStepsImageView.setVisibility(View.GONE);
            contributeStepsWord.setVisibility(View.GONE);
        }

        ImageView clickImageView = (ImageView) convertView.findViewById(R.id.history_ll_select_iv);
        clickImageView.setBackgroundResource(R.drawable.service_not_chose);
        // The selection image is shown only when the record asks for a checkbox, and its
        // background follows the record's click flag.
        if (list.get(position).showCheckBox) {
            clickImageView.setVisibility(View.VISIBLE);
        } else {
            clickImageView.setVisibility(View.GONE);
        }

        if (list.get(position).click) {
            clickImageView.setBackgroundResource(R.drawable.service_chose);
        } else {
            clickImageView.setBackgroundResource(R.drawable.service_not_chose);
        }
        // An exact "0" is shown as "0.00" without parsing; other values go through
        // Float.parseFloat, for example "3.456" becomes "3.46", and a non-numeric value throws.
        if (list.get(position).totalKils.equals("0")) {
            holder.totalKilTextView.setText("0.00");
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            holder.totalKilTextView.setText(df.format(Float.parseFloat(list.get(position).totalKils)));
        }

        // Cycles through four consecutive drawable resources per language
        if (!SysConstants.LANG.equals(SysConstants.LANG_HK)) {
            Glide.with(context)
                    .load(2130838102 + position % 4)
                    .centerCrop()
                    .placeholder(R.drawable.match_default1)
                    .crossFade()
                    .into(holder.history_ll_1);
        } else {
            Glide.with(context)
                    .load(2130838106 + position % 4)
                    .centerCrop()
                    .placeholder(R.drawable.match_default1)
                    .crossFade()
                    .into(holder.history_ll_1);
        }
        // timeconsum holds a whole number of seconds; a non-integer string throws
        // NumberFormatException here.
        int seconds = Integer.parseInt(list.get(position).timeconsum);
        holder.timeTextView.setText(UIutils.formatSecond(seconds));
        SimpleDateFormat sdfDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // curDate is epoch milliseconds, formatted as a day in the device's default time zone.
        String dateTime = sdfDateFormat.format(Long.parseLong(list.get(position).curDate));
        holder.dateTextView.setText(dateTime);
        return convertView;

    }

    class Holder {
        TextView dateTextView;
        TextView totalKilTextView;
        TextView timeTextView;
        ImageView history_ll_1;
        String pathPoints;
    }
}
