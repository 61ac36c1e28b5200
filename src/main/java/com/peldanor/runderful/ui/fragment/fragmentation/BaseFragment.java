package com.peldanor.runderful.ui.fragment.fragmentation;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the fragments that the home screen's tabs show (MainFragment and the pages it hosts).
 */
public class BaseFragment extends SupportFragment {
}
