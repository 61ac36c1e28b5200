package com.peldanor.runderful.ui.match;

import android.app.Dialog;
import android.view.View;

class Match_Detail$16$2
  implements View.OnClickListener
{
  final Match_Detail$16 this$1;
  final Dialog val$matchdialog;

  Match_Detail$16$2(Match_Detail$16 this$1, Dialog dialog)
  {
    this.this$1 = this$1;
    val$matchdialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    val$matchdialog.dismiss();
  }
}
