/*
 * Shows a wheel-picker popup for choosing a service package from a list of package types, keeping
 * the confirmed position and type name on the instance. The constructors set up the popup, bind
 * the cancel, confirm and blank-area views, and fill the wheel with each type's getTypename() in
 * list order. Pressing confirm records the wheel position and name, dismisses the popup, then
 * forwards the click to the caller, who reads the result through getSelText and getSelPos.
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
import com.peldanor.runderful.pojo.MatchPackageBean;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/** 选择服务套餐 */
public class MatchPackagePop extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    /** 选中的套餐名称 */
    public String strMatchKind = "";
    /** 选中的套餐位置 从0 到n */
    public int matchKindPosition = 0;

    private View contextView;
    private Context cxt;
    private WheelView mAge;
    private TextView tvOk, lyCancel;
    private String[] dataStr_W;
    private View.OnClickListener listener;
    private List<MatchPackageBean.PackageTypesBean> matchKindPopList;  //套餐类型列表
    private String priceString = "";
    private String usd = "";

    /**
     * Without a list the wheel is built from a new empty list and shows no entries.
     */
    public MatchPackagePop(View contextView, int width, int height, View.OnClickListener listener, Context cxt) {
        super(contextView, width, height, true);
        this.cxt = cxt;
        this.contextView = contextView;
        this.listener = listener;
        this.matchKindPopList = new ArrayList<>();
        initComponent();
    }

    public MatchPackagePop(View contextView, List<MatchPackageBean.PackageTypesBean> matchKindPopList, int width, int height, View.OnClickListener listener, Context cxt) {
        super(contextView, width, height, true);
        this.cxt = cxt;
        this.contextView = contextView;
        this.listener = listener;
        this.matchKindPopList = matchKindPopList;
        initComponent();
    }

    /**
     * Both getters return the last confirmed values, "" and 0 until confirm is pressed.
     */
    public String getSelText(){
        return strMatchKind;
    }

    public int getSelPos(){
        return  matchKindPosition;
    }

    private void initComponent() {
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // The transparent (colour 0) background lets PopupWindow handle outside touches on older
        // Android versions.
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
        // Labels are added in list order, so wheel position i names matchKindPopList entry i,
        // which onClick relies on.
        List<String> lis=new ArrayList<>();
        for (int i=0;i<matchKindPopList.size();i++)
            lis.add(matchKindPopList.get(i).getTypename());

        mAge.setViewAdapter(new ArrayWheelAdapter<String>(cxt, lis.toArray(new String[lis.size()])));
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
                // Unlike MatchKindPop, the selection is stored per instance, so separate popups
                // keep separate choices.
                matchKindPosition = mAge.getCurrentItem();

                strMatchKind = matchKindPopList.get(mAge.getCurrentItem()).getTypename();
                // The popup closes before the listener runs; the listener receives the tvOk view.
                dismiss();
                listener.onClick(v);
                break;
            default:
                dismiss();
                break;
        }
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


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

}
