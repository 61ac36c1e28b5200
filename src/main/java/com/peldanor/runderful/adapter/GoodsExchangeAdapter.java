/*
 * Lists exchangeable goods with their quantity, coin cost, value, exchange period dates and an
 * image, and handles the exchange button on each row. When stock is zero, the button only shows
 * one of two notices, chosen by comparing the current time with the period's end date. Otherwise
 * it asks the server for the user's saved contact details using the stored token, with loadingPop
 * shown during the request. The reply decides whether ExchangeSucCheck (details prefilled) or
 * ExchangeSuc opens; both receive the goods name, type and giftId.
 */
package com.peldanor.runderful.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.GoodsExchangeBean;
import com.peldanor.runderful.pojo.GoodsExchangeBeanInfo;
import com.peldanor.runderful.ui.PersonalCenter.credit.ExchangeSuc;
import com.peldanor.runderful.ui.PersonalCenter.credit.ExchangeSucCheck;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.wlf.filedownloader.base.Log;

public class GoodsExchangeAdapter extends BaseAdapter{
    /**
     * Holds only the holder of the row bound by the latest getView call; each call reassigns it.
     */
    private ViewHolder viewHolder = null;
    private Context context;
    private GoodsExchangeBean goodsExchangeBean;
    private LoadingPop loadingPop;
    public GoodsExchangeAdapter(Context context, GoodsExchangeBean goodsExchangeBean, LoadingPop mLoadingPop){
        this.context = context;
        this.goodsExchangeBean = goodsExchangeBean;
        this.loadingPop = mLoadingPop;
    }
    @Override
    public int getCount() {
        // A null data list counts as empty.
        return goodsExchangeBean.data!=null?goodsExchangeBean.data.size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // The holder is created once per inflated row and stored as the view's tag, so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.goodsexchange_item,null);
            viewHolder.name = (TextView)convertView.findViewById(R.id.name);
            viewHolder.totalNumber = (TextView)convertView.findViewById(R.id.totalNumber);
            viewHolder.marlaCurrency = (TextView)convertView.findViewById(R.id.marlaCurrency);
            viewHolder.price = (TextView)convertView.findViewById(R.id.price);
            viewHolder.date_start = (TextView)convertView.findViewById(R.id.date_start);
            viewHolder.date_end = (TextView)convertView.findViewById(R.id.date_end);
            viewHolder.img = (ImageView)convertView.findViewById(R.id.img);
            viewHolder.exchange_btn = (TextView)convertView.findViewById(R.id.exchange_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below keeps this row's item, not whatever the
        // shared viewHolder points at later.
        final GoodsExchangeBeanInfo goodsExchangeBeanInfo = goodsExchangeBean.data.get(position);
        viewHolder.name.setText(goodsExchangeBeanInfo.name);
        viewHolder.totalNumber.setText("数量："+goodsExchangeBeanInfo.totalNumber+"份");
        viewHolder.marlaCurrency.setText(goodsExchangeBeanInfo.marlaCurrency+"马拉币");
        viewHolder.price.setText("价值：￥"+goodsExchangeBeanInfo.price);
        // Start and end dates belong to the whole bean, so every row shows the same period.
        viewHolder.date_start.setText(goodsExchangeBean.startDate+"开始");
        viewHolder.date_end.setText(goodsExchangeBean.endDate+"结束");

        viewHolder.exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stock is tested as the exact string "0"; every other value goes on to the
                // exchange request.
                if (goodsExchangeBeanInfo.totalNumber.equals("0")) {
                    Date d = new Date();
                    Date e = null;
                    try {
                        // The end date is parsed to hour precision. Any parse failure is swallowed
                        // and leaves e null.
                        SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH");
                        e = format.parse(goodsExchangeBean.endDate);
                    }catch (Exception e1){}
                    if (e != null){
                        // Once the end hour has passed, take_goods_this_week is shown; before it,
                        // take_goods_next_week is shown. An unparseable date also falls back to
                        // take_goods_next_week.
                        if (d.after(e)){
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(context.getResources().getString(R.string.take_goods_this_week)).setPositiveButton("确定",null).show();
                        }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(context.getResources().getString(R.string.take_goods_next_week)).setPositiveButton("确定",null).show();
                        }
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(context.getResources().getString(R.string.take_goods_next_week)).setPositiveButton("确定",null).show();
                    }
                }else {
                    exchange(position);
                }
            }
        });
        // A null url shows the default picture. Glide.clear first cancels any load still bound to
        // this recycled ImageView, so that load cannot replace the default later.
        if(goodsExchangeBeanInfo.url!=null){
            Glide.with(context).load(goodsExchangeBeanInfo.url).placeholder(R.drawable.match_default1).into(viewHolder.img);
        }else {
            Glide.clear(viewHolder.img);
            viewHolder.img.setImageResource(R.drawable.match_default1);
        }
        return convertView;
    }
    static class ViewHolder{
        TextView name;
        TextView totalNumber;
        TextView marlaCurrency;
        TextView price;
        TextView date_start;
        TextView date_end;
        TextView exchange_btn;
        ImageView img;
    }

    /**
     * Only the row's name, type and giftId are carried forward into the lookup.
     */
    private void exchange(final int position){
        isWrite(goodsExchangeBean.data.get(position).name,goodsExchangeBean.data.get(position).type,
                goodsExchangeBean.data.get(position).giftId);
        Log.e("填写信息","~~"+goodsExchangeBean.data.get(position).name);
    }

    /**
     * Starts the loading popup, then posts lang and token. VolleyJson reports back through the
     * Handler: what 100 carries the response text in obj, and 101 is the other outcome handled.
     * The popup is stopped first on any reply delivered.
     */
    private void isWrite(final String name,final String type,final String giftId){
        loadingPop.start();
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(context));
        VolleyJson.postJson("http://app.service.example:9999/marathon/matter/log/findUserMessage", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingPop.stop();
                switch (msg.what) {
                    case 100:
                        String strInfo = (String) msg.obj;
                        try {
                            // A retCode other than 0, or any exception while reading the reply,
                            // shows the same error dialog.
                            if (JsonUtils.getResult(strInfo).getRetCode() == 0) {
                                JSONObject info = new JSONObject(strInfo);
                                JSONObject detail = info.optJSONObject("info");
                                // An info object in the reply leads to ExchangeSucCheck with the
                                // saved details. They are read with optString, so a missing key
                                // becomes an empty string rather than throwing.
                                if (detail!=null&&!"".equals(detail)){
                                    String userName = detail.optString("userName");
                                    String phone = detail.optString("phone");
                                    String address = detail.optString("address");
                                    context.startActivity(new Intent(context, ExchangeSucCheck.class).
                                            putExtra("userName",userName).
                                            putExtra("phone",phone).
                                            putExtra("address",address).
                                            putExtra("goods_name",name).
                                            putExtra("type",type).
                                            putExtra("giftId",giftId));
                                }else {
                                    context.startActivity(new Intent(context, ExchangeSuc.class).
                                            putExtra("goods_name",name).
                                            putExtra("type",type).
                                            putExtra("giftId",giftId));
                                }
                            }else {
                                showError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError();
                        }
                        break;
                    case 101:
                        loadingPop.stop();
                        break;
                    default:
                        break;
                }

            }
        }, param,context);
    }

    /**
     * Single-button dialog used for every failed contact lookup.
     */
    private void showError(){
        new AlertDialog.Builder(context).setMessage("获取信息失败，请稍后重试").setPositiveButton("确定",null).show();
    }

}
