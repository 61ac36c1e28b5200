package com.peldanor.runderful.ui.pop;

import android.content.Context;
import android.view.View;

/**
 * Drop-down list of match types, the one-column MatchPop. On the marathon calendar the type choice
 * sits at the right of the title bar, so there the list always drops down right under its anchor.
 */
public class MatchTypePop extends MatchPop {

	private boolean isShowCalendar = false;

	public MatchTypePop(Context context) {
		super(context);
	}

	public void setIsShowCalendar(boolean isShowCalendar) {
		this.isShowCalendar = isShowCalendar;
	}

	@Override
	public void showAsDropDown(View parent) {
		if (!isShowCalendar) {
			super.showAsDropDown(parent);
			return;
		}
		popupWindow.showAsDropDown(parent, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
}
