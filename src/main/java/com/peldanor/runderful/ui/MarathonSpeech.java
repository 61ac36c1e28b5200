/*
 * Fragment with four tab labels above a ViewPager whose pages and page count come from
 * MarathonSpeechFragmentFactory. Tapping a label selects its page, and swiping to a page
 * highlights its label; both paths go through flashGuideTitle, which keeps labels and pager in
 * step. The pager and its adapter sit in static fields that initEvent sets and onDestroyView
 * clears, so other code can reach the pager while this view exists.
 */
package com.peldanor.runderful.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.fragment.MarathonSpeechFragmentFactory;

public class MarathonSpeech extends Fragment implements View.OnClickListener{


	private View view;
	private TextView self_injuryTextView;
	private TextView equipTextview;
	private TextView improveTextView;
	private TextView storyTextView;
	/**
	 * Static, so it outlives this fragment instance; onDestroyView nulls it only while it still
	 * points at this view's pager.
	 */
	public static ViewPager viewPager;
	private static MarathonSpeechStatePagerAdapter adapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.marathonspeech,container,false);
		// initView must run before initEvent, because initEvent attaches listeners to the labels
		// that initView looks up.
		initView();
		initEvent();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// The identity check leaves the static pager and adapter alone if another instance has
		// since replaced them, so destroying an older view does not clear a newer one.
		if (view != null && viewPager == view.findViewById(R.id.marathon_speech_vp)) {
			viewPager = null;
			adapter = null;
		}
		super.onDestroyView();
	}

	private void initEvent() {
		self_injuryTextView.setOnClickListener(this);
		equipTextview.setOnClickListener(this);
		improveTextView.setOnClickListener(this);
		storyTextView.setOnClickListener(this);

		viewPager = (ViewPager) view.findViewById(R.id.marathon_speech_vp);
		adapter = new MarathonSpeechStatePagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions 0 to 3 map to the four labels in layout order; any other position
				// leaves the colours unchanged.
				switch(position){
					case 0:
						flashGuideTitle(self_injuryTextView);
						break;
					case 1:
						flashGuideTitle(equipTextview);
						break;
					case 2:
						flashGuideTitle(improveTextView);
						break;
					case 3:
						flashGuideTitle(storyTextView);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initView() {
		self_injuryTextView= (TextView) view.findViewById(R.id.self_injury);
		equipTextview= (TextView) view.findViewById(R.id.equip);
		improveTextView= (TextView) view.findViewById(R.id.improve);
		storyTextView= (TextView) view.findViewById(R.id.story);
		// The pager opens on page 0 without a page-change event, so that label starts highlighted
		// here.
		self_injuryTextView.setTextColor(getResources().getColor(R.color.loginbtn_back));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.self_injury:
				// The label is recoloured at once; when the page actually changes, setCurrentItem
				// also fires onPageSelected, which applies the same colours again.
				flashGuideTitle(self_injuryTextView);
				viewPager.setCurrentItem(0);
				break;
			case R.id.equip:
				flashGuideTitle(equipTextview);
				viewPager.setCurrentItem(1);
				break;
			case R.id.improve:
				flashGuideTitle(improveTextView);
				viewPager.setCurrentItem(2);
				break;
			case R.id.story:
				flashGuideTitle(storyTextView);
				viewPager.setCurrentItem(3);
				break;
		}
	}
	/**
	 * Resets all four labels to black and then highlights the given one, so exactly one label is
	 * coloured at a time.
	 */
	private void flashGuideTitle(TextView textView){
		self_injuryTextView.setTextColor(Color.BLACK);
		equipTextview.setTextColor(Color.BLACK);
		improveTextView.setTextColor(Color.BLACK);
		storyTextView.setTextColor(Color.BLACK);
		textView.setTextColor(getResources().getColor(R.color.loginbtn_back));
	}

	class MarathonSpeechStatePagerAdapter extends FragmentStatePagerAdapter{
		public MarathonSpeechStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int postion) {
			Fragment fragment=MarathonSpeechFragmentFactory.getFragment(postion);
			return fragment;
		}

		@Override
		public int getCount() {
			return MarathonSpeechFragmentFactory.getCount();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as stale on notifyDataSetChanged, so
			// pages are rebuilt from the factory instead of reused.
			return POSITION_NONE;
		}
	}
}
