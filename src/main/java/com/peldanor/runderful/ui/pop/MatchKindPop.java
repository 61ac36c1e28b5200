/*
 * Shows a wheel-picker popup for choosing a race type and, when a price list is given, that type's
 * price and PayPal price. The constructors set up the popup, bind the cancel, confirm and
 * blank-area views from the supplied layout, and fill the wheel from the price list's names or
 * from three fixed labels. Only the confirm button copies the wheel position into the shared
 * static selection and the instance price fields, then dismisses and forwards the click to the
 * caller's listener. The getters read that state afterwards.
 */
package com.peldanor.runderful.ui.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MatchDetailPriceList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/** 选择比赛类型 */
public class MatchKindPop extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    /** 选中的比赛类型 */
    public static String strMatchKind = "";
    /** 选中的比赛类型 从0 到n */
    public static int matchKindPosition = 0;

    private View contextView;
    private Context cxt;
    private WheelView mAge;
    private TextView tvOk, lyCancel;
    private String[] dataStr_W;
    private View.OnClickListener listener;
    private MatchDetailPriceList matchKindPopList;  //比赛类型及价格列表
    private String priceString = "";    //当前选中类型的价格
    private String usd = "";    //美元价格

    /**
     * Without a price list the wheel shows the three fixed labels. contextView must contain the
     * lyCancel, tvOk, mSex and lySpace views, or initUI fails on a null lookup.
     */
    public MatchKindPop(View contextView, int width, int height, View.OnClickListener listener, Context cxt) {
        super(contextView, width, height, true);
        this.cxt = cxt;
        this.contextView = contextView;
        this.listener = listener;
        initComponent();
    }

    public MatchKindPop(View contextView, MatchDetailPriceList matchKindPopList, int width, int height, View.OnClickListener listener, Context cxt) {
        super(contextView, width, height, true);
        this.cxt = cxt;
        this.contextView = contextView;
        this.listener = listener;
        this.matchKindPopList = matchKindPopList;
        initComponent();
    }

    private void initComponent() {
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A transparent (colour 0) background drawable is set because PopupWindow relies on a
        // background to handle outside touches on older Android versions.
        ColorDrawable cd = new ColorDrawable(0);
        this.setBackgroundDrawable(cd);
        initUI();
        setUpData();
    }

    /** 初始化界面 */
    private void initUI() {
        lyCancel = (TextView) contextView.findViewById(R.id.lyCancel);
        lyCancel.setOnClickListener(this);
        tvOk = (TextView) contextView.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(this);
        mAge = (WheelView) contextView.findViewById(R.id.mSex);
        contextView.findViewById(R.id.lySpace).setOnClickListener(this);
    }

    /**设置选择器的选项*/
    private void setUpData() {
        // getData also stores the labels in dataStr_W, which onClick indexes later, so the wheel
        // and that array are the same array of the same length.
        mAge.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));
        mAge.setVisibleItems(6);
        mAge.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyCancel:
            case R.id.lySpace:
                dismiss();
                break;
            case R.id.tvOk:
                // Confirm writes to static fields, so the choice outlives this popup and is shared
                // by every instance.
                matchKindPosition = mAge.getCurrentItem();
                strMatchKind = dataStr_W[mAge.getCurrentItem()];
                // Prices are refreshed only when a non-empty list is present; otherwise
                // priceString and usd keep their earlier values. Example: confirming position 2 of
                // three entries stores entry 2's price and price_paypal.
                if (matchKindPopList != null && matchKindPopList.priceJson != null && matchKindPopList.priceJson.size() > 0) {
                    priceString = matchKindPopList.priceJson.get(mAge.getCurrentItem()).price;
                    usd = matchKindPopList.priceJson.get(mAge.getCurrentItem()).price_paypal;
                }
                // The popup closes before the listener runs, and the listener receives the tvOk
                // view, so it can check the id and then read the getters.
                dismiss();
                listener.onClick(v);
                break;
            default:
                dismiss();
                break;
        }
    }

    /** 获取选择的价格 */
    public String getPrice() {
        // Until a price is confirmed (priceString still empty) this falls back to the first
        // entry's price; a null or empty list throws inside the try and leaves the result "".
        String price = "";
        try {
            price = "".equals(priceString) ? matchKindPopList.priceJson.get(0).price : priceString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /** 选中的比赛类型 */
    public String getString() {
        return strMatchKind;
    }

    /** 美元价格 */
    public String getUSD() {
        String pusd = "";
        try {
            pusd = "".equals(usd) ? matchKindPopList.priceJson.get(0).price_paypal : usd;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pusd;
    }

    /**作为一个 Dialog */
    @SuppressLint("NewApi")
    public void show(View view) {
        showAtLocation(contextView, Gravity.TOP, -1, -1);
        update();
    }

    /**作为一个 Dialog */
    public void show() {
        showAtLocation(contextView, Gravity.TOP, -1, -1);
        update();
    }

    /**获取需要显示的选项*/
    private String[] getData() {
        // Uses the list's names when it has entries; with a null or empty list it falls back to
        // full marathon, half marathon and other, in traditional characters when SysConstants.LANG
        // equals LANG_HK.
        if (matchKindPopList != null && matchKindPopList.priceJson != null && matchKindPopList.priceJson.size() > 0) {
            dataStr_W = new String[matchKindPopList.priceJson.size()];
            for (int i = 0; i < matchKindPopList.priceJson.size(); i++) {
                dataStr_W[i] = matchKindPopList.priceJson.get(i).name;
            }
        } else {
            if (!SysConstants.LANG.equals(SysConstants.LANG_HK)) {
                dataStr_W = new String[]{"全马", "半马", "其他"};
            } else {
                dataStr_W = new String[]{"全馬", "半馬", "其他"};
            }
        }

        return dataStr_W;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

}
