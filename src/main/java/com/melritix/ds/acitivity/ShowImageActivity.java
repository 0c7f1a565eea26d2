/*
 * initExtra reads a list of image URLs and a start index from the intent, and initView builds a
 * pager over that list, then moves to the index. Each page is a new ImageView that xUtils loads
 * from its URL. The page is removed from the container when the pager destroys it. imageUrls must
 * already be set when the adapter is attached, because getCount reads it.
 */
package com.melritix.ds.acitivity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melritix.ds.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Pages through the images of the imageUrls extra, opened at the index extra.
 */
@ContentView(R.layout.activity_show_image)
public class ShowImageActivity extends SimpleBaseActivity {

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    private List<String> imageUrls;
    private int index;

    @Override
    public void initExtra() {
        super.initExtra();
        imageUrls = intent.getStringArrayListExtra("imageUrls");
        // When the intent has no index extra, the pager opens on the first image.
        index = intent.getIntExtra("index", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so a page matches its view by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowImageActivity.this);
                // FIT_CENTER keeps the whole image visible at its own aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                x.image().bind(imageView, imageUrls.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here balances the addView in instantiateItem, so the container
                // holds only the pages the pager keeps.
                container.removeView((View) object);
            }
        });
        // The current item is set after the adapter is attached, so the pager already knows how
        // many pages exist.
        viewPager.setCurrentItem(index);
    }
}
