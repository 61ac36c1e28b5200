package com.peldanor.runderful.ui.match;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RemarkList;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

class Match_Detail$16$1
  implements View.OnClickListener
{
  final Match_Detail$16 this$1;
  final Dialog val$matchdialog;

  Match_Detail$16$1(Match_Detail$16 this$1, Dialog dialog)
  {
    this.this$1 = this$1;
    val$matchdialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    if (Match_Detail.access$7700(this$1.this$0))
    {
      // delete the remark
      Map<String, String> param = new HashMap<>();
      param.put("remarkId", Match_Detail.access$7000(this$1.this$0));
      param.put("lang", SysConstants.LANG);
      param.put("token", PreferenceUtils.getToken(this$1.this$0));
      VolleyJson.postJson("http://app.marathon.example:9999/marathon/fifteen/matchMessage/log/delMatchRemark",
          Match_Detail.access$4900(this$1.this$0), param, this$1.this$0);
    }
    else
    {
      // reply to the second remark
      this$1.this$0.YeMianFlag = "Match_Detail_no_Package";
      Log.e("getHeight", "h4=" + this$1.this$0.getScreeheight(Match_Detail.access$5000(this$1.this$0)));
      Log.e("getHeight", "h5=" + this$1.this$0.getScreeheight(Match_Detail.access$5100(this$1.this$0)));
      Match_Detail.access$5202(this$1.this$0,
          this$1.this$0.getScreeheight(Match_Detail.access$5000(this$1.this$0)));
      if (this$1.this$0.matchInformation.getRemarkData().getRemarkList().size() > 1)
      {
        Match_Detail.access$7802(this$1.this$0,
            this$1.this$0.matchInformation.getRemarkData().getRemarkList().get(1).getId());
      }
      this$1.this$0.startActivity(new Intent(this$1.this$0, MatchReplyCommente.class)
          .putExtra("remarkId", Match_Detail.access$7800(this$1.this$0)).putExtra("id", this$1.this$0.id));
    }
    val$matchdialog.dismiss();
  }
}
