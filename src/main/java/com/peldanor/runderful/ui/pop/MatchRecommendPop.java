package com.peldanor.runderful.ui.pop;

import android.content.Context;

/**
 * Drop-down list of the "recommended" sort orders on the match list; it is the one-column MatchPop.
 */
public class MatchRecommendPop extends MatchPop {

	public MatchRecommendPop(Context context) {
		super(context);
	}
}
