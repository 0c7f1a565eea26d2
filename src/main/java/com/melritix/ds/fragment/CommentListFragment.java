/*
 * Shows the comments for an id taken from the arguments in a pull-to-refresh list, paging through
 * them with the inherited page counter. A pull-down reloads from page 0 and replaces the list;
 * load-more requests the next page and appends it. Each success hands the list to the adapter and
 * stops both spinners. Each failure logs the message, rolls the page back and stops the spinners.
 */
package com.melritix.ds.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.melritix.ds.R;
import com.melritix.ds.adapter.CommentAdapter;
import com.melritix.ds.model.CommentEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IListDataListener;
import com.melritix.ds.net.UrlConstant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_comment_list)
public class CommentListFragment extends RefreshBaseFragement {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    CommentAdapter commentAdapter;
    String id;
    List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        id = getArguments().getString("id");
        initView();
        initData(false);
    }

    /**
     * This method is public, so it can be called from outside; passing false starts again from
     * page 0.
     */
    public void initData(final boolean isMore) {
        // Example: after pages 0 and 1 have loaded, page is 1. Load-more asks for page 2, and if
        // that fails, page goes back to 1.
        final int lastPage = page;
        changePage(isMore);
        RequestParams requestParams = new RequestParams(UrlConstant.commentsWithDriverSchoolId(id, page));
        HttpClient.getInstance(getActivity()).get2ListObjectData(requestParams, new IListDataListener<CommentEntity>() {
            @Override
            public void onSuccess(List<CommentEntity> result) {
                if (isMore) {
                    commentEntities.addAll(result);
                } else {
                    // After a refresh the adapter holds the returned list object, and appending on
                    // later pages grows that same object.
                    commentEntities = result;
                }
                commentAdapter.setCommentEntities(commentEntities);
                stopRefresh();
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e(msg);
                // A failed load leaves page at the last page the list holds.
                page = lastPage;
                stopRefresh();
            }
        }, CommentEntity.class);
    }

    private void initView() {
        commentAdapter = new CommentAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(commentAdapter);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                initData(false);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                initData(true);
            }
        });
    }

}
