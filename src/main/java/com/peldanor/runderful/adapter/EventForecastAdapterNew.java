/*
 * Binds MatchSearchBean.DataBean records to rows of the eventforecast_list_item layout for the
 * match search list. getView inflates a row once and caches its children in a ViewHolder, kept
 * both as the row tag and in a shared field. It then fills the title by language, the icon, place,
 * date, a state badge and a star rating. After that come either a travel description or up to four
 * distance labels, and finally a distance line. setTypes reads the shared holder field, so it runs
 * only after getView has set it for the current row. The distance line also depends on the static
 * EventForecast.isNear flag.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MatchSearchBean;
import com.peldanor.runderful.ui.match.EventForecast;

import java.util.List;

/**
 * 找赛事适配
 */
public class EventForecastAdapterNew extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it on each call, so it must be
     * non-null.
     */
    private List<MatchSearchBean.DataBean> matchInfo;
    private Context cxt;

    public EventForecastAdapterNew(Context cxt, List<MatchSearchBean.DataBean> matchInfo) {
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
     * Holder of the row being bound, replaced on each getView call and read by setTypes.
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
            viewHolder.match_item_state_img = (ImageView) convertView.findViewById(R.id.match_item_state_img);
            viewHolder.match_item_img = (ImageView) convertView.findViewById(R.id.match_item_img);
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
            viewHolder.tvLoc = (TextView) convertView.findViewById(R.id.tv_loc);
            viewHolder.tvTravelSetDes = (TextView) convertView.findViewById(R.id.tv_treavle_set_des);
            viewHolder.llStarts = (LinearLayout) convertView.findViewById(R.id.ll_stars);
            viewHolder.llTypes = (LinearLayout) convertView.findViewById(R.id.ll_types);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MatchSearchBean.DataBean matchInfoObj = matchInfo.get(position);
        // When SysConstants.LANG contains "hk" the _zh name is shown; every other language value
        // gets the _cn name.
        if (SysConstants.LANG.contains("hk")) {
            viewHolder.match_item_title.setText(matchInfoObj.getMatchName_zh());
        } else {
            viewHolder.match_item_title.setText(matchInfoObj.getMatchName_cn());
        }
        Glide.with(cxt).load(matchInfoObj.getIcon()).placeholder(
                R.drawable.match_default1).into(viewHolder.match_item_img);


        // The place text joins province and city with one space between them.
        viewHolder.match_item_place.setText(matchInfoObj.getProvince() + " " + matchInfoObj.getCity());
        // A null date and one fixed date value both show the placeholder text; any other value is
        // shown as it is.
        if (matchInfoObj.getMatchDate() != null && !matchInfoObj.getMatchDate().equals("3000-01-01")) {
            viewHolder.match_item_date.setText(matchInfoObj.getMatchDate());
        } else {
            viewHolder.match_item_date.setText("待定");
        }
        // getResult picks the badge: 1 shows the free badge, 2 the sign-up badge with the apply
        // background, and any other value hides it. Every branch sets visibility, so a recycled
        // row never keeps its old badge.
        if (matchInfoObj.getResult() == 1) {

            viewHolder.match_state_txt.setBackground(cxt.getResources().getDrawable(R.drawable.match_free_01));
            viewHolder.match_state_txt.setText(cxt.getResources().getString(R.string.match_free_txt));
            viewHolder.match_state_txt.setVisibility(View.VISIBLE);
        } else if (matchInfoObj.getResult() == 2) {
            viewHolder.match_state_txt.setVisibility(View.VISIBLE);
            viewHolder.match_state_txt.setBackground(cxt.getResources().getDrawable(R.drawable.match_search_apply_bg));
            viewHolder.match_state_txt.setText(cxt.getResources().getString(R.string.mymatch_sign) + "中");
        } else {
            viewHolder.match_state_txt.setVisibility(View.GONE);
        }


        // Stars are drawn only when the star layout has exactly five children, which keeps every
        // index setMarks touches in range. The score is rounded to the nearest whole number first,
        // so 6.5 becomes 7.
        if (viewHolder.llStarts.getChildCount() == 5) setMarks(viewHolder.llStarts, (int) Math.round(matchInfoObj.getComprehensiveScore()));
        // A travel record (flag 1) shows its description and hides the distance labels; any other
        // value shows the labels filled by setTypes. Both views get an explicit visibility, so
        // recycled rows switch cleanly between the two forms.
        if (matchInfoObj.getIsTravalRuner() == 1) {
            viewHolder.tvTravelSetDes.setVisibility(View.VISIBLE);
            viewHolder.llTypes.setVisibility(View.GONE);
            viewHolder.tvTravelSetDes.setText(matchInfoObj.getTravalDesc());
        } else {
            viewHolder.tvTravelSetDes.setVisibility(View.GONE);
            viewHolder.llTypes.setVisibility(View.VISIBLE);
            setTypes(matchInfoObj.getTotalKils());
        }

        // The distance is parsed as an integer and divided by 1000, so "42195" gives 42km. Values
        // under 1000 and unparsable text give 0 and show " -- ". An empty value hides tvLoc.
        String kils = matchInfoObj.getKils();//距离
        if (!TextUtils.isEmpty(kils)) {
            int intKils = 0;
            try {
                intKils = Integer.parseInt(kils) / 1000;
            } catch (Exception e) {
                // unparsable distance is shown as " -- "
            }

            if (intKils == 0) {
                viewHolder.tvLoc.setText(" -- ");
            } else {
                viewHolder.tvLoc.setText(intKils + "km");

            }
            // With a value present, tvLoc is shown only while the static EventForecast.isNear flag
            // is true, read afresh on each bind.
            if (EventForecast.isNear) {
                viewHolder.tvLoc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvLoc.setVisibility(View.GONE);
            }
        } else {
            // The text is cleared as well, so a recycled row does not carry the previous record's
            // distance.
            viewHolder.tvLoc.setText("");
            viewHolder.tvLoc.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Hides all four labels with GONE, which also frees their space, then shows one label per
     * entry in list order, up to four. A list of five shows only its first four and an empty list
     * shows none. totalKils must not be null because size() is called on it.
     */
    private void setTypes(List<String> totalKils) {
        viewHolder.match_bottom_txt1.setVisibility(View.GONE);
        viewHolder.match_bottom_txt2.setVisibility(View.GONE);
        viewHolder.match_bottom_txt3.setVisibility(View.GONE);
        viewHolder.match_bottom_txt4.setVisibility(View.GONE);
        switch (totalKils.size()) {
            case 1:
                viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt1.setText(totalKils.get(0));

                break;

            case 2:
                viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt1.setText(totalKils.get(0));
                viewHolder.match_bottom_txt2.setText(totalKils.get(1));
                break;

            case 3:
                viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt3.setVisibility(View.VISIBLE);
                viewHolder.match_bottom_txt1.setText(totalKils.get(0));
                viewHolder.match_bottom_txt2.setText(totalKils.get(1));
                viewHolder.match_bottom_txt3.setText(totalKils.get(2));
                break;

            default:
                if (totalKils.size() > 3) {
                    viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                    viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
                    viewHolder.match_bottom_txt3.setVisibility(View.VISIBLE);
                    viewHolder.match_bottom_txt4.setVisibility(View.VISIBLE);
                    viewHolder.match_bottom_txt1.setText(totalKils.get(0));
                    viewHolder.match_bottom_txt2.setText(totalKils.get(1));
                    viewHolder.match_bottom_txt3.setText(totalKils.get(2));
                    viewHolder.match_bottom_txt4.setText(totalKils.get(3));
                }
                break;
        }
    }

    // score is out of 10; each star stands for 2 points, an odd remainder shows a half star
    private void setMarks(LinearLayout llStars, int totlaMarks) {
        // Worked example: a total of 7 gives floatTotal 3.5 and intTotal 3, so stars 0 to 2 are
        // whole, star 3 is half and star 4 stays empty; a total of 10 gives five whole stars and
        // no half.
        float floatTotal = (float) (totlaMarks * 1.0 / 2);
        int intTotal = totlaMarks / 2;
        // Every star is reset to empty first, because the row may have been recycled with another
        // record's rating.
        for (int i = 0; i < llStars.getChildCount(); i++) {
            llStars.getChildAt(i).setBackgroundResource(R.drawable.star_whole_no);
        }
        // Capping at five keeps the loop inside the five stars getView requires; a total of 11
        // still draws five whole stars.
        if (intTotal > 5) intTotal = 5;
        for (int i = 0; i < intTotal; i++) {
            llStars.getChildAt(i).setBackgroundResource(R.drawable.star_whole);
        }

        // A half star is drawn only when the total is odd and below 10; intTotal is then at most
        // 4, so that child exists.
        if (floatTotal < 5 && floatTotal > intTotal) {
            llStars.getChildAt(intTotal).setBackgroundResource(R.drawable.star_half);
        }
    }


    private void setClose() {
        viewHolder.match_bottom_txt1.setVisibility(View.INVISIBLE);
        viewHolder.match_bottom_txt2.setVisibility(View.INVISIBLE);
        viewHolder.match_bottom_txt3.setVisibility(View.INVISIBLE);
        viewHolder.match_bottom_txt4.setVisibility(View.INVISIBLE);

    }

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
        TextView tvLoc;
        TextView tvTravelSetDes;
        LinearLayout llStarts;//星星

        LinearLayout llTypes; // 路线分类
    }

}
