package com.peldanor.runderful.ui.match;

import android.app.Dialog;
import android.view.View;

import com.peldanor.runderful.R;

/**
 * Click on the second comment of Match_Detail: offers to delete it (one's own) or reply to it.
 */
class Match_Detail$16 implements View.OnClickListener {
    final Match_Detail this$0;

    Match_Detail$16(Match_Detail this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        if (this$0.askLogin()) {
            return;
        }
        this$0.secondreply_del = this$0.isMine(1);
        Dialog matchdialog = this$0.commentDialog(this$0.secondreply_del);
        matchdialog.findViewById(R.id.tv_reply).setOnClickListener(new Match_Detail$16$1(this, matchdialog));
        matchdialog.findViewById(R.id.tv_cancel).setOnClickListener(new Match_Detail$16$2(this, matchdialog));
        matchdialog.show();
    }
}
