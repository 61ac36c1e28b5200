/*
 * Binds a list of MatchInfoObj records to rows of the eventforecast_list_item layout. getView
 * inflates a row once, caches its children in a ViewHolder kept as the row tag, and reuses that
 * holder when the view is recycled. The holder is also kept in a shared field that setClose reads,
 * so getView assigns it before calling setClose. Each bind resets the four bottom labels and fills
 * them from the type list. It then sets the title, heat, date, place, a state badge and the
 * Glide-loaded icon.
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
import com.peldanor.runderful.pojo.MatchInfoObj;

import java.util.List;

public class EventForecastAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it on each call, so it must be
     * non-null.
     */
    private List<MatchInfoObj> matchInfo;
    private Context cxt;

    public EventForecastAdapter(Context cxt, List<MatchInfoObj> matchInfo) {
        this.cxt = cxt;
        this.matchInfo = matchInfo;
    }

    @Override
    public int getCount() {

        return matchInfo.size();
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    /**
     * Holder of the row being bound, overwritten on every getView call and read by setClose.
     */
    private ViewHolder viewHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row inflates the layout and looks up its children; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(cxt).inflate(R.layout.eventforecast_list_item, null);
            viewHolder.match_item_title = (TextView) convertView.findViewById(R.id.match_item_title);
            viewHolder.match_item_count = (TextView) convertView.findViewById(R.id.match_item_count);
            viewHolder.match_item_signcount = (TextView) convertView
                    .findViewById(R.id.match_item_signcount);
            viewHolder.match_item_sexcount = (TextView) convertView
                    .findViewById(R.id.match_item_sexcount);
            viewHolder.match_item_img = (ImageView) convertView.findViewById(R.id.match_item_img);
            viewHolder.match_item_state_img = (ImageView) convertView.findViewById(R.id.match_item_state_img);
            viewHolder.match_item_place = (TextView) convertView
                    .findViewById(R.id.match_item_place);
            viewHolder.match_item_date = (TextView) convertView.findViewById(R.id.match_item_date);

            viewHolder.match_bottom_txt1 = (TextView) convertView
                    .findViewById(R.id.match_bottom_txt1);
            viewHolder.match_bottom_txt2 = (TextView) convertView
                    .findViewById(R.id.match_bottom_txt2);
            viewHolder.match_bottom_txt3 = (TextView) convertView
                    .findViewById(R.id.match_bottom_txt3);
            viewHolder.match_bottom_txt4 = (TextView) convertView
                    .findViewById(R.id.match_bottom_txt4);
            viewHolder.match_state_txt = (TextView) convertView
                    .findViewById(R.id.match_state_txt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MatchInfoObj matchInfoObj = matchInfo.get(position);

        // A recycled row may still show its previous record's labels, so all four are hidden first
        // and only the slots in use are shown again; INVISIBLE keeps their space in the layout.
        setClose();
        // Entries fill slots in order, one per label: a list of two shows txt1 and txt2. A null or
        // empty list, or one longer than four, matches no branch and leaves all four labels
        // hidden.
        if (matchInfoObj.type != null && matchInfoObj.type.size() > 0) {
            if (matchInfoObj.type.size() == 1) {
                viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                isBigImg(matchInfoObj.type.get(0), viewHolder.match_bottom_txt1);
            } else if (matchInfoObj.type.size() == 2) {
                viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
                isBigImg(matchInfoObj.type.get(0), viewHolder.match_bottom_txt1);
                isBigImg(matchInfoObj.type.get(1), viewHolder.match_bottom_txt2);
            } else if (matchInfoObj.type.size() == 3) {
                viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt3.setVisibility(View.VISIBLE);
                isBigImg(matchInfoObj.type.get(0), viewHolder.match_bottom_txt1);
                isBigImg(matchInfoObj.type.get(1), viewHolder.match_bottom_txt2);
                isBigImg(matchInfoObj.type.get(2), viewHolder.match_bottom_txt3);
            } else if (matchInfoObj.type.size() == 4) {
                viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt3.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt4.setVisibility(View.VISIBLE);
                isBigImg(matchInfoObj.type.get(0), viewHolder.match_bottom_txt1);
                isBigImg(matchInfoObj.type.get(1), viewHolder.match_bottom_txt2);
                isBigImg(matchInfoObj.type.get(2), viewHolder.match_bottom_txt3);
                isBigImg(matchInfoObj.type.get(3), viewHolder.match_bottom_txt4);

            }
        }

        viewHolder.match_item_title.setText(matchInfoObj.matchName_cn);
        // The heat line is the localized heat label, a colon and a space, then the count, for
        // example the label followed by ": 120".
        viewHolder.match_item_count.setText(cxt.getResources().getString(R.string.heat)
                + ": " + matchInfoObj.count);
        // equals is called on matchDate directly, so it must not be null; one fixed date value
        // shows the placeholder text instead of a date.
        if (matchInfoObj.matchDate.equals("3000-01-01")) {
            viewHolder.match_item_date.setText("待定");
        } else {
            viewHolder.match_item_date.setText(matchInfoObj.matchDate);
        }

        viewHolder.match_item_place.setText(matchInfoObj.info);

        // flagbaoming picks the state badge. "0" shows the match_nostart image and hides the text
        // badge. "1" shows match_signing with the apply background and the mymatch_sign text plus
        // a suffix. Any other value passes a null model to Glide and shows the free badge. It must
        // not be null, since equals is called on it.
        if (matchInfoObj.flagbaoming.equals("0")) {
            Glide.with(cxt).load(R.drawable.match_nostart).into(viewHolder.match_item_state_img);
            viewHolder.match_state_txt.setVisibility(View.GONE);
        } else if (matchInfoObj.flagbaoming.equals("1")) {
            Glide.with(cxt).load(R.drawable.match_signing).into(viewHolder.match_item_state_img);
            viewHolder.match_state_txt.setVisibility(View.VISIBLE);
            viewHolder.match_state_txt.setBackground(cxt.getResources().getDrawable(R.drawable.match_search_apply_bg));
            viewHolder.match_state_txt.setText(cxt.getResources().getString(R.string.mymatch_sign) + "中");

        } else {
            Glide.with(cxt).load((String) null).into(viewHolder.match_item_state_img);
            viewHolder.match_state_txt.setBackground(cxt.getResources().getDrawable(R.drawable.match_free_01));
            viewHolder.match_state_txt.setText(cxt.getResources().getString(R.string.match_free_txt));
            viewHolder.match_state_txt.setVisibility(View.VISIBLE);
        }

        // Glide shows the placeholder drawable until the icon has loaded.
        Glide.with(cxt).load(matchInfoObj.icon).placeholder(
                R.drawable.match_default1).into(viewHolder.match_item_img);

        return convertView;
    }

    /**
     * Reads the viewHolder field, so it must run after getView has set it for the current row.
     */
    private void setClose() {
        viewHolder.match_bottom_txt1.setVisibility(View.INVISIBLE);
        viewHolder.match_bottom_txt2.setVisibility(View.INVISIBLE);
        viewHolder.match_bottom_txt3.setVisibility(View.INVISIBLE);
        viewHolder.match_bottom_txt4.setVisibility(View.INVISIBLE);

    }

    /**
     * Sets only the text; the caller sets the label's visibility.
     */
    private void isBigImg(String content, TextView textView) {
        textView.setText(content);
    }

    static class ViewHolder {
        TextView match_item_title;//赛事名字
        ImageView match_item_state_img;
        TextView match_item_count;
        TextView match_item_signcount;
        TextView match_item_sexcount;
        ImageView match_item_img;
        TextView match_item_place;//地点
        TextView match_item_date;

        TextView match_bottom_txt1;
        TextView match_bottom_txt2;
        TextView match_bottom_txt3;
        TextView match_bottom_txt4;

        TextView match_state_txt;//报名、免费等状态
    }

}
