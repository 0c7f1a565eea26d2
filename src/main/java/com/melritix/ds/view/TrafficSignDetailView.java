/*
 * Builds the page for one sign in code: a vertical column holding a fixed 160dp square image, a
 * bold centred title and the explanatory text, with every dp size turned into pixels through the
 * display density. The constructor creates and lays out the three views once. setData then fills
 * them from a BiaozhilistEntity and can be called again to show another entry, handing the picture
 * to the xUtils image binder.
 */
package com.melritix.ds.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melritix.ds.model.BiaozhilistEntity;

import org.xutils.x;

/**
 * One traffic sign page: its image, its name and the text that explains it, scrolling together.
 */
public class TrafficSignDetailView extends ScrollView {
    private final ImageView image;
    private final TextView title;
    private final TextView content;

    public TrafficSignDetailView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Stretches the column to at least the scroll view's height when its content is shorter,
        // so a short page still fills the screen.
        setFillViewport(true);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = Math.round(16 * density);
        // The top padding is twice the side and bottom padding: at density 2 that is 64 px above
        // the image and 32 px on the other sides.
        layout.setPadding(padding, Math.round(32 * density), padding, padding);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        image = new ImageView(context);
        // FIT_CENTER scales the picture to fit inside the fixed square while keeping its aspect
        // ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int imageSize = Math.round(160 * density);
        layout.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));

        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = Math.round(24 * density);
        layout.addView(title, titleParams);

        content = new TextView(context);
        content.setTextColor(Color.parseColor("#666666"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Adds 4dp between lines with a multiplier of 1, so at density 2 each line gets 8 px of
        // extra space.
        content.setLineSpacing(4 * density, 1);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = Math.round(16 * density);
        layout.addView(content, contentParams);
    }

    public void setData(BiaozhilistEntity entity) {
        title.setText(entity.title);
        content.setText(entity.content);
        if (entity.imageurl != null) {
            x.image().bind(image, entity.imageurl.replace("asset:///", "assets://"));
        } else {
            image.setImageDrawable(null);
        }
    }
}
