/*
 * Shows a full-screen popup where the user adds a race to a wish list by picking a planned finish
 * year and confirming. showPop builds the view, binds the race title and image, and wires three
 * controls: the plan-time field, cancel and confirm. The plan-time field toggles a lazily built
 * CommonPop year picker whose selection is written back into mTvPlanTime. Confirm refuses to
 * proceed while that field is blank; otherwise getLoveWish posts the race id and year, and on a
 * zero result code it updates the caller's heart image, closes the popup and opens
 * WishListActivity.
 */
package com.peldanor.runderful.ui.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.PersonalCenter.credit.WishListActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WishListPop implements View.OnClickListener{
    public PopupWindow pop;
    private ImageView match_img;
    private TextView hope_text;
    private TextView title1;
    private GetScreenWH getScreenWH = null;
    public boolean isTrue = false;
    private Context cxt;
    private ImageView imageView;
    private String id;
    private String img;
    private String title;

    /**
     * Stores the race data and the caller's ImageView, which is restyled after a successful
     * request; nothing is inflated until showPop runs.
     */
    public WishListPop(Context cxt, ImageView imageView, String id, String img, String title) {
        this.cxt = cxt;
        this.imageView = imageView;
        this.id = id;
        this.img = img;
        this.title = title;

        // The cast means cxt must be an Activity, otherwise construction throws
        // ClassCastException; showPop relies on the same cast to reach the decor view.
        getScreenWH = new GetScreenWH((Activity)cxt);


    }
    /**
     * Each call inflates a new view and replaces pop, so call it once per instance or dismiss the
     * earlier popup first.
     */
    public void showPop(){
        LinearLayout mRootView = new LinearLayout(cxt);
        LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.wishlistpop, mRootView, false);
        // The popup is as wide as the screen and as tall as the screen minus the status bar, and
        // the focusable flag lets it take key input.
        pop = new PopupWindow(popView,
                getScreenWH.getWidth(),
                getScreenWH.getHeight() - getStatusBarHeight(), true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        match_img = (ImageView) popView.findViewById(R.id.match_img);
        title1 = (TextView) popView.findViewById(R.id.title1);
        hope_text = (TextView) popView.findViewById(R.id.hope_text);
        mTvPlanTime=(TextView)popView.findViewById(R.id.tv_plan_time);
        mTimePopView = View.inflate(cxt, R.layout.pop_address, null);
        hope_text.setText("跑完 "+title);
        Glide.with(cxt).load(img).placeholder(R.drawable.match_default1)
                .into(match_img);
        title1.setText(title);

        List<String> liTimes = new ArrayList<>();

        // Produces the picker entries as strings from 2017 (1 + 2016) up to 2046 (30 + 2016).
        for (int i = 1; i <= 30;  i++) {
            liTimes.add((i + 2016)+"");
        }
        mTvPlanTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the field while the picker is showing closes it instead of
                // opening another one.
                if (mTimePop != null && mTimePop.isShowing()) {
                    mTimePop.dismiss();
                } else {
                    View.OnClickListener timeLis = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker exposes its current choice through myCurrentProviceName,
                            // which becomes the planned year shown in the field.
                            mTvPlanTime.setText(mTimePop.myCurrentProviceName);
                            mTimePop.dismiss();
                        }
                    };
                    // The picker is built on first use only, so later taps reuse the same
                    // instance, along with the year list and listener captured then.
                    if (mTimePop == null) {
                        mTimePop = new CommonPop(mTimePopView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                                UsualContainer.getInstance().getApplication().SCREEN_HEIGHT,  timeLis, cxt, liTimes);
                    }

                    mTimePop.show();
                }
            }
        });
        popView.findViewById(R.id.isfalse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        popView.findViewById(R.id.istrue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year is mandatory; a blank field only produces an alert with a single
                // dismiss button and sends no request.
                if (TextUtils.isEmpty(mTvPlanTime.getText().toString().trim())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
                    builder.setMessage(cxt.getResources().getString(R.string.wish_plan_time));
                    builder.setNegativeButton(cxt.getResources().getString(R.string.dl_ok), null);
                    builder.create().show();
                } else {
                    getLoveWish();
                }
            }
        });



        // Shown at y equal to the status bar height with no gravity, so together with the reduced
        // height it fills the area below the status bar.
        pop.showAtLocation(((Activity) cxt).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, getStatusBarHeight());

    }
    /**
     * Looks up the platform dimension by name and returns 0 when the resource id is not found, so
     * callers then size and place the popup from the top edge.
     */
    public int getStatusBarHeight() { // 获得状态栏高度
        int result = 0;
        int resourceId = cxt.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = cxt.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    private void getLoveWish() {
        // The loading indicator starts here and is stopped by the response handler in both of its
        // handled cases.
        final LoadingPop loadingPop = new LoadingPop(cxt);
        Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(cxt));
        param.put("matchId", id);
        // The year is sent exactly as shown in the field after trimming, so whatever the picker
        // wrote is what the server receives.
        param.put("filishDate", mTvPlanTime.getText().toString().trim());
        final String path = "http://app.example:9999/marathon/matchInfo/log/wishList";
        // The Handler binds to the looper of the calling thread, which is the UI thread because
        // this runs from a click, so its callbacks may touch views.
        VolleyJson.postJson(path, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // For this case msg.obj is read as the raw response string; a parse failure is
                    // caught and reported with the same toast as case 101.
                    case 100:
                        String s = (String) msg.obj;
                        try {
                            // Only a return code of 0 changes the UI and navigates; any other code
                            // just stops the loader and leaves the popup open.
                            if (JsonUtils.getResult(s).getRetCode() == 0){
                                imageView.setBackgroundResource(R.drawable.nolove);
                                pop.dismiss();
                                Intent intent = new Intent(cxt, WishListActivity.class);
                                intent.putExtra("matchId", id);
                                cxt.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(cxt, cxt.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        }

                        loadingPop.stop();
                        break;
                    case 101:
                        Toast.makeText(cxt, cxt.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        loadingPop.stop();
                        break;

                }
            }

        }, param, cxt);
    }

    /**
     * Picker state shared by showPop's listeners and onClick; mTimePop stays null until the
     * plan-time field is first tapped.
     */
    private CommonPop mTimePop;
    private TextView mTvPlanTime;
    private View mTimePopView;
    /**
     * Copies the picker selection into the plan-time field for a click on tvOk; it reads mTimePop
     * without a null check, so the picker must already exist.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                mTvPlanTime.setText(mTimePop.myCurrentProviceName);
                break;

        }
    }
}
