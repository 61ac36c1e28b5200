/*
 * Pager adapter with two pages: position 0 creates a FindPersonFragment and position 1 a
 * FindGroupFragment, each as a new instance per getItem call, and any other position yields null.
 */
package com.peldanor.runderful.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.easemob.chatuidemo.ui.FindGroupFragment;
import com.easemob.chatuidemo.ui.FindPersonFragment;

public class FindPersonAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount returns this value, so the pager asks only for positions 0 and 1.
     */
    public static final int TAB_COUNT = 2;

    public FindPersonAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int id) {
    	Fragment fragment;
    	switch (id) {
		case 0:
			fragment=new FindPersonFragment();
			break;
		case 1:
			fragment=new FindGroupFragment();
			break;

		default:
			fragment=null;
			break;
		}
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;   
    }
    

}
