/*
 * Lets the user pick a subject-two coach and then a subject-three coach from a paged list for the
 * driving school passed in the intent, then hands both picks to the payment screen. The base
 * onCreate reads the school in initExtra and builds the adapter and pull-to-refresh listener in
 * initView, so both exist before onCreate here starts the first load. Each load fetches one page
 * of coaches for the current type: a refresh replaces the list and load-more appends to it. The
 * type field decides both which coaches are fetched and what a tap does.
 */
package com.melritix.ds.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.melritix.ds.R;
import com.melritix.ds.adapter.CoachAdapter;
import com.melritix.ds.model.CoachEntity;
import com.melritix.ds.model.DriverSchoolEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IListDataListener;
import com.melritix.ds.net.UrlConstant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_apply_choose_coach)
public class ApplyChooseCoachActivity extends RefreshBaseActivity implements CoachAdapter.OnRecyclerViewItemClickListener {

    CoachAdapter coachAdapter;
    /**
     * Backing list for the adapter. A fresh load swaps in the response list instead of refilling
     * this one, which is why the adapter is handed the list again after every load.
     */
    List<CoachEntity> coachEntities = new ArrayList<>();
    DriverSchoolEntity driverSchoolEntity;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Ids start as empty strings and names as null; all four are only read once the subject-three
     * coach has been chosen.
     */
    String coachTwoId = "";
    String coachThreeId = "";
    String coachTwoName;
    String coachThreeName;

    /**
     * Subject currently being chosen: 2 at first, set to 3 after the first pick. It goes straight
     * into the coach list URL.
     */
    int type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("挑选科目二教练");
        // The progress dialog is shown only for this first load; success and failure both hide it,
        // so later loads through the refresh layout hide it harmlessly.
        showDialog();
        initData(false);
    }

    protected void initData(final boolean isMore) {
        // The page is settled here, before it goes into the URL below; a failed load puts it back.
        final int lastPage = page;
        this.changePage(isMore);
        RequestParams requestParams = new RequestParams(UrlConstant.coachs(driverSchoolEntity.getId(), type, page));
        HttpClient.getInstance(this).get2ListObjectData(requestParams, new IListDataListener<CoachEntity>() {
            @Override
            public void onSuccess(List<CoachEntity> result) {
                if (isMore) {
                    // Load-more appends the next page, for example 10 coaches already shown plus a
                    // page of 10 gives 20 rows.
                    coachEntities.addAll(result);
                } else {
                    // A fresh load replaces the whole list with this page.
                    coachEntities = result;
                }
                coachAdapter.setCoachEntities(coachEntities);
                hideDialog();
                // Both outcomes stop the refresh indicator, so a failed pull or load-more does not
                // leave it running.
                stopRefresh();
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e(msg);
                page = lastPage;
                hideDialog();
                stopRefresh();
            }
        }, CoachEntity.class);
    }

    @Override
    protected void initView() {
        super.initView();
        coachAdapter = new CoachAdapter();
        coachAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(coachAdapter);
        // Pulling down reloads from the start; pulling up loads the next page for the same type.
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

    @Override
    public void initExtra() {
        super.initExtra();
        // The school must arrive under this key, because every request URL is built from its id.
        driverSchoolEntity = (DriverSchoolEntity) intent.getSerializableExtra("driverSchoolEntity");
    }

    @Override
    public void onItemClick(View view, int position) {
        // Picking a subject-two coach stores it, switches type to 3, empties the list and reloads
        // it, so no subject-two coach can be picked as the subject-three one. Picking a
        // subject-three coach ends the flow.
        if (type == 2) {
            coachTwoId = coachEntities.get(position).getId();
            coachTwoName = coachEntities.get(position).getName();
            type = 3;
            getSupportActionBar().setTitle("选择科目三教练");
            coachEntities.clear();
            coachAdapter.setCoachEntities(coachEntities);
            initData(false);
        } else if (type == 3) {
            coachThreeId = coachEntities.get(position).getId();
            coachThreeName = coachEntities.get(position).getName();
            // Both picks travel to the payment screen as extras, and finish() closes this one so
            // going back from payment does not reopen the half-finished choice.
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("driverSchoolEntity", driverSchoolEntity);
            intent.putExtra("coachTwoId", coachTwoId);
            intent.putExtra("coachTwoName", coachTwoName);
            intent.putExtra("coachThreeId", coachThreeId);
            intent.putExtra("coachThreeName", coachThreeName);
            startActivity(intent);
            finish();
        }
    }
}
