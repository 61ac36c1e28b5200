package com.peldanor.runderful.ui.fragment.fragmentation;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the fragments that the home screen's tabs show (MainFragment and the pages it hosts).
 */
public class BaseFragment extends SupportFragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onHidedenChangedBase(hidden);
    }

    /**
     * Tells a page that it was shown (false) or hidden (true); pages that react override it.
     */
    protected void onHidedenChangedBase(boolean hidden) {
    }
}
