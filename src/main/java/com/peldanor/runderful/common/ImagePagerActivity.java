/*
 * Full-screen picture viewer. onCreate reads the URL list and the start index from the intent,
 * fills a ViewPager with one ImageView per URL and keeps the "n/total" text in step with the page.
 * Each page's ImageView is built when the pager asks for it, loaded with Glide, and removed again
 * when the pager drops it. A tap on any picture finishes the activity.
 */
package com.peldanor.runderful.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;

import java.util.ArrayList;

/**
 * Shows pictures full screen, one page each, with "n/total" below them. Extras: "image_urls"
 * (ArrayList of URLs) and "image_index" (the page to open at); a tap closes it.
 */
public class ImagePagerActivity extends Activity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing list gives zero pages, so instantiateItem, which reads urls, is never called.
        final int total = urls == null ? 0 : urls.size();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        final TextView indicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return total;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity test is
                // enough to match them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(ImagePagerActivity.this).load(urls.get(position)).placeholder(R.drawable.match_default).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based: the third of five pages shows "3/5".
                indicator.setText((position + 1) + "/" + total);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0));
        // Set here as well, because the listener may not fire when the pager opens at page 0,
        // which is already current. Opening at index 2 of 5 URLs shows "3/5".
        indicator.setText((pager.getCurrentItem() + 1) + "/" + total);
    }
}
