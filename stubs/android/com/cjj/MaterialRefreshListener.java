/*
 * Stand-in for the MaterialRefreshLayout library (not served by any registry): told when the user
 * pulls a MaterialRefreshLayout down to refresh or up to load more.
 */
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** Does nothing unless overridden. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
