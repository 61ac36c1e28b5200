/*
 * Shows the match more-comments layout only; initControl and initData are empty, so no views are
 * bound and no data is loaded.
 */
package com.peldanor.runderful.ui.match;

import android.os.Bundle;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

/**
 * 赛事更多评论
 */

public class Match_MoreComment extends UsualActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_comments);
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {

    }
}
