/*
 * Collects a prize recipient's region, name, phone and street address, and posts them with the
 * luckdrawId extra from the launching intent. The region comes from an AddressPop popup and the
 * other values from EditTexts. A text watcher on the street field keeps mIsBigFive current, and
 * the submit click checks that flag before setLimit validates the other fields. A reply with
 * retCode 0 sets isSuc and shows a non-cancelable confirmation, which then opens ExchangeSucShare
 * and closes this screen; until then the back control asks before leaving.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.pop.AddressPop;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

public class SetGoodsAddress extends UsualActivity implements View.OnClickListener {
    private LinearLayout returnll;
    private TextView commontitle;
    private TextView edit_place_show;
    private LinearLayout set_address_ok;
    private View popAddressView;
    private LinearLayout edit_place;
    private LinearLayout edit_place_red;
    private LinearLayout name_red;

    EditText name, email, phonenum, address;
    private AddressPop popAddressSelect;
    /**
     * Starts false and is changed only by the address text watcher, so submit is refused until the
     * street field has been edited to at least five characters.
     */
    private boolean mIsBigFive;
    private LinearLayout address_red, phonenum_red;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setgoodsaddress);

    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        edit_place_show = (TextView) findViewById(R.id.edit_place_show);
        set_address_ok = (LinearLayout) findViewById(R.id.set_address_ok);
        // Inflated once here without a parent and handed to AddressPop, which is itself built only
        // on the first region click.
        popAddressView = getLayoutInflater().inflate(R.layout.pop_address, null);
        edit_place = (LinearLayout) findViewById(R.id.edit_place);
        edit_place_red = (LinearLayout) findViewById(R.id.edit_place_red);
        address_red = (LinearLayout) findViewById(R.id.address_red);
        name_red = (LinearLayout) findViewById(R.id.name_red);
        phonenum_red = (LinearLayout) findViewById(R.id.phonenum_red);
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        phonenum = (EditText) findViewById(R.id.phonenum);
        address = (EditText) findViewById(R.id.address);

        returnll.setOnClickListener(this);
        set_address_ok.setOnClickListener(this);
        edit_place.setOnClickListener(this);
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = address.getText().toString();
                if (s.length() < 5) {
                    mIsBigFive = false;
                } else {
                    mIsBigFive = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        commontitle.setText(getResources().getString(R.string.receive_things));
    }

    /**
     * Set only after a successful save; it lets the back control close the screen without the
     * warning dialog.
     */
    private boolean isSuc = false;

    @Override
    public void onClick(View v) {
        // Runs for every click, including tvOk, so the soft keyboard is closed before any dialog
        // or popup appears.
        UIutils.hideKeyBoradAll(this);
        switch (v.getId()) {
            case R.id.returnll:
                if (isSuc) {
                    finish();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setMessage("资料还没有提交确定要退出吗？退出后无法获得本次抽签的奖品");
                    alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SetGoodsAddress.this.finish();
                        }
                    });
                    alert.create().show();
                }
                break;
            case R.id.edit_place:
                // Toggles the popup: a second click on the region row while it is open closes it
                // instead of opening another. The same AddressPop instance is reused after the
                // first creation.
                if (null != popAddressSelect && popAddressSelect.isShowing()) {
                    popAddressSelect.dismiss();
                } else {
                    if (null == popAddressSelect) {
                        popAddressSelect = new AddressPop(popAddressView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer
                                .getInstance().
                                        getApplication().SCREEN_HEIGHT, this, this);
                    }
                    popAddressSelect.show();
                }
                break;
            case R.id.tvOk:
                // Reads the province and city names that AddressPop keeps in static fields;
                // nothing changes when no province is set. When both names are equal, e.g.
                // province and city both "X", the label shows "X" once instead of "XX".
                if (!TextUtils.isEmpty(AddressPop.mCurrentProviceName)) {
                    if (AddressPop.mCurrentProviceName.equals(AddressPop.mCurrentCityName)) {
                        edit_place_show.setText(AddressPop.mCurrentProviceName);
                    } else {
                        edit_place_show.setText(AddressPop.mCurrentProviceName + AddressPop.mCurrentCityName);
                    }
                }
                break;
            case R.id.set_address_ok:
                // The length check runs before setLimit, so a short street address only shows this
                // toast and no field is highlighted.
                if (!mIsBigFive) {
                    ToastUtils.showMessage("请输入详细地址大于5个的字符哦！");
                } else {
                    if (setLimit()) {
                        // loadingPop comes from the base activity and is stopped in both handler
                        // branches below.
                        loadingPop.start();
                        setData();
                    }
                }
                break;
        }

    }

    private void setData() {
        // email is always sent as "0". address joins the region label and the street field without
        // a separator, e.g. "AB" + "12 Road" gives "AB12 Road".
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("luckdrawId", getIntent().getStringExtra("luckdrawId"));
        map.put("username", name.getText().toString());
        map.put("email", "0");
        map.put("phonenum", phonenum.getText().toString());
        map.put("address", edit_place_show.getText().toString() + address.getText().toString());
        VolleyJson.postJson("http://app.example:9999/marathon/users/log/saveLuckDrawConcat",
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // what 100 carries the response body as a String in obj; 101 is the
                        // failure path and only shows a toast.
                        switch (msg.what) {
                            case 100:
                                SetGoodsAddress.this.loadingPop.stop();
                                String result = (String) msg.obj;
                                try {
                                    // Any other retCode only stops the loading indicator, and a
                                    // parse exception is printed. In both cases isSuc stays false
                                    // and the user can submit again.
                                    if (JsonUtils.getResult(result).getRetCode() == 0) {
                                        isSuc = true;
                                        AlertDialog.Builder alert = new AlertDialog.Builder(SetGoodsAddress.this);
                                        alert.setMessage(getResources().getString(R.string.write_addr_ok));
                                        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                startActivity(new Intent(SetGoodsAddress.this, ExchangeSucShare.class));
                                                finish();
                                            }
                                        });
                                        AlertDialog aa = alert.create();
                                        // Not cancelable, so the only way out is the button, which
                                        // starts the share screen and finishes this activity.
                                        aa.setCancelable(false);
                                        aa.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 101:
                                SetGoodsAddress.this.loadingPop.stop();
                                Toast.makeText(SetGoodsAddress.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }, map, this);
    }

    private boolean setLimit() {
        // Each check paints its own row red or clears the background (resource 0), so a corrected
        // field loses its highlight on the next submit.
        if (edit_place_show.getText().toString().trim().equals("")) {
            edit_place_red.setBackgroundResource(R.drawable.red_taost);
        } else {
            edit_place_red.setBackgroundResource(0);
        }
        if (name.getText().toString().trim().equals("")) {
            name_red.setBackgroundResource(R.drawable.red_taost);
        } else {
            name_red.setBackgroundResource(0);
        }

        // The phone number passes when its trimmed length is 6 to 11. For example, "12345" (5) and
        // "123456789012" (12) are marked red, while "12345678901" (11) is not.
        if (!phonenum.getText().toString().trim().equals("") && phonenum.getText().toString().trim().length() >= 6 && phonenum.getText()
                .toString().trim().length() <= 11) {
            phonenum_red.setBackgroundResource(0);
        } else {
            phonenum_red.setBackgroundResource(R.drawable.red_taost);
        }
        // Repeats the checks above, adds a non-empty street field, and combines them. The phone
        // range, >5 and <12, is the same 6 to 11 as above. Returns true only when all of them
        // pass.
        if (edit_place_show.getText().toString().equals("") || address.getText().toString().trim().equals("") || phonenum.getText().toString()
                .trim().equals("") ||
                name.getText().toString().trim().equals("") || !(phonenum.getText().toString().trim().length() > 5 && phonenum.getText()
                .toString().trim().length() < 12)) {
            Toast.makeText(this, "请完善资料，快递才能送达", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
}
