package com.peldanor.runderful.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.peldanor.runderful.ui.fragment.marathonspeechfragment.SelfInjuryFragment;

/**
 * Pages of MarathonSpeech's pager: self-injury, equipment, improvement and stories, the advice kinds
 * 1 to 4. Each page is an advice list of its own kind, handed on as the argument "id".
 */
public class MarathonSpeechFragmentFactory {
    private static final int COUNT = 4;

    public static Fragment getFragment(int position) {
        Fragment fragment = new SelfInjuryFragment();
        Bundle kind = new Bundle();
        kind.putString("id", String.valueOf(position + 1));
        fragment.setArguments(kind);
        return fragment;
    }

    public static int getCount() {
        return COUNT;
    }
}
