package com.peldanor.runderful.ui.fragment.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A tab page that builds its views the first time it is shown: MainFragment adds every tab at once
 * and hides all but the current one, so initLazyView runs when the user first opens the tab.
 */
public abstract class BaseLazyMainFragment extends BaseFragment {
    private boolean lazyInitDone;
    private Bundle savedState;

    protected abstract void initLazyView(@Nullable Bundle savedInstanceState);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
        if (!isHidden()) {
            lazyInit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyInit();
        }
    }

    private void lazyInit() {
        if (!lazyInitDone) {
            lazyInitDone = true;
            initLazyView(savedState);
        }
    }
}
