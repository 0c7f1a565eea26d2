/*
 * Base class for paged pull-to-refresh lists. It holds the injected refresh layout and a
 * zero-based page counter that subclasses move with changePage before each request.
 */
package com.melritix.ds.fragment;

import com.cjj.MaterialRefreshLayout;
import com.melritix.ds.R;

import org.xutils.view.annotation.ViewInject;

public class RefreshBaseFragement extends BaseFragment {
    @ViewInject(R.id.refreshLayout)
    public MaterialRefreshLayout refreshLayout;

    public int page = 0;

    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    }

    /**
     * true moves to the next page (0 to 1), and false starts again at 0.
     */
    public void changePage(boolean isMore) {
        if (isMore) {
            page++;
        } else {
            page = 0;
        }
    }
}
