/*
 * Lists coaches in a pull-to-refresh RecyclerView in one of two modes, chosen by dataType. In the
 * default mode it pages through the coaches for the id and type from the arguments, replacing the
 * list on refresh and appending to it on load-more. In the other mode it fetches one coach entity
 * by id and shows it as a list entry, and refresh gestures only stop the spinners. Tapping a row
 * opens CoachActivity with that row's entity. Set dataType before onViewCreated, because both the
 * adapter setup and the first load read it there.
 */
package com.melritix.ds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.melritix.ds.R;
import com.melritix.ds.acitivity.CoachActivity;
import com.melritix.ds.adapter.CoachAdapter;
import com.melritix.ds.model.CoachEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IListDataListener;
import com.melritix.ds.net.IObjectDataListener;
import com.melritix.ds.net.UrlConstant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_coach_list)
public class CoachListFragment extends RefreshBaseFragement {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    CoachAdapter coachAdapter;
    String id;
    List<CoachEntity> coachEntities = new ArrayList<CoachEntity>();
    int type;
    /**
     * These are the two values dataType can take. Because they are static and not final, they are
     * shared by every instance.
     */
    public static int GETCOACHBYDRIVERSCHOOLID = 0, GETCOACHBYSTUDENTID = 1;
    public int dataType = GETCOACHBYDRIVERSCHOOLID;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        id = getArguments().getString("id");
        type = getArguments().getInt("type");
        initView();
        if (dataType == GETCOACHBYDRIVERSCHOOLID) {
            initData(false);
        } else {
            initDataByStudent(false);
        }

    }

    /**
     * In this mode the id is appended directly to the coach detail URL. changePage(false) also
     * resets the inherited page counter to 0.
     */
    private synchronized void initDataByStudent(final boolean isMore) {
        changePage(isMore);
        RequestParams requestParams = new RequestParams(UrlConstant.coachDetail + id);
        HttpClient.getInstance(getActivity()).get2ObjectData(requestParams, new IObjectDataListener<CoachEntity>() {
            @Override
            public void onSuccess(CoachEntity result) {
                // The result is added to the current list instead of replacing it. A load-more
                // call (isMore true) adds nothing.
                if (!isMore) {
                    coachEntities.add(result);
                    coachAdapter.setCoachEntities(coachEntities);
                }
                stopRefresh();

            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e(msg);
                stopRefresh();
            }
        }, CoachEntity.class);
    }

    private void initData(final boolean isMore) {
        // Saves the page before changePage runs so a failed request can roll it back. Example: at
        // page 2, load-more moves to 3; if that request fails, page returns to 2, and the next
        // load-more asks for 3 again.
        final int lastPage = page;
        changePage(isMore);
        RequestParams requestParams = new RequestParams(UrlConstant.coachs(id, type, page));
        HttpClient.getInstance(getActivity()).get2ListObjectData(requestParams, new IListDataListener<CoachEntity>() {
            @Override
            public void onSuccess(List<CoachEntity> result) {
                if (isMore) {
                    coachEntities.addAll(result);
                } else {
                    // A refresh swaps in the returned list object itself, and later load-mores
                    // append to that same list.
                    coachEntities = result;
                }
                coachAdapter.setCoachEntities(coachEntities);
                stopRefresh();
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e(msg);
                // A failed load leaves page at the last page the list holds.
                page = lastPage;
                stopRefresh();
            }
        }, CoachEntity.class);
    }

    private void initView() {
        coachAdapter = new CoachAdapter();
        coachAdapter.context = getActivity();
        coachAdapter.dataType = dataType;
        coachAdapter.setOnItemClickListener(new CoachAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), CoachActivity.class);
                // Position indexes coachEntities, which stays in step with the adapter because
                // every success hands the adapter this same list.
                intent.putExtra("coachEntity", coachEntities.get(position));
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(coachAdapter);
        // refreshLayout is the layout injected in RefreshBaseFragement; both gestures are routed
        // by mode.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                if (dataType == GETCOACHBYDRIVERSCHOOLID) {
                    initData(false);
                } else {
                    stopRefresh();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                if (dataType == GETCOACHBYDRIVERSCHOOLID) {
                    initData(true);
                } else {
                    stopRefresh();
                }
            }
        });
    }

}
