/*
 * Hosts the home screen's five tab pages over a bar of BottomBarTab views and switches between
 * them by hiding and showing child fragments rather than replacing them, so each page keeps its
 * state. curPos is static and outlives the fragment: newInstance resets it, and
 * onSaveInstanceState stores it so that a recreated fragment can restore it and find its pages
 * again by tag. While the fragment exists, it listens on EventBus for the strings "1" and "2" and
 * switches to that tab.
 */
package com.peldanor.runderful.ui.fragment.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easemob.chatuidemo.ui.ConversationListFragment;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.PersonalCenter.PersonalCenter;
import com.peldanor.runderful.ui.StartToRunFragment;
import com.peldanor.runderful.ui.match.FriendsHelpingTwo;
import com.peldanor.runderful.ui.match.MatchPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The home screen: five tabs (Match, Help, Run, Chat, Me) over a bottom bar. All five pages are added
 * once and the others hidden, so each keeps its state; curPos is the tab shown now. Screens that send
 * the user home post the index of the tab to open on EventBus ("1" Help, "2" Run).
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and read again when the fragment is recreated.
     */
    public static int curPos = HomePageAct.TAB_page1;

    private static final String KEY_POS = "curPos";
    /**
     * The order here fixes each tab's index (0 Match to 4 Me), and the pages and tabs arrays take
     * their size from it.
     */
    private static final int[] TITLES = {R.string.lbl_tab_match, R.string.lbl_tab_help,
            R.string.lbl_tab_run, R.string.lbl_tab_chat, R.string.lbl_tab_me};

    private final Fragment[] pages = new Fragment[TITLES.length];
    private final BottomBarTab[] tabs = new BottomBarTab[TITLES.length];

    public static MainFragment newInstance() {
        curPos = HomePageAct.TAB_page1;
        return new MainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers here and unregisters in onDestroy, so the bus lets go of it once
        // it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(String action) {
        // Any posted String arrives here, but only "1" and "2" act, which also keeps parseInt from
        // failing. For example, "2" calls showTab(2) and brings up the Run page.
        if ("1".equals(action) || "2".equals(action)) {
            showTab(Integer.parseInt(action));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentation_main, container, false);
        LinearLayout bar = (LinearLayout) view.findViewById(R.id.bottom_bar);
        for (int i = 0; i < TITLES.length; i++) {
            // Only the tab at HomePageAct.TAB_page4 gets the unread badge, which BottomBarTab
            // keeps in its static tv.
            tabs[i] = new BottomBarTab(getContext(), getString(TITLES[i]), i == HomePageAct.TAB_page4);
            // The tag holds the tab's index, which onClick reads back.
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
            // Width 0 with weight 1 splits the bar equally among the tabs.
            bar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        FragmentManager fm = getChildFragmentManager();
        // On first creation, all five pages are added in one transaction, and every page except
        // the one at curPos is hidden.
        if (savedInstanceState == null) {
            pages[0] = new MatchPage();
            pages[1] = FriendsHelpingTwo.newInstance();
            pages[2] = new StartToRunFragment();
            pages[3] = ConversationListFragment.newInstance();
            pages[4] = new PersonalCenter();
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < pages.length; i++) {
                // The tag "tab" + i lets the pages be found again after the fragment is recreated.
                ft.add(R.id.tab_container, pages[i], tag(i));
                if (i != curPos) {
                    ft.hide(pages[i]);
                }
            }
            ft.commit();
        } else {
            // After recreation the child fragment manager has already restored the pages, so only
            // their references are looked up, and the saved index overrides the static one.
            curPos = savedInstanceState.getInt(KEY_POS, curPos);
            for (int i = 0; i < pages.length; i++) {
                pages[i] = fm.findFragmentByTag(tag(i));
            }
        }
        // The current tab turns green; the others keep the grey that the BottomBarTab constructor
        // set.
        tabs[curPos].setSelected(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        showTab((Integer) v.getTag());
    }

    /** Shows the page of tab pos and hides the one shown before. */
    public void showTab(int pos) {
        // Returning early on the current tab keeps the shown page from being hidden.
        if (pos == curPos) {
            return;
        }
        // For example, with curPos 0 and pos 2, the Match page is hidden and the Run page is
        // shown, tab 0 turns grey and tab 2 turns green, and curPos becomes 2.
        getChildFragmentManager().beginTransaction().hide(pages[curPos]).show(pages[pos]).commit();
        tabs[curPos].setSelected(false);
        tabs[pos].setSelected(true);
        // curPos is updated last because the lines above still need the old index.
        curPos = pos;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POS, curPos);
    }

    private static String tag(int pos) {
        return "tab" + pos;
    }
}
