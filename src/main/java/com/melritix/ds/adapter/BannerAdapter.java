/*
 * A ConvenientBanner holder that creates one ImageView and loads each banner's imageUrl into it.
 * The default_banner drawable is shown while the image loads and when loading fails.
 */
package com.melritix.ds.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.melritix.ds.R;
import com.melritix.ds.manager.ImageOptionFactory;
import com.melritix.ds.model.BannerEntity;

import org.xutils.x;

/**
 * A banner page: the banner's image.
 */
public class BannerAdapter implements Holder<BannerEntity> {
    /**
     * The view is created in createView and reused in UpdateUI, so createView must run first.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerEntity data) {
        x.image().bind(imageView, data.getImageUrl(), ImageOptionFactory.getDefault(R.mipmap.default_banner));
    }
}
