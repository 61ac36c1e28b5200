/*
 * Shows a single page of matches fetched from the server, and opens a tips screen for a match when
 * its row is tapped. initControl wires the back button, the title and an XListView whose
 * pull-to-refresh and load-more are both switched off, so onRefresh and onLoadMore stay empty.
 * initData calls getData, which posts lang, token and page zero. Its Handler parses the reply into
 * the gameTips field and then either binds the list through EventForecastAdapter or shows the
 * no-data view. onItemClick reads the same gameTips field, so a tap does nothing until a reply
 * with at least one entry has been stored.
 */
package com.peldanor.runderful.ui.PersonalCenter.gametips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.GameTips;
import com.peldanor.runderful.pojo.GameTipsInfo;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameTipes extends UsualActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private LinearLayout returnll;
    private TextView commontitle;
    private LinearLayout nodata;
    private XListView list;
    /**
     * Last parsed reply. It stays null until a reply with return code 0 parses, and it is the list
     * that onItemClick maps tapped rows back to.
     */
    private GameTips gameTips = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gametips);
    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        list = (XListView) findViewById(R.id.listView);
        // Registers this activity for the refresh and load-more callbacks, although the next two
        // lines disable both gestures.
        list.setXListViewListener(this);
        list.setPullLoadEnable(false);// 设置为false没有底部加载更多功能
        list.setPullRefreshEnable(false);// 设置为false没有下拉刷新功能
        list.setOnItemClickListener(this);

        commontitle.setText(getResources().getString(R.string.game_tips));

        // The back panel only finishes this activity and returns to the previous screen.
        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // These null and size checks skip taps that arrive before any reply has been stored or
        // after an empty reply, where the get calls below would have nothing to read.
        if (gameTips != null) {
            if (gameTips.data != null) {
                if (gameTips.data.size() > 0) {
                    // position 0 is the list header
                    Intent intent = new Intent(this, GameTipsList.class);
                    // The data index is position minus one. Tapping the first match arrives as
                    // position 1 and reads data.get(0). matchName becomes the next screen's title
                    // and id becomes its match key.
                    intent.putExtra("title", gameTips.data.get(position - 1).matchName);
                    intent.putExtra("id", gameTips.data.get(position - 1).id);
                    // GameTipsList reads back exactly these two extras, "title" and "id".
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Fetches the match list with one POST. The loading popup started here is stopped as the first
     * step of every reply message, whatever its code.
     */
    private void getData() {
        loadingPop.start();
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(context));
        // Always page zero. With load-more disabled, no later page is ever requested.
        param.put("pageNo", 0 + "");
        // The no-argument Handler binds to the looper of the thread that calls getData, and the
        // reply is delivered through handleMessage on that looper.
        VolleyJson.postJson("http://app.example:9999/marathon/matchInfo/log/gameNotes", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        loadingPop.stop();
                        switch (msg.what) {
                            case 100:
                                // For what 100 the response body arrives as a String in msg.obj.
                                String gametips = (String) msg.obj;
                                try {
                                    // Only a return code of 0 is parsed further. Any other code
                                    // leaves gameTips, the list and the no-data view as they were.
                                    if (JsonUtils.getResult(gametips).getRetCode() == 0) {
                                        // Kept in the field so that onItemClick resolves taps
                                        // against the same list the adapter is showing.
                                        gameTips = JsonUtils.object(gametips, GameTips.class);
                                        if (gameTips != null) {
                                            if (gameTips.data != null) {
                                                if (gameTips.data.size() > 0) {
                                                    // A new adapter is built for each successful reply,
                                                    // and this is the only place where the no-data view
                                                    // is hidden, when at least one entry exists.
                                                    list.setAdapter(new EventForecastAdapter(GameTipes.this, gameTips.data));
                                                    nodata.setVisibility(View.GONE);
                                                } else {
                                                    nodata.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                nodata.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            nodata.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception while parsing or binding is printed and
                                    // handled like an empty result by showing the no-data view.
                                    e.printStackTrace();
                                    nodata.setVisibility(View.VISIBLE);
                                }
                                break;
                            // For what 101 only the popup is stopped; neither a message nor the
                            // no-data view is shown.
                            case 101:
                                loadingPop.stop();
                                break;
                        }
                    }
                }

                , param, this);
    }

    /**
     * Binds each GameTipsInfo to a row inflated from eventforecast_list_item. A row's views are
     * looked up once when it is first inflated, and recycled rows get them back from the row's
     * tag.
     */
    class EventForecastAdapter extends BaseAdapter
    {

        private List<GameTipsInfo> matchInfo;
        /**
         * Shared across getView calls. getView points it at the current row's holder before
         * calling setClose, and setClose acts on whichever holder this field holds.
         */
        private ViewHolder viewHolder = null;
        private Context cxt;

        public EventForecastAdapter(Context cxt, List<GameTipsInfo> matchInfo) {
            this.cxt = cxt;
            this.matchInfo = matchInfo;
        }

        @Override
        public int getCount() {
            // The row count follows the list passed in by getData, which has already checked it is
            // non-null and non-empty.
            return matchInfo.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(cxt).inflate(
                        R.layout.eventforecast_list_item, null);
                viewHolder.match_item_title = (TextView) convertView
                        .findViewById(R.id.match_item_title);
                viewHolder.match_item_count = (TextView) convertView
                        .findViewById(R.id.match_item_count);
                viewHolder.match_item_signcount = (TextView) convertView
                        .findViewById(R.id.match_item_signcount);
                viewHolder.match_item_sexcount = (TextView) convertView
                        .findViewById(R.id.match_item_sexcount);
                viewHolder.match_item_img = (ImageView) convertView
                        .findViewById(R.id.match_item_img);
                viewHolder.match_item_state_img = (ImageView) convertView
                        .findViewById(R.id.match_item_state_img);
                viewHolder.match_item_place = (TextView) convertView
                        .findViewById(R.id.match_item_place);
                viewHolder.match_item_date = (TextView) convertView
                        .findViewById(R.id.match_item_date);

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
                // Storing the holder in the tag lets a recycled convertView skip all the
                // findViewById lookups in the branch below.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GameTipsInfo matchInfoObj = matchInfo.get(position);
            // Hides all four tag slots first, because a recycled row may still show tags from an
            // earlier match. INVISIBLE rather than GONE keeps their space in the row layout.
            setClose();

            if (null != matchInfoObj.type
                    && matchInfoObj.type.size() > 0) {
                setClose();
                // One slot is shown per entry in type, in order. Two entries fill txt1 and txt2
                // and leave txt3 and txt4 hidden. Only sizes one to four are handled, so a longer
                // list leaves all four slots hidden.
                if (matchInfoObj.type.size() == 1) {
                    viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                    isBigImg(matchInfoObj.type.get(0),
                            viewHolder.match_bottom_txt1);
                } else if (matchInfoObj.type.size() == 2) {
                    viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                    viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
                    isBigImg(matchInfoObj.type.get(0),
                            viewHolder.match_bottom_txt1);
                    isBigImg(matchInfoObj.type.get(1),
                            viewHolder.match_bottom_txt2);
                } else if (matchInfoObj.type.size() == 3) {
                    viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                    viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
                    viewHolder.match_bottom_txt3.setVisibility(View.VISIBLE);
                    isBigImg(matchInfoObj.type.get(0),
                            viewHolder.match_bottom_txt1);
                    isBigImg(matchInfoObj.type.get(1),
                            viewHolder.match_bottom_txt2);
                    isBigImg(matchInfoObj.type.get(2),
                            viewHolder.match_bottom_txt3);
                } else if (matchInfoObj.type.size() == 4) {
                    viewHolder.match_bottom_txt1.setVisibility(View.VISIBLE);
                    viewHolder.match_bottom_txt2.setVisibility(View.VISIBLE);
                    viewHolder.match_bottom_txt3.setVisibility(View.VISIBLE);
                    viewHolder.match_bottom_txt4.setVisibility(View.VISIBLE);
                    isBigImg(matchInfoObj.type.get(0),
                            viewHolder.match_bottom_txt1);
                    isBigImg(matchInfoObj.type.get(1),
                            viewHolder.match_bottom_txt2);
                    isBigImg(matchInfoObj.type.get(2),
                            viewHolder.match_bottom_txt3);
                    isBigImg(matchInfoObj.type.get(3),
                            viewHolder.match_bottom_txt4);
                }
            }
            viewHolder.match_item_title.setText(matchInfoObj.matchName);
            // Joins the localized heat label, a colon and the count; a count of 12 shows the label
            // followed by ": 12".
            viewHolder.match_item_count.setText(cxt.getResources().getString(R.string.heat) + ": " + matchInfoObj.count);
            // "3000-01-01" marks a date not yet fixed
            if (matchInfoObj.matchDate != null && !matchInfoObj.matchDate.equals("3000-01-01")) {
                viewHolder.match_item_date.setText(matchInfoObj.matchDate);
            } else {
                viewHolder.match_item_date.setText("待定");
            }
            // Province and city are joined by a single space.
            viewHolder.match_item_place.setText(matchInfoObj.province + " "
                    + matchInfoObj.city);
            // The state text is hidden on every row of this list.
            viewHolder.match_state_txt.setVisibility(View.GONE);
            // Glide shows match_default1 until the icon loads. Starting a load into a reused
            // ImageView replaces any earlier request for that view, so a recycled row does not
            // keep the previous match's image.
            Glide.with(cxt)
                    .load(matchInfoObj.icon)
                    .placeholder(R.drawable.match_default1)
                    .into(viewHolder.match_item_img);
            return convertView;
        }

        /**
         * Hides the four tag slots of the holder currently stored in viewHolder.
         */
        private void setClose() {
            viewHolder.match_bottom_txt1.setVisibility(View.INVISIBLE);
            viewHolder.match_bottom_txt2.setVisibility(View.INVISIBLE);
            viewHolder.match_bottom_txt3.setVisibility(View.INVISIBLE);
            viewHolder.match_bottom_txt4.setVisibility(View.INVISIBLE);
        }

        /**
         * Only copies the tag text into the given view; it sets no visibility or image.
         */
        private void isBigImg(String str, TextView textView) {
            textView.setText(str);
        }
    }

    /**
     * Row view cache that getView creates once per inflated row and stores in the row's tag.
     */
    static class ViewHolder {
        TextView match_item_title;
        TextView match_item_signcount;
        TextView match_item_count;
        TextView match_item_sexcount;
        TextView match_state_txt;
        TextView match_item_date;
        TextView match_item_place;
        TextView match_bottom_txt1;
        TextView match_bottom_txt2;
        TextView match_bottom_txt3;
        TextView match_bottom_txt4;
        ImageView match_item_img;
        ImageView match_item_state_img;
    }
}
