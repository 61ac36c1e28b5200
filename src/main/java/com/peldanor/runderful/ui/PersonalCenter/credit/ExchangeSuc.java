/*
 * Collects the recipient's name, phone and address for an exchanged item. Opened normally, it
 * forwards the entered details to ExchangeSucCheck together with the type, giftId and goods_name
 * extras it received. Opened with action "modify_address" from ExchangeSucCheck, it returns the
 * same intent as result code 110. The ok button and the keyboard's done action on the address
 * field both go through the same validation in writeOk before anything is sent.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

/**
 * 兑换成功(兑换装备)
 */
public class ExchangeSuc extends UsualActivity {
    private LinearLayout returnll;
    private TextView commontitle;
    private LinearLayout name_ll;
    private LinearLayout phone_ll;
    private LinearLayout address_ll;
    private EditText name;
    private EditText phone;
    private EditText address;
    private LinearLayout ok;
    private TextView goods_name;
    private TextView toast_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchangesuc);
    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        goods_name = (TextView) findViewById(R.id.goods_name);
        toast_tv = (TextView) findViewById(R.id.toast_tv);
        name_ll = (LinearLayout) findViewById(R.id.name_ll);
        phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
        address_ll = (LinearLayout) findViewById(R.id.address_ll);
        ok = (LinearLayout) findViewById(R.id.ok);
        phone = (EditText) findViewById(R.id.phone);
        // The phone field's input type is set to phone here.
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        address = (EditText) findViewById(R.id.address);
        name = (EditText) findViewById(R.id.name);

        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is consumed. Returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏软键盘，程序判断
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before validation so a toast or highlight is not
                    // covered.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    writeOk();
                    return true;
                }
                return false;
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeOk();
            }
        });
    }

    /**
     * Fields are checked in the order name, phone, address, and checking stops at the first one
     * that is blank after trimming; that field's box turns orange and toast_tv is shown.
     * Highlights from earlier attempts stay until every check passes.
     */
    private void writeOk() {
        if ("".equals(name.getText().toString().trim())) {
            name_ll.setBackgroundResource(R.drawable.vipcommander_conner_orange);
            toast_tv.setVisibility(View.VISIBLE);
        } else if ("".equals(phone.getText().toString().trim())) {
            phone_ll.setBackgroundResource(R.drawable.vipcommander_conner_orange);
            toast_tv.setVisibility(View.VISIBLE);
        } else if ("".equals(address.getText().toString().trim())) {
            address_ll.setBackgroundResource(R.drawable.vipcommander_conner_orange);
            toast_tv.setVisibility(View.VISIBLE);
        } else if (phone.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "电话号码有误", Toast.LENGTH_SHORT).show();
        } else {
            // All three boxes are reset and the hint hidden before leaving, since any of them may
            // still be orange from an earlier attempt.
            name_ll.setBackgroundResource(R.drawable.vipcommander_conner);
            phone_ll.setBackgroundResource(R.drawable.vipcommander_conner);
            address_ll.setBackgroundResource(R.drawable.vipcommander_conner);
            toast_tv.setVisibility(View.INVISIBLE);
            saveAddress();
        }
    }

    @Override
    protected void initData() {
        commontitle.setText("兑换成功");

        String goods_namestr = getIntent().getStringExtra("goods_name");
        // Prefilling happens only when a goods_name extra is present, which ExchangeSucCheck
        // supplies when it opens this screen for an edit.
        if (goods_namestr != null) {
            goods_name.setText("获得" + goods_namestr + "！礼物将月底发出，您可在APP查看礼物配送状态");
            name.setText(getIntent().getStringExtra("name"));
            phone.setText(getIntent().getStringExtra("phone"));
            address.setText(getIntent().getStringExtra("address"));
        }
    }

    private void saveAddress() {
        // The extras carry the raw field text, not the trimmed values that writeOk checked.
        Intent intent = new Intent(this, ExchangeSucCheck.class)
                .putExtra("type", getIntent().getStringExtra("type"))
                .putExtra("giftId", getIntent().getStringExtra("giftId"))
                .putExtra("goods_name", getIntent().getStringExtra("goods_name"))
                .putExtra("userName", name.getText().toString())
                .putExtra("address", address.getText().toString())
                .putExtra("phone", phone.getText().toString())
                ;
        String action = getIntent().getStringExtra("action");
        // For an edit, the details go back to ExchangeSucCheck as result 110; otherwise a new
        // ExchangeSucCheck is started.
        if (!TextUtils.isEmpty(action) && "modify_address".equals(action)) {
            setResult(110, intent);
        } else {
            startActivity(intent);
        }
        // This screen closes in both cases, so it does not stay on the back stack.
        finish();
    }

}
