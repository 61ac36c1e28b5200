/*
 * Shows a read-only summary of a match registration, taken from the Bundle passed in by the
 * previous screen, and lets the user go on or go back to edit. onCreate stores the extras and
 * binds the views. initControl and initData are UsualActivity overrides that use those views and
 * myBundle, so they must run after onCreate has set them. "Next" builds a fresh Bundle from the
 * displayed texts plus a few pass-through keys, opens MatchOrder and finishes this screen. The
 * re-edit links send the displayed values back to EnterChinaMatches with a location of "1" or "2".
 */
package com.peldanor.runderful.ui.enterMatches;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.match.MatchOrder;
import com.selnora.client.app.UsualActivity;

public class MatchesOrderForm extends UsualActivity implements View.OnClickListener {
    /** 重新编辑跑赛类型 */
    public static final int TOP = 1;
    /** 重新编辑报名信息 */
    public static final int BOTTOM = 2;

    private TextView titleTextView;
    private TextView nameTextvTextView;
    private TextView sexTextView;
    private TextView birthdayTextView;
    private TextView idCardTextView;
    private TextView phoneTextView;
    private TextView eMailTextView;
    private TextView address_detail;
    private TextView addressTextView;
    private TextView emergencyNameTextView;
    private TextView emergencyRelationshipTextView;
    private TextView emergencyPhoneTextView;
    private TextView clothesSizeTextView;
    private TextView bloodTypeTextView;
    private TextView matchNmarTextView;
    private TextView priceTextView;
    private TextView matchTypeTextView;
    private TextView topPriceTextView;
    private TextView reeditMatchTextView;
    private TextView reeditMsgTextView;
    private TextView reeditMsg2TextView;
    private TextView nextStep;
    private LinearLayout retuanLinearLayout;
    /**
     * Extras of the launching Intent. initData and both click paths read it without a null check,
     * so the caller must always pass extras.
     */
    private Bundle myBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches_order_form);
        // 获取上一个界面传过来的Bundle
        myBundle = this.getIntent().getExtras();

        // Must come after setContentView, because findViewById needs the inflated layout.
        initView();
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.commontitle);
        // The title is set here rather than in initData, so it comes from resources and not from
        // the Bundle.
        titleTextView.setText(getResources().getString(R.string.order_information));
        nameTextvTextView = (TextView) findViewById(R.id.activity_matches_order_form_name_tv);
        sexTextView = (TextView) findViewById(R.id.activity_matches_order_form_sex_tv);
        birthdayTextView = (TextView) findViewById(R.id.activity_matches_order_form_birthday_tv);
        idCardTextView = (TextView) findViewById(R.id.activity_matches_order_form_idcard_tv);
        phoneTextView = (TextView) findViewById(R.id.activity_matches_order_form_phone_tv);
        eMailTextView = (TextView) findViewById(R.id.activity_matches_order_form_email_tv);
        addressTextView = (TextView) findViewById(R.id.activity_matches_order_form_address_tv);
        emergencyNameTextView = (TextView) findViewById(R.id.activity_matches_order_form_emergency_contact_tv);
        emergencyRelationshipTextView = (TextView) findViewById(R.id.activity_matches_order_form_emergency_relationship_tv);
        emergencyPhoneTextView = (TextView) findViewById(R.id.activity_matches_order_form_emergency_phone_tv);
        clothesSizeTextView = (TextView) findViewById(R.id.activity_matches_order_form_clothed_size_tv);
        bloodTypeTextView = (TextView) findViewById(R.id.activity_matches_order_form_blood_type);
        matchNmarTextView = (TextView) findViewById(R.id.activity_matches_order_form_title_tv);
        priceTextView = (TextView) findViewById(R.id.activity_matches_order_form_price_tv);
        matchTypeTextView = (TextView) findViewById(R.id.activity_matches_order_form_matchtype_tv);
        topPriceTextView = (TextView) findViewById(R.id.activity_matches_order_form_top_price_tv);
        nextStep = (TextView) findViewById(R.id.activity_matches_order_form_next_tv);
        reeditMatchTextView = (TextView) findViewById(R.id.activity_matches_order_form_reedit_match_tv);
        reeditMsgTextView = (TextView) findViewById(R.id.activity_matches_order_form_reedit_msg_tv);
        reeditMsg2TextView = (TextView) findViewById(R.id.activity_matches_order_form_reedit_msg2_tv);
        retuanLinearLayout=(LinearLayout)findViewById(R.id.returnll);
    }

    @Override
    protected void initControl() {
        // Both re-edit message links lead to the same BOTTOM action in onClick.
        reeditMatchTextView.setOnClickListener(this);
        reeditMsgTextView.setOnClickListener(this);
        reeditMsg2TextView.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        retuanLinearLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The keys must match what the previous screen put into its Bundle. A missing key gives
        // null, which a TextView shows as empty text.
        nameTextvTextView.setText(myBundle.getString("name"));
        sexTextView.setText(myBundle.getString("sex"));
        birthdayTextView.setText(myBundle.getString("birthday"));
        idCardTextView.setText(myBundle.getString("idcard"));
        phoneTextView.setText(myBundle.getString("phone"));
        eMailTextView.setText(myBundle.getString("email"));
        addressTextView.setText(myBundle.getString("address"));
        emergencyNameTextView.setText(myBundle.getString("emergency"));
        emergencyRelationshipTextView.setText(myBundle.getString("emergency_relationship"));
        emergencyPhoneTextView.setText(myBundle.getString("emergency_phone"));
        clothesSizeTextView.setText(myBundle.getString("clothes_size"));
        bloodTypeTextView.setText(myBundle.getString("blood_type"));
        matchNmarTextView.setText(myBundle.getString("title"));
        priceTextView.setText(myBundle.getString("price"));
        matchTypeTextView.setText(myBundle.getString("running_type"));
        // The price is shown twice: plain, and with an "RMB: " prefix. Only the plain
        // priceTextView is read back when re-editing, so the prefix is never forwarded.
        topPriceTextView.setText("RMB: " + myBundle.getString("price"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            // 修改跑赛类型
            case R.id.activity_matches_order_form_reedit_match_tv:
                goBackToReeditActivity(TOP);
                break;
            // 修改报名信息
            case R.id.activity_matches_order_form_reedit_msg_tv:
            // Falls through, so both message links re-edit the registration info.
            case R.id.activity_matches_order_form_reedit_msg2_tv:
                goBackToReeditActivity(BOTTOM);
                break;
            //下一步
            case R.id.activity_matches_order_form_next_tv:
                // Uses the displayed values, so the order screen gets exactly what was shown. img,
                // price, usd, title and id come straight from myBundle, and jsondata is not
                // forwarded on this path.
                Bundle bundle = new Bundle();
                bundle.putString("img", myBundle.getString("img"));
                bundle.putString("price", myBundle.getString("price"));
                bundle.putString("usd", myBundle.getString("usd"));
                bundle.putString("title", myBundle.getString("title"));
                bundle.putString("name", nameTextvTextView.getText().toString());
                bundle.putString("phone", phoneTextView.getText().toString());
                bundle.putString("address", addressTextView.getText().toString());
                bundle.putString("sex", sexTextView.getText().toString());
                // Slashes in the birthday become dashes for the order screen, for example
                // 1990/05/01 becomes 1990-05-01. The re-edit path keeps the slashes.
                bundle.putString("birthday", birthdayTextView.getText().toString().replaceAll("/", "-"));
                bundle.putString("idcard", idCardTextView.getText().toString());
                bundle.putString("email", eMailTextView.getText().toString());
                bundle.putString("emergency", emergencyNameTextView.getText().toString());
                bundle.putString("emergency_relationship", emergencyRelationshipTextView.getText().toString());
                bundle.putString("emergency_phone", emergencyPhoneTextView.getText().toString());
                bundle.putString("clothes_size", clothesSizeTextView.getText().toString());
                bundle.putString("blood_type", bloodTypeTextView.getText().toString());
                bundle.putString("running_type", matchTypeTextView.getText().toString());
                bundle.putString("id", myBundle.getString("id"));
                Intent intent = new Intent(this, MatchOrder.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes this summary, so going back from MatchOrder does not return
                // here.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回报名界面重新编辑
     * @param location 1是跑赛类型，2是报名信息
     */
    private void goBackToReeditActivity(int location) {
        Bundle bundle = new Bundle();
        bundle.putString("name", nameTextvTextView.getText().toString());
        bundle.putString("sex", sexTextView.getText().toString());
        bundle.putString("birthday", birthdayTextView.getText().toString());
        bundle.putString("idcard", idCardTextView.getText().toString());
        bundle.putString("phone", phoneTextView.getText().toString());
        bundle.putString("email", eMailTextView.getText().toString());
        bundle.putString("address", addressTextView.getText().toString());
        bundle.putString("emergency", emergencyNameTextView.getText().toString());
        bundle.putString("emergency_relationship", emergencyRelationshipTextView.getText().toString());
        bundle.putString("emergency_phone", emergencyPhoneTextView.getText().toString());
        bundle.putString("clothes_size", clothesSizeTextView.getText().toString());
        bundle.putString("blood_type", bloodTypeTextView.getText().toString());
        bundle.putString("running_type", matchTypeTextView.getText().toString());
        bundle.putString("title", myBundle.getString("title"));
        // Read from the TextView, which initData filled from myBundle's "price". The value
        // normally matches, but it follows what is displayed.
        bundle.putString("price", priceTextView.getText().toString());
        bundle.putString("img", myBundle.getString("img"));
        bundle.putString("usd", myBundle.getString("usd"));
        bundle.putString("jsondata", myBundle.getString("jsondata"));
        bundle.putString("id", myBundle.getString("id"));
        // Any value other than TOP, including BOTTOM, becomes "2". The flag is sent as a string,
        // not as the int.
        if (location == TOP) {
            bundle.putString("location", "1");
        } else {
            bundle.putString("location", "2");
        }

        Intent intent = new Intent(this, EnterChinaMatches.class);
        intent.putExtras(bundle);
        // Unlike "Next", this does not finish, so this summary stays underneath EnterChinaMatches.
        startActivity(intent);
    }
}
