/*
 * Shows the recipient details for an exchange and completes the exchange in two server calls. buy
 * posts type and giftId to getMatter; on result "4", saveAddress posts the displayed details with
 * the returned exchangeId to saveUserMessage, then opens ExchangeSucShare and finishes.
 * paidExchangeId remembers a successful purchase, so a later ok tap only repeats the address save
 * and does not buy again. Change address opens ExchangeSuc for a result with request code
 * MODIFY_ADDRESS, and onActivityResult copies the returned details into the views that saveAddress
 * reads.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 核对信息(兑换装备)
 */
public class ExchangeSucCheck extends UsualActivity {
    private LinearLayout returnll;
    private TextView commontitle;
    private TextView address;
    private TextView userName;
    private TextView phone;
    private TextView goods_name;
    private LinearLayout change_address;
    private LinearLayout ok;
    /**
     * Request code for the edit round trip through ExchangeSuc; onActivityResult matches on it.
     */
    public static final int MODIFY_ADDRESS = 10086;
    /**
     * Null until getMatter reports result "4". After that, buy skips the purchase, for example
     * when retrying after saveUserMessage failed.
     */
    private String paidExchangeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchangesuccheck);
    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        address = (TextView) findViewById(R.id.address);
        userName = (TextView) findViewById(R.id.userName);
        phone = (TextView) findViewById(R.id.phone);
        goods_name = (TextView) findViewById(R.id.goods_name);
        change_address = (LinearLayout) findViewById(R.id.change_address);
        ok = (LinearLayout) findViewById(R.id.ok);

        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goods_name = getIntent().getStringExtra("goods_name");
                // The editor opens only when this screen received a goods_name extra; otherwise
                // the tap does nothing.
                if (goods_name != null) {
                    startActivityForResult(new Intent(ExchangeSucCheck.this, ExchangeSuc.class)
                            .putExtra("goods_name", goods_name)
                            .putExtra("name", userName.getText().toString())
                            .putExtra("phone", phone.getText().toString())
                            .putExtra("address", address.getText().toString())
                            .putExtra("type", getIntent().getStringExtra("type"))
                            .putExtra("giftId", getIntent().getStringExtra("giftId"))
                            .putExtra("action", "modify_address")
                            , MODIFY_ADDRESS);
                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }


    @Override
    protected void initData() {
        commontitle.setText("兑换成功");

        String address_str = getIntent().getStringExtra("address");
        // The details are filled in only when an "address" extra is present.
        if (address_str != null) {
            String userName_str = getIntent().getStringExtra("userName");
            String phone_str = getIntent().getStringExtra("phone");

            address.setText(address_str);
            userName.setText(userName_str);
            phone.setText(phone_str);
            goods_name.setText("获得" + getIntent().getStringExtra("goods_name") + "！" + "，礼物将月底发出，您可在APP查看礼物配送状态");
        }
    }

    private void buy() {
        // The popup started here is stopped by saveAddress's response handler.
        if (paidExchangeId != null) {
            //已购买成功，只需重新保存地址
            loadingPop.start();
            saveAddress(paidExchangeId);
            return;
        }
        String type = getIntent().getStringExtra("type");
        String giftId = getIntent().getStringExtra("giftId");
        // If type or giftId is missing, nothing is sent and no message is shown.
        if (type != null && giftId != null) {
            //要传的参数:type，giftId，token，lang
            //返回的参数:retCode,result(0时间出错，1已经被购买完，2马拉币不够，3购买失败，4购买成功),exchangeId
            loadingPop.start();
            Map<String, String> param = new HashMap<>();
            param.put("lang", SysConstants.LANG);
            param.put("token", PreferenceUtils.getToken(context));
            param.put("type", type);
            param.put("giftId", giftId);
            VolleyJson.postJson("http://app.sample.example:9999/marathon/matter/log/getMatter", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 100:
                            String jsonStr = (String) msg.obj;
                            try {
                                // retCode 0 only means the server handled the request; the
                                // purchase outcome is in "result". Results other than "4" stop the
                                // popup here, while "4" leaves it running until saveAddress's
                                // response arrives.
                                if (JsonUtils.getResult(jsonStr).getRetCode() == 0) {
                                    //加JSON解析
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    String result1 = jsonObject.optString("result");
                                    String exchangeId = jsonObject.optString("exchangeId");
                                    String msg_str = "";
                                    if ("0".equals(result1)) {
                                        msg_str = "时间出错";
                                        loadingPop.stop();
                                    } else if ("1".equals(result1)) {
                                        msg_str = "已经被购买完";
                                        loadingPop.stop();
                                    } else if ("2".equals(result1)) {
                                        msg_str = "缺少马拉币";
                                        loadingPop.stop();
                                    } else if ("3".equals(result1)) {
                                        msg_str = "购买失败";
                                        loadingPop.stop();
                                    } else if ("4".equals(result1)) {
                                        msg_str = "购买成功";

                                        //购买成功后需要先保存地址，再进入分享界面
                                        paidExchangeId = exchangeId;
                                        saveAddress(exchangeId);
                                    } else {
                                        loadingPop.stop();
                                    }
                                    Toast.makeText(context, msg_str, Toast.LENGTH_SHORT).show();
                                } else {
                                    loadingPop.stop();
                                    Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadingPop.stop();
                            }
                            break;

                        case 101:
                            loadingPop.stop();
                            break;
                    }
                }
            }, param, context);
        }
    }

    private void saveAddress(final String exchangeId) {
        if (exchangeId != null) {
            Map<String , String> param = new HashMap<>();
            param.put("lang",SysConstants.LANG);
            param.put("token",PreferenceUtils.getToken(context));
            // The values are read from the TextViews, so details edited through onActivityResult
            // are what the server receives.
            param.put("phone",phone.getText().toString());//电话
            param.put("name",userName.getText().toString());//名字
            param.put("exchangeId",exchangeId);//唯一标识
            param.put("address",address.getText().toString());//地址

            VolleyJson.postJson("http://app.sample.example:9999/marathon/matter/log/saveUserMessage", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The popup is stopped for any response, success or failure.
                    loadingPop.stop();
                    switch (msg.what) {
                        case 100:
                            String jsonStr = (String) msg.obj;
                            try {
                                if (JsonUtils.getResult(jsonStr).getRetCode() == 0) {//服务端成功
                                    //进入分享界面
                                    startActivity(new Intent(ExchangeSucCheck.this, ExchangeSucShare.class));

                                    // This screen closes after the share screen opens, so back
                                    // does not return to it.
                                    finish();

                                } else {
                                    // On failure paidExchangeId stays set, so another ok tap
                                    // retries only the address save.
                                    Toast.makeText(ExchangeSucCheck.this, "操作失败", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 101:
                            loadingPop.stop();
                            break;

                    }
                }
            }, param, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code and non-null data are enough here; the result code is not checked.
        // Leaving ExchangeSuc with back sets no result, so data is null and the details stay
        // unchanged.
        if (MODIFY_ADDRESS == requestCode && data != null){
            //address_str, userName_str, phone_str修改
            String address_str = data.getStringExtra("address");
            if (address_str != null) {
                String userName_str = data.getStringExtra("userName");
                String phone_str = data.getStringExtra("phone");

                address.setText(address_str);
                userName.setText(userName_str);
                phone.setText(phone_str);
                // The goods name comes from this activity's own intent, since ExchangeSuc does not
                // return it.
                goods_name.setText("获得" + getIntent().getStringExtra("goods_name") + "！" + "，礼物将月底发出，您可在APP查看礼物配送状态");
            }

        }

    }
}
