package com.peldanor.runderful.ui.fragment;

import android.support.v4.app.Fragment;

import com.peldanor.runderful.ui.fragment.runninghisgaode.RunningHisDetailsFragment;
import com.peldanor.runderful.ui.fragment.runninghisgaode.RunningHisPaceFragment;
import com.peldanor.runderful.ui.fragment.runninghisgaode.RunningHisPathFragment;

/**
 * Pages of a past run (RunFinishHisGaode): 0 the path (a map the screen draws the run on), 1 the
 * details, 2 the pace.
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
                return new RunningHisPathFragment();
        }
    }

    public static int getCount() {
        return COUNT;
    }
}
