package com.peldanor.runderful.ui.match;

import com.selnora.client.volley.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of Match_SignUp's participant request. The chosen participants are replaced by their fresh
 * server copies, then the list ($17$2) and the total ($17$3) are shown on the UI thread; a failed
 * request only ends the loading sign ($17$1).
 */
class Match_SignUp$17 implements Callback {
    final Match_SignUp this$0;

    Match_SignUp$17(Match_SignUp this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this$0.runOnUiThread(new Match_SignUp$17$1(this));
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
            this$0.runOnUiThread(new Match_SignUp$17$1(this));
            return;
        }
        ListAddAdapter.choosedataBea = refreshed(ListAddAdapter.choosedataBea, info.getData());
        this$0.runOnUiThread(new Match_SignUp$17$2(this));
        this$0.runOnUiThread(new Match_SignUp$17$3(this));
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
}
