/*
 * Base for list screens that hold a MaterialRefreshLayout. It starts and stops its refresh and
 * load-more animations, skipping both when the layout has no such view, and keeps a zero-based
 * page counter.
 */
package com.melritix.ds.acitivity;

import com.cjj.MaterialRefreshLayout;
import com.melritix.ds.R;

import org.xutils.view.annotation.ViewInject;

public class RefreshBaseActivity extends SimpleBaseActivity {

    @ViewInject(R.id.refreshLayout)
    public MaterialRefreshLayout refreshLayout;

    public int page = 0;

    public void autoRefresh() {
        if(refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public void stopRefresh() {
        if(refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    }

    /**
     * true advances the page by one (0 to 1); false resets it to 0 for a fresh first-page load.
     */
    public void changePage(boolean isNext) {
        if(isNext) {
            page ++;
        }else {
            page = 0;
        }
    }

}
