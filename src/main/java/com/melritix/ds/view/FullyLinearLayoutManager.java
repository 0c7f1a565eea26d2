package com.melritix.ds.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * Vertical LinearLayoutManager for a list placed inside a scrolling page: the list does not scroll
 * itself and, measured without a height limit, lays out and shows all of its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /**
     * A ScrollView measures its content UNSPECIFIED but still passes its own height along, and on
     * API 23+ RecyclerView keeps that height, so only one screen of rows would be laid out.
     * Reporting 0 in that case makes the layout fill without limit, as it does on older systems.
     */
    @Override
    public int getHeight() {
        if (getOrientation() == VERTICAL && getHeightMode() == View.MeasureSpec.UNSPECIFIED) {
            return 0;
        }
        return super.getHeight();
    }
}
