/*
 * Runs a self-advancing image pager. setImagesUrl builds one ImageView per URL, loads each with
 * Glide, and sets an adapter over that array. A single Runnable reposts itself every TURN_DELAY
 * milliseconds and moves the pager one page forward, wrapping to the first. It is scheduled when
 * the view is attached to a window and removed when it is detached, so the cycle only runs while
 * the banner is on screen.
 */
package com.peldanor.runderful.ui.fragment.marathonspeechfragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;

/**
 * Banner of the advice list: pictures loaded from URLs in a pager that turns to the next one every
 * few seconds while it is shown.
 */
public class Kanner extends FrameLayout {
    /**
     * Milliseconds between page turns, used both for the first post and for each repost.
     */
    private static final long TURN_DELAY = 4000;

    private final ViewPager viewPager;
    private ImageView[] imageViews = new ImageView[0];
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (imageViews.length > 1) {
                // Wraps after the last page: with 3 images at page 2, (2 + 1) % 3 gives 0. With 0
                // or 1 image nothing moves, but the timer keeps rescheduling itself.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.length);
            }
            postDelayed(this, TURN_DELAY);
        }
    };

    public Kanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager height is 180 dp converted to pixels, so a density of 2.0 gives 360 px.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (180 * context.getResources().getDisplayMetrics().density)));
    }

    public void setImagesUrl(String[] urls) {
        imageViews = new ImageView[urls.length];
        for (int i = 0; i < urls.length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(urls[i]).placeholder(R.drawable.match_default_long).into(imageView);
            imageViews[i] = imageView;
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews[position]);
                return imageViews[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(turn, TURN_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
