/*
 * Shows a wish list of race entries as a swipeable, overlapping card carousel, either the current
 * user's or another user's when the "action" extra is "his_wish". onCreate wires the buttons and
 * creates one pager adapter; onResume reads the action and user id, hides the delete controls for
 * another user's list and calls getData. getData picks the endpoint, stores a non-empty result in
 * myWishList1 and calls setData, which attaches the adapter and cover-flow effect. Deleting goes
 * deleteDialog, then deletePost, then sets isDel and calls getData again, so setData rebuilds
 * every page. The adapter reads myWishList1 directly, so it must only be attached while that list
 * is non-null.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MyWishList;
import com.peldanor.runderful.pojo.MyWishListInfo;
import com.peldanor.runderful.ui.match.EventForecast;
import com.peldanor.runderful.ui.match.Match_Detail;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import org.json.JSONObject;

public class WishListActivity extends AppCompatActivity {

    private LoadingPop loadingPop = null;

    private ViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;

    /**
     * Read from the intent in onResume; the value "his_wish" switches both the endpoint and the
     * visibility of the delete controls.
     */
    private String mAction;

    private ImageButton finish1, wish_delete;
    private View wishDeleteWord;
    private LinearLayout to_match_list;
    private ViewPager overlap_pager;

    private View onlick_view;
    private LinearLayout noData;
    /**
     * Null whenever the last load came back empty; the click handlers and the adapter all index
     * into this list, so the null checks guard them.
     */
    private MyWishList myWishList1;

    private String mMatchId, mUserId;

    /**
     * Set after a delete and never cleared, so every later setData shifts the adapter's item ids
     * before reattaching it.
     */
    private boolean isDel = false;
    /**
     * position records the last page selected by swiping; curPos starts at -1 and is written only
     * by the adapter's getItem when a page's matchId equals the "matchId" extra.
     */
    private int position = 0, curPos = -1;

    CoverFlow coverFlow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wishlist);
        loadingPop = new LoadingPop(this);

        wish_delete = (ImageButton) findViewById(R.id.wish_delete);
        wishDeleteWord = findViewById(R.id.wish_delete_ll);
        finish1 = (ImageButton) findViewById(R.id.finish);
        to_match_list = (LinearLayout) findViewById(R.id.to_match_list);
        overlap_pager = (ViewPager) findViewById(R.id.overlap_pager);
        onlick_view = findViewById(R.id.onlick_view);
        // The match to jump to when the carousel first shows; when null, no getItem call matches
        // and curPos stays -1.
        mMatchId = getIntent().getStringExtra("matchId");

        onlick_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for the card under the pager's current item, and only
                // when the list has at least one entry.
                if (myWishList1 != null && myWishList1.wishList != null && myWishList1.wishList.size() > 0)
                    startActivity(new Intent(WishListActivity.this, Match_Detail.class).putExtra("id", myWishList1.wishList.get(viewPager.getCurrentItem()).matchId));

            }
        });

        noData = (LinearLayout) findViewById(R.id.noData);

        wish_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myWishList1 != null)
                    deleteDialog();
            }
        });

        to_match_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WishListActivity.this, EventForecast.class));

            }
        });

        finish1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View backWord = findViewById(R.id.finish_ll);
        // The text next to the back button reuses the button's own handler through performClick,
        // so both behave the same.
        backWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish1.performClick();
            }
        });
        // Same delegation for the delete label, which goes through the null check in the delete
        // button's handler.
        wishDeleteWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wish_delete.performClick();
            }
        });

        PagerContainer pagerContainer = (PagerContainer) findViewById(R.id.pager_container);
        pagerContainer.setOverlapEnabled(true);

        // The ViewPager lives inside PagerContainer, which has overlap turned on so neighbouring
        // cards can show past the current one.
        viewPager = pagerContainer.getViewPager();
        // The single adapter instance is reused across reloads; setData reattaches it rather than
        // creating a new one.
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read here rather than in onCreate, so getData always sees them; later calls
        // from deletePost reuse the same values.
        mAction = getIntent().getStringExtra("action");
        mUserId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(mAction) && "his_wish".equals(mAction)) {
            wish_delete.setVisibility(View.GONE);
            wishDeleteWord.setVisibility(View.GONE);
        }
        getData();
    }

    private void getData() {
        loadingPop.start();
        String url;
        Map<String, String> map = new HashMap<>();
        // Both endpoints request page "0" only; the other-user endpoint also sends the user id
        // taken from the "id" extra.
        if (!TextUtils.isEmpty(mAction) && "his_wish".equals(mAction)) {
            url = "http://app.example:9999/marathon/matchInfo/log/findOtherUserWish";
            map.put("token", PreferenceUtils.getToken(this));
            map.put("lang", SysConstants.LANG);
            map.put("page", "0");
            map.put("id", mUserId);
        } else {
            url = "http://app.example:9999/marathon/matchInfo/log/findUserWish";
            map.put("token", PreferenceUtils.getToken(this));
            map.put("lang", SysConstants.LANG);
            map.put("page", "0");
        }

        VolleyJson.postJson(url, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        loadingPop.stop();
                        switch (msg.what) {
                            case 101:
                                Toast.makeText(WishListActivity.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                                break;

                            case 100:
                                String result = (String) msg.obj;
                                try {
                                    if (JsonUtils.getResult(result).getRetCode() == 0) {
                                        MyWishList myWishList = JsonUtils.object(result, MyWishList.class);
                                        // A list with entries replaces myWishList1 before setData
                                        // runs, because getCount and getItem read the field rather
                                        // than the response.
                                        if (myWishList != null && myWishList.wishList.size() > 0) {
                                            //此时表示有数据
                                            myWishList1 = myWishList;
                                            noData.setVisibility(View.GONE);
                                            setData();
                                        } else {
                                            // The adapter is detached before myWishList1 is
                                            // cleared, so the pager does not call getCount on a
                                            // null list.
                                            viewPager.setAdapter(null);
                                            myWishList1 = null;
                                            noData.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A non-null response whose wishList is null throws inside the
                                    // try and also lands here, showing the empty view and a toast.
                                    e.printStackTrace();
                                    noData.setVisibility(View.VISIBLE);
                                    Toast.makeText(WishListActivity.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                }, map, this);
    }

    private void setData() {
        if (isDel) {
            // With 2 items, baseId 0 and n 1, baseId becomes 3, so items get ids 3 and 4 instead
            // of 0 and 1 and the fragment manager builds new fragments rather than reusing the
            // cached ones.
            pagerAdapter.notifyChangeInPosition(1);
            pagerAdapter.notifyDataSetChanged();
        }
        // Keeps every page alive off screen, which lets the overlapping neighbours stay drawn on
        // both sides.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Reattaching the adapter makes the pager request its pages again; the jump below uses
        // whatever curPos an earlier getItem call found.
        viewPager.setAdapter(pagerAdapter);
        if (curPos != -1)
            viewPager.setCurrentItem(curPos);

        // Builds the cover-flow transform on the pager: side cards are scaled by 0.3 and spaced by
        // the overlap margin dimension.
        coverFlow = new CoverFlow.Builder()
                .with(viewPager)
                .scale(0.3f)
                .pagerMargin(getResources().getDimensionPixelSize(R.dimen.overlap_pager_margin))
                .spaceSize(0f)
                .build();

        // Deferred until the pager has laid out, because the first fragment's view must exist
        // before its elevation can be set.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // instantiateItem returns the fragment already added for position 0 instead of
                // creating a second one.
                Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
                ViewCompat.setElevation(fragment.getView(), 8.0f);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Writes the outer field; the parameter of the same name hides it, so the class
                // name is needed.
                WishListActivity.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Offset added to every item id; raising it changes the fragment tags FragmentPagerAdapter
         * builds from getItemId.
         */
        private long baseId = 0;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem runs only when no fragment exists under the current tag, so curPos is
            // updated only when a page is actually built.
            MyWishListInfo myWishListInfo = myWishList1.wishList.get(position);
            if (myWishListInfo.matchId.equals(mMatchId))
                curPos = position;
            return WishListFragment.newInstance(myWishListInfo);
        }

        @Override
        public int getCount() {
            return myWishList1.wishList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Always POSITION_NONE, so notifyDataSetChanged treats every existing page as removed
            // and rebuilds it.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            return baseId + position;
        }

        public void notifyChangeInPosition(int n) {
            // Moves the id range past the current count plus n; see the worked example in setData.
            baseId += getCount() + n;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    private void deletePost() {
        // Deletes by the entry's own id, not its matchId, and takes the pager's current item
        // rather than the position field.
        String id = myWishList1.wishList.get(viewPager.getCurrentItem()).id;

        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(WishListActivity.this));
        map.put("lang", SysConstants.LANG);
        map.put("id", id);

        VolleyJson.postJson("http://app.example:9999/marathon/matchInfo/log/delWishList", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 101:
                                Toast.makeText(WishListActivity.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                                break;

                            case 100:
                                String result = (String) msg.obj;
                                try {
                                    if (JsonUtils.getResult(result).getRetCode() == 0) {
                                        //正常获取数据
                                        String flag = (new JSONObject(result)).optString("result");

                                        // Only a "result" of "1" triggers the reload; other values
                                        // leave the carousel as it is with no message.
                                        if ("1".equals(flag)) {
                                            isDel = true;
                                            getData();
                                        }


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(WishListActivity.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                                    // A response that cannot be parsed still reloads the list, so
                                    // the screen shows the server's current state after the toast.
                                    isDel = true;
                                    getData();
                                }
                                break;
                        }
                    }
                }, map, this);
    }

    private void deleteDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("删除提示");
        alert.setMessage("确定删除当前心愿单？");
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request goes out only after the user confirms; cancelling just closes the
                // dialog.
                deletePost();
            }
        });
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }
}
