package com.peldanor.runderful.ui.fragment;

import android.support.v4.app.Fragment;

import com.peldanor.runderful.ui.fragment.marathonspeechfragment.SelfInjuryFragment;

/**
 * Pages of MarathonSpeech's pager: self-injury, equipment, improvement and stories. Each page is an
 * advice list, which switches between the four kinds by its own title bar.
 */
public class MarathonSpeechFragmentFactory {
    private static final int COUNT = 4;

    public static Fragment getFragment(int position) {
        return new SelfInjuryFragment();
    }

    public static int getCount() {
        return COUNT;
    }
}
