/*
 * Shows brand-specific steps for keeping the app running in the background and lets the user jump
 * to the matching system settings screen. onCreate runs initView, initData, initDialog and
 * initListener in that order: initView builds the per-brand step and image arrays, initData puts
 * them into two maps keyed by the brand display name and preselects a brand from
 * Build.MANUFACTURER, and initDialog builds one picker row per map key. Picking a brand, or a
 * recognised manufacturer, calls showOperate, which builds one collapsible ViewHolder row per step
 * inside the operation frame. Each row's button launches the settings activity named in that
 * step's string.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.util.UIutils;

import java.util.HashMap;
import java.util.Map;

public class RunProtectSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Layout views looked up in initView; the return row, change-phone text and check-phone row
     * get this activity as their click listener.
     */
    ImageView mIvRunProtectGoBackgoBack;
    LinearLayout mLlRunProtectReturn;
    TextView mTvRunProtectPhoneStyle;
    TextView mTvRunProtectChangePhone;
    FrameLayout mFlRunProtectOperation;
    private LinearLayout mLlCheckPhone;
    // 小米
    private String[] xiaomiOperation;
    /**
     * Each brand has a String[] of steps and an int[] of drawable ids; a step is either a plain
     * label or "label;package/activity", and the image at index i goes with step i.
     */
    private int[] xiaomiImg;
    // 华为
    private String[] huaweiOpt;
    private int[] huaweiImg;
    // HTC
    private String[] htcOpt;
    private int[] htcImg;
    // 三星
    private String[] sanxingOpt;
    private int[] sanxingImg;
    // 一加
    private String[] yijiaOpt;
    private int[] yijiaImg;
    // 乐视
    private String[] leshiOpt;
    private int[] leshiImg;
    // 荣耀
    private String[] rongyaoOpt;
    private int[] rongyaoImg;
    // vivo
    private String[] vivoOpt;
    private int[] vivoImg;
    // oppo
    private String[] oppoOpt;
    private int[] oppoImg;
    // 魅族
    private String[] meizuOpt;
    private int[] meizuImg;

    /**
     * Maps brand display name to its step images; keys must match phoneStyle's exactly, because
     * showOperate receives the images looked up under the same name.
     */
    Map<String,int[]> mapPhoneStylePic = new HashMap<>();
    /**
     * Maps brand display name to its step strings; its key set drives both the picker dialog rows
     * and the lookup in showOperate.
     */
    Map<String,String[]> phoneStyle = new HashMap<>();
    /**
     * Maps a raw Build.MANUFACTURER value (exact, case-sensitive match) to a phoneStyle key, so
     * only manufacturers listed here are preselected on open.
     */
    Map<String,String> phoneNames = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_protect_setting);

        // The order matters: initData reads the arrays initView creates, and initDialog iterates
        // phoneStyle, so running it before initData would give an empty picker.
        initView();
        initData();
        initDialog();
        initListener();
        // Logs the frame's measured height on every global layout pass; it has no effect on the
        // UI.
        mFlRunProtectOperation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("lcy092402","mFl getMeasuredHeight:"+mFlRunProtectOperation.getMeasuredHeight());
            }
        });
    }

    private void initListener() {
        mLlRunProtectReturn.setOnClickListener(this);
        mTvRunProtectChangePhone.setOnClickListener(this);
        mLlCheckPhone.setOnClickListener(this);
    }
    private AlertDialog mAlertDialog;
    /**
     * Builds the brand picker once and keeps it in mAlertDialog for onClick to show. Rows come
     * from phoneStyle.keySet(), so their order follows HashMap iteration, which is unspecified.
     */
    private void initDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        Log.e("lcy0924",phoneStyle.keySet()+"--"+phoneStyle);
        for (final String item : phoneStyle.keySet()) {
            Log.e("lcy0922",item);
            // Captured per row so the click handler passes this brand's images to showOperate.
            final int[] pics = mapPhoneStylePic.get(item);
            TextView tv = new TextView(this);
            tv.setPadding(10,10,10,10);
            tv.setTextSize(20);
            tv.setText(item);
            tv.setTextColor(Color.BLACK);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the picker, shows the chosen name, shows the check-phone row only for
                    // the Huawei or Honor names, then rebuilds the step list.
                    if (mAlertDialog!=null&&mAlertDialog.isShowing()) mAlertDialog.dismiss();
                    mTvRunProtectPhoneStyle.setText(item);
                    if (getResources().getString(R.string.huawei).equals(item)||getResources().getString(R.string.honor).equals(item)){
                        mLlCheckPhone.setVisibility(View.VISIBLE);
                    }else{
                        mLlCheckPhone.setVisibility(View.GONE);
                    }
                    showOperate(item,pics);
                }
            });
            // A 3px grey divider is added before each brand row, so the list starts with a divider
            // and has none after the last row.
            View v = new View(this);
            v.setMinimumHeight(3);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
            v.setLayoutParams(layoutParams);
            v.setBackgroundColor(Color.GRAY);
            linearLayout.addView(v);
            linearLayout.addView(tv);

        }

        ab.setView(linearLayout);
        mAlertDialog = ab.create();
    }

    /**
     * Also fills every brand array from string resources, which must happen here, before initData
     * stores the arrays in the maps.
     */
    private void initView() {
        mIvRunProtectGoBackgoBack = (ImageView) findViewById(R.id.iv_run_protect_go_backgo_back);
        mLlRunProtectReturn = (LinearLayout) findViewById(R.id.ll_run_protect_return);
        mTvRunProtectPhoneStyle = (TextView) findViewById(R.id.tv_run_protect_phone_style);
        mTvRunProtectChangePhone = (TextView) findViewById(R.id.tv_run_protect_change_phone);
        mFlRunProtectOperation = (FrameLayout) findViewById(R.id.fl_run_protect_operation);
        mLlCheckPhone = (LinearLayout) findViewById(R.id.ll_check_phone);

        // 小米
        xiaomiOperation = new String[]{
                getResources().getString(R.string.god_implicit_pattern) + ";" + "com.miui.powerkeeper/com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity",
                getResources().getString(R.string.self_starting_management) + ";" + "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity"};
        // 华为
        huaweiOpt = new String[]{
                getResources().getString(R.string.self_starting_authority),
                getResources().getString(R.string.protected_background_application)};
        // OPPO
        oppoOpt = new String[]{getResources().getString(R.string.self_starting_management) + ";" + "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity",
                getResources().getString(R.string.power_management) + ";" + "com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"};
        // 魅族
        meizuOpt = new String[]{getResources().getString(R.string.self_starting_authority),
                getResources().getString(R.string.mobile_accelerated_whitelist),
                getResources().getString(R.string.standby_power_management)};
        // 三星
        sanxingOpt = new String[]{getResources().getString(R.string.utomatic_operation_switch)};
        // vivo
        vivoOpt = new String[]{
                getResources().getString(R.string.phone_cleans_whitelists) + ";" + "com.iqoo.secure/com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity",
                getResources().getString(R.string.self_starting_management) + ";" + "com.iqoo.secure/com.iqoo.secure.MainActivity"};
        // 荣耀
        rongyaoOpt = new String[]{getResources().getString(R.string.self_starting_authority),
                getResources().getString(R.string.protected_background_application)};
        // 乐视
        leshiOpt = new String[]{
                getResources().getString(R.string.self_starting_authority) + ";" + "com.letv.android.letvsafe/com.letv.android.letvsafe.AutobootManageActivity",
                getResources().getString(R.string.automatic_cleanup_disabled) + ";" + "com.letv.android.letvsafe/com.letv.android.letvsafe.BackgroundAppManageActivity"};
        // HTC
        htcOpt = new String[]{
                getResources().getString(R.string.wake_up_state)};
        // 一加
        yijiaOpt = new String[]{getResources().getString(R.string.lock_screen_run_permission),
                getResources().getString(R.string.self_starting_management)};



        // Image arrays sit next to the step arrays by index; a brand whose image array is shorter
        // than its step array gets no picture for the extra steps.
        xiaomiImg = new int[]{R.drawable.rp_xiaomi1,R.drawable.rp_xiaomi2};
        huaweiImg = new int[]{R.drawable.rp_huawei1,R.drawable.rp_huawei1};
        htcImg = new int[]{R.drawable. rp_htc};
        sanxingImg = new int[]{R.drawable.rp_sanxing};
        yijiaImg = new int[]{R.drawable.rp_yijia1,R.drawable.rp_yijia2};
        leshiImg = new int[]{R.drawable.rp_leshi1,R.drawable.rp_leshi2};
        rongyaoImg = new int[]{R.drawable.rp_huawei1,R.drawable.rp_huawei1};
        vivoImg = new int[]{R.drawable.lcy_vivo1,R.drawable.lcy_vivo2};
        oppoImg = new int[]{R.drawable.rp_oppo1,R.drawable.rp_oppo2};
        meizuImg = new int[]{R.drawable.rp_meizu01,R.drawable.rp_meizu02,R.drawable.rp_meizu03};
    }

    /**
     * Rebuilds the operation frame for one brand. For each step it splits on ";" into label and
     * optional component, attaches the image at the same index, and expands only the first row
     * that has a picture. item must be a phoneStyle key and pics must not be null.
     */
    private void showOperate (String item,int [] pics) {
        LinearLayout optLayout = new LinearLayout(getApplicationContext());
        optLayout.setOrientation(LinearLayout.VERTICAL);
        String[] items = phoneStyle.get(item);
        Log.e("lcy0924","items len:"+items.length);
        for (int i = 0; i < items.length; i++) {
            ViewHolder viewHolder = new ViewHolder();
            // For example "Self-start;com.iqoo.secure/com.iqoo.secure.MainActivity" gives names[0]
            // as the label and names[1] as the component; without ";" the array has length 1 and
            // actName stays "".
            String[] names = items[i].split(";");
            viewHolder.mTvItemRunProtectOperaton.setText(names[0]);
            if (names.length>1){
                viewHolder.actName = names[1];
            }
            int pic = -1;
            // This is the same as i < pics.length; for Meizu's three steps and three images every
            // row gets a picture, while -1 means none.
            if (pics.length-1>=i){
                pic = pics[i];
            }
            Log.e("lcy0924","pics len:"+pics.length);
            Log.e("lcy0924","item text:"+item);
            if (pic!=-1){
                viewHolder.mIvItemRunProtectShowOperaton.setImageResource(pic);
                // The first row starts expanded with the up arrow and later rows start collapsed
                // with the down arrow, matching the toggle in ViewHolder.
                if (i == 0){
                    viewHolder.mRlShowPic.setVisibility(View.VISIBLE);
                    viewHolder.mIvArrow.setImageResource(R.drawable.matchdetail_twoup);
                }else{
                    viewHolder.mRlShowPic.setVisibility(View.GONE);
                    viewHolder.mIvArrow.setImageResource(R.drawable.matchdetail_twodown);
                }
            }else{
                // A row without a picture hides the picture area; its arrow is left as the
                // inflated layout sets it.
                viewHolder.mRlShowPic.setVisibility(View.GONE);
            }
            optLayout.addView(viewHolder.root);
        }
        ViewGroup.LayoutParams flLayoutPramras = mFlRunProtectOperation.getLayoutParams();
        Log.e("lcy0924","getHeight:"+optLayout.getHeight());
        // measure(0,0) passes UNSPECIFIED specs for both sides, so the measured height is the full
        // natural height of all rows. That height is then forced onto the frame so it fits the
        // whole list.
        optLayout.measure(0,0);
        flLayoutPramras.height = optLayout.getMeasuredHeight();
        Log.e("lcy092401","getMeasuredHeight:"+optLayout.getMeasuredHeight());
        mFlRunProtectOperation.setLayoutParams(flLayoutPramras);
        // Old rows are cleared so switching brands replaces the list rather than stacking a second
        // one.
        mFlRunProtectOperation.removeAllViews();
        mFlRunProtectOperation.addView(optLayout);
    }

    /**
     * Needs initView to have run first, since it stores the array references; after the maps are
     * filled it picks the initial brand from the device manufacturer.
     */
    private void initData() {
        phoneStyle.put(getResources().getString(R.string.xiaomi), xiaomiOperation);//小米
        phoneStyle.put(getResources().getString(R.string.huawei), huaweiOpt);//华为
        phoneStyle.put(getResources().getString(R.string.meizu), meizuOpt);//魅族
        phoneStyle.put(getResources().getString(R.string.sanxing), sanxingOpt);//三星
        phoneStyle.put(getResources().getString(R.string.honor), rongyaoOpt);//荣耀
        phoneStyle.put(getResources().getString(R.string.oppo), oppoOpt);//oppo
        phoneStyle.put(getResources().getString(R.string.vivo), vivoOpt);//vivo
        phoneStyle.put(getResources().getString(R.string.letv), leshiOpt);//乐视
        phoneStyle.put(getResources().getString(R.string.htc),htcOpt);//HTC
        phoneStyle.put(getResources().getString(R.string.yijia),yijiaOpt);//一加

        mapPhoneStylePic.put(getResources().getString(R.string.xiaomi),xiaomiImg);
        mapPhoneStylePic.put(getResources().getString(R.string.huawei),huaweiImg);
        mapPhoneStylePic.put(getResources().getString(R.string.meizu),meizuImg);
        mapPhoneStylePic.put(getResources().getString(R.string.sanxing),sanxingImg);
        mapPhoneStylePic.put(getResources().getString(R.string.honor),rongyaoImg);
        mapPhoneStylePic.put(getResources().getString(R.string.oppo),oppoImg);
        mapPhoneStylePic.put(getResources().getString(R.string.vivo),vivoImg);
        mapPhoneStylePic.put(getResources().getString(R.string.letv),leshiImg);
        mapPhoneStylePic.put(getResources().getString(R.string.htc),htcImg);
        mapPhoneStylePic.put(getResources().getString(R.string.yijia),yijiaImg);

        phoneNames.put("Letv",getResources().getString(R.string.letv)); //乐视
        phoneNames.put("Xiaomi",getResources().getString(R.string.xiaomi)); //小米
        phoneNames.put("vivo",getResources().getString(R.string.vivo)); //vivo
        phoneNames.put("OPPO","OPPO"); //oppo
        // For example, MANUFACTURER "Xiaomi" maps to the xiaomi display name and shows its two
        // steps at once, while an unlisted value such as "samsung" shows the unrecognized text and
        // leaves the frame empty until the user picks a brand.
        String deviceName = android.os.Build.MANUFACTURER;
        String phoneName = phoneNames.get(deviceName);
        if (phoneName == null||"".equals(phoneName)){
            mTvRunProtectPhoneStyle.setText(getResources().getString(R.string.unrecognized));
        }else{
            mTvRunProtectPhoneStyle.setText(phoneName);
            showOperate(phoneName,mapPhoneStylePic.get(phoneName));
        }
        //通过手机品牌判断,HUAWEI荣耀,HUAWEI为华为
        if( android.os.Build.MANUFACTURER.contains("HUAWEI")){
            mLlCheckPhone.setVisibility(View.VISIBLE);
        }else{
            mLlCheckPhone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_run_protect_return:
                finish();
                break;
            case R.id.tv_run_protect_change_phone:
                mAlertDialog.show();
                break;
            case R.id.ll_check_phone:
                protectInBackgroundForHuaWei();
                break;
        }
    }
    /**
     * 设置华为保护在后台,防止锁屏后app被杀掉
     */
    private void protectInBackgroundForHuaWei() {
        Log.e("lcy093000","protectInBackgroundForHuaWei");
        // Only the positive button is set; confirming calls UIutils.setProtectApp with this
        // activity and then closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.notify))
                .setMessage("为了保证跑步记录正常，请设置悦马锁屏不清理")
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        UIutils.setProtectApp(RunProtectSettingActivity.this);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Inflates one step row when created and wires its own click handlers; actName is filled by
     * showOperate after construction and read only when the go button is tapped.
     */
    class ViewHolder{
        String actName = "";
        /**
         * Inflated with a null parent, so showOperate must add root to the list container itself.
         */
        View root = View.inflate(getApplicationContext(),R.layout.item_run_protect_operation,null);
        TextView mTvItemRunProtectOperaton;
        RelativeLayout mRl;
        ImageView mIvItemRunProtectShowOperaton;
        ImageView mIvArrow;
        TextView mTvItemProtectGo;
        RelativeLayout mRlShowPic;

        public ViewHolder(){
            mTvItemRunProtectOperaton = (TextView) root.findViewById(R.id.tv_item_run_protect_operaton);
            mRl = (RelativeLayout) root.findViewById(R.id.rl);
            mIvItemRunProtectShowOperaton = (ImageView) root.findViewById(R.id.iv_item_run_protect_show_operaton);
            mIvArrow = (ImageView) root.findViewById(R.id.iv_item_run_protect_arrow);
            mTvItemProtectGo = (TextView) root.findViewById(R.id.tv_item_run_protect_show_go);
            mRlShowPic = (RelativeLayout) root.findViewById(R.id.rl_show_pic);
            mTvItemRunProtectOperaton.setTextColor(Color.GRAY);
            // Tapping the row header toggles the picture area and switches the arrow between up
            // (open) and down (closed).
            mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRlShowPic.getVisibility() == View.GONE){
                        mRlShowPic.setVisibility(View.VISIBLE);
                        mIvArrow.setImageResource(R.drawable.matchdetail_twoup);
                    }else{
                        mRlShowPic.setVisibility(View.GONE);
                        mIvArrow.setImageResource(R.drawable.matchdetail_twodown);
                    }
                }
            });
            mTvItemProtectGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty actName means the step had no component, so the model-not-match
                    // toast is shown instead of launching anything.
                    if ("".equals(actName)){
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.model_not_match),Toast.LENGTH_SHORT).show();
                    }else{
                        // "pkg/cls" splits into package and class for setClassName. Any exception
                        // from startActivity, such as the activity not existing on this device, is
                        // caught and shows the same toast.
                        String[] names = actName.split("/");
                        if (names!=null&&names.length>1){
                            try{
                                Intent intent = new Intent();
                                intent.setClassName(names[0],names[1]);
                                startActivity(intent);
                            }catch (Exception e){
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.model_not_match),Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.model_not_match),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }
}
