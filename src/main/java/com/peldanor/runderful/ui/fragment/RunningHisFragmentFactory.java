package com.peldanor.runderful.ui.fragment;

import android.support.v4.app.Fragment;

import com.peldanor.runderful.ui.fragment.runninghisgaode.RunningHisDetailsFragment;
import com.peldanor.runderful.ui.fragment.runninghisgaode.RunningHisPaceFragment;

/**
 * Pages of a past run (RunFinishHisGaode): 0 the path, 1 the details, 2 the pace. The path page has
 * no views of its own, so the activity's map under the pager shows through it.
 */
public class RunningHisFragmentFactory {
    private static final int COUNT = 3;

    public static Fragment getFragment(int position) {
        switch (position) {
            case 1:
                return new RunningHisDetailsFragment();
            case 2:
                return new RunningHisPaceFragment();
            default:
                return new Fragment();
        }
    }

    public static int getCount() {
        return COUNT;
    }
}
