package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MatchDetailPriceList;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sign-up for a match: the participants chosen from the user's contacts (ListAddAdapter.choosedataBea),
 * each editable, a way to add a new one, and the total; "next" confirms the order in MatchOrder.
 * Started by Match_Detail (extras matchId, title, img, healthFlag, MatchInfoJson, MarathonFlag) and by
 * the contacts list of a replace sign-up (action "replace_add_connect"), where it only adds a contact.
 */
public class Match_SignUp extends UsualActivity implements View.OnClickListener {

    static final String CUSTOMERS_URL =
            "http://api.sportsclub.example:9999/marathon/fifteen/order/log/findCustomerMessByUser";

    /** The match's flag, read by the participant lists; "2": an ID card doesn't do for this match. */
    public static String mMarathonFlag = "";
    /** "九" when the sign-up was entered from the contacts list, "" otherwise. */
    public static String mStepFlag = "";
    /** 1 while a participant is being edited from this list, 0 once saved. */
    public static int FlagEditUser = 0;

    UserListAdapter userListAdapter;
    private LinearLayout returnll;
    private TextView commontitle, tv_add_connecter, tv_new_connecter, tv_cost, tv_next;
    private ListView list_users;
    private String mMatchId, mHealthFlag, mTitle, mPriceJson, mAction, mImg;
    private String mPrice = "0", mUsd = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_signup);
        mAction = getIntent().getStringExtra("action");
        mMatchId = getIntent().getStringExtra("matchId");
        mHealthFlag = getIntent().getStringExtra("healthFlag");
        mTitle = getIntent().getStringExtra("title");
        mImg = getIntent().getStringExtra("img");
        mPriceJson = getIntent().getStringExtra("MatchInfoJson");
        if ("replace_add_connect".equals(mAction)) {
            // A replace sign-up keeps its contacts apart from any match.
            mMatchId = "0";
            mHealthFlag = "0";
        } else {
            mMarathonFlag = getIntent().getStringExtra("MarathonFlag");
        }
        readPrices();
    }

    /** The match's first price entry is what each participant pays. */
    private void readPrices() {
        if (TextUtils.isEmpty(mPriceJson)) {
            return;
        }
        MatchDetailPriceList prices = JsonUtils.object("{\"priceJson\":" + mPriceJson + "}", MatchDetailPriceList.class);
        if (prices != null && prices.priceJson != null && prices.priceJson.size() > 0) {
            mPrice = prices.priceJson.get(0).price;
            mUsd = prices.priceJson.get(0).price_paypal;
        }
    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        tv_add_connecter = (TextView) findViewById(R.id.tv_add_connecter);
        tv_new_connecter = (TextView) findViewById(R.id.tv_new_connecter);
        list_users = (ListView) findViewById(R.id.list_users);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        tv_next = (TextView) findViewById(R.id.tv_next);
        returnll.setOnClickListener(this);
        tv_add_connecter.setOnClickListener(this);
        tv_new_connecter.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        boolean addOnly = "replace_add_connect".equals(mAction);
        tv_add_connecter.setVisibility(addOnly ? View.GONE : View.VISIBLE);
        tv_next.setVisibility(addOnly ? View.GONE : View.VISIBLE);
        tv_cost.setVisibility(addOnly ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        commontitle.setText(TextUtils.isEmpty(mTitle) ? getResources().getString(R.string.match_signup_info) : mTitle);
        userListAdapter = new UserListAdapter(this, ListAddAdapter.choosedataBea, mHealthFlag, mMatchId);
        userListAdapter.setonAddClickListener(id -> edit(id));
        list_users.setAdapter(userListAdapter);
    }

    @Override
    protected void initDataWithoutContext() {
        // Back from the contacts list or a new participant: show the current choice.
        if (userListAdapter != null) {
            userListAdapter.setLisData(ListAddAdapter.choosedataBea);
        }
        showSummary();
    }

    private void edit(String customerId) {
        mStepFlag = "";
        FlagEditUser = 1;
        Intent intent = new Intent(this, Match_SignUp_Check.class);
        intent.putExtra("id", customerId);
        intent.putExtra("healthFlag", mHealthFlag);
        intent.putExtra("matchId", mMatchId);
        intent.putExtra("action", "from_apply6");
        intent.putExtra("MarathonFlag", mMarathonFlag);
        intent.putExtra("MatchInfoJson", mPriceJson);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A participant was saved: fetch the chosen ones again so the list shows the edit.
            loadParticipants();
        }
    }

    /** Asks the server for the user's participants; ParticipantsCallback takes the answer. */
    void loadParticipants() {
        loadingPop.start();
        JSONObject body = new JSONObject();
        try {
            body.put("lang", SysConstants.LANG);
            body.put("token", PreferenceUtils.getToken(this));
            body.put("healthFlag", mHealthFlag == null ? "0" : mHealthFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder().url(CUSTOMERS_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        new OkHttpClient().newCall(request).enqueue(new ParticipantsCallback());
    }

    /** Count and total of the chosen participants; the loading sign goes away. */
    private void showSummary() {
        loadingPop.stop();
        int count = ListAddAdapter.choosedataBea.size();
        tv_cost.setText("\uFFE5" + total(mPrice, count).toPlainString() + " (" + count + ")");
        tv_next.setEnabled(count > 0);
    }

    static BigDecimal total(String price, int count) {
        try {
            return new BigDecimal(price).multiply(new BigDecimal(count));
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /** The message that stops the sign-up going on, or 0 when every participant is ready. */
    int checkParticipants() {
        List<CustomerUserInfo.DataBe> chosen = ListAddAdapter.choosedataBea;
        if (chosen == null || chosen.isEmpty()) {
            return R.string.match_signup_choose_first;
        }
        if ("1".equals(mHealthFlag)) {
            for (CustomerUserInfo.DataBe person : chosen) {
                if (person.getHealthPic() == null || person.getHealthPic().isEmpty()) {
                    return R.string.match_signup_health_missing;
                }
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.tv_add_connecter:
                mStepFlag = "";
                startActivity(new Intent(this, Match_Sigup_AddConnect.class)
                        .putExtra("matchId", mMatchId).putExtra("healthFlag", mHealthFlag));
                break;
            case R.id.tv_new_connecter:
                Intent add = new Intent(this, Match_SignUp_Check.class);
                add.putExtra("matchId", mMatchId);
                add.putExtra("healthFlag", mHealthFlag);
                add.putExtra("action", "from_apply5");
                add.putExtra("MarathonFlag", mMarathonFlag);
                add.putExtra("MatchInfoJson", mPriceJson);
                startActivity(add);
                if ("replace_add_connect".equals(mAction)) {
                    finish();
                }
                break;
            case R.id.tv_next:
                int problem = checkParticipants();
                if (problem != 0) {
                    Toast.makeText(this, getResources().getString(problem), Toast.LENGTH_SHORT).show();
                    return;
                }
                goOrder();
                break;
        }
    }

    private void goOrder() {
        List<CustomerUserInfo.DataBe> chosen = ListAddAdapter.choosedataBea;
        StringBuilder ids = new StringBuilder();
        for (CustomerUserInfo.DataBe person : chosen) {
            ids.append(ids.length() > 0 ? "," : "").append(person.getId());
        }
        CustomerUserInfo.DataBe first = chosen.get(0);
        Bundle bundle = new Bundle();
        bundle.putString("img", mImg);
        bundle.putString("title", mTitle);
        bundle.putString("price", total(mPrice, chosen.size()).toPlainString());
        bundle.putString("usd", total(mUsd, chosen.size()).toPlainString());
        bundle.putString("customerIds", ids.toString());
        bundle.putString("name", first.getUsername());
        bundle.putString("phone", first.getPhonenum());
        bundle.putString("id", mMatchId);
        startActivity(new Intent(this, MatchOrder.class).putExtras(bundle));
    }

    /**
     * Answer of the participant request. The chosen participants are replaced by their fresh server
     * copies, then the list (ListShow) and the total (SummaryShow) are shown on the UI thread; a failed
     * request only ends the loading sign (SummaryShow).
     */
    private class ParticipantsCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            runOnUiThread(new SummaryShow());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String json = response.body().string();
            CustomerUserInfo info = null;
            try {
                if (JsonUtils.getResult(json).getRetCode() == 0) {
                    info = JsonUtils.object(json, CustomerUserInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info == null || info.getData() == null) {
                runOnUiThread(new SummaryShow());
                return;
            }
            ListAddAdapter.choosedataBea = refreshed(ListAddAdapter.choosedataBea, info.getData());
            runOnUiThread(new ListShow());
            runOnUiThread(new SummaryShow());
        }
    }

    /** The chosen participants, each replaced by the server's copy with the same id where there is one. */
    static List<CustomerUserInfo.DataBe> refreshed(List<CustomerUserInfo.DataBe> chosen, List<CustomerUserInfo.DataBe> fresh) {
        List<CustomerUserInfo.DataBe> result = new ArrayList<CustomerUserInfo.DataBe>();
        for (CustomerUserInfo.DataBe old : chosen) {
            CustomerUserInfo.DataBe keep = old;
            for (CustomerUserInfo.DataBe candidate : fresh) {
                if (candidate.getId() != null && candidate.getId().equals(old.getId())) {
                    keep = candidate;
                    keep.setSelected(true);
                }
            }
            result.add(keep);
        }
        return result;
    }

    private class ListShow implements Runnable {
        @Override
        public void run() {
            userListAdapter.setLisData(ListAddAdapter.choosedataBea);
        }
    }

    private class SummaryShow implements Runnable {
        @Override
        public void run() {
            showSummary();
        }
    }
}
