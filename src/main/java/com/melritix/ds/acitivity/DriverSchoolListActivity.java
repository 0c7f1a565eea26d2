/*
 * Shows a paged list of driving schools with pull-to-refresh and load-more. onCreate loads the
 * first page through initData(false); a refresh reloads, and a load-more fetches the next page and
 * appends it. The page counter comes from RefreshBaseActivity and is moved by changePage before
 * each request, then put back if the request fails. Tapping a row opens the detail screen with
 * that school's id.
 */
package com.melritix.ds.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.melritix.ds.R;
import com.melritix.ds.adapter.DriverSchoolAdapter;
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

@ContentView(R.layout.activity_driver_school_list)
public class DriverSchoolListActivity extends RefreshBaseActivity {
    /**
     * Created in initView, which has to have run before any load result arrives.
     */
    DriverSchoolAdapter driverSchoolAdapter;
    @ViewInject(R.id.listview)
    ListView listView;
    List<DriverSchoolEntity> driverSchoolEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("驾校列表");
        showDialog();
        initData(false);
    }
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    /**
     * isMore true fetches the next page and appends it; false replaces the list.
     */
    protected void initData(final boolean isMore) {
        // The page is saved before changePage moves it, so a failed request can put it back.
        final int lastPage = page;
        changePage(isMore);
        // The URL is built from the page after changePage has updated it.
        RequestParams params = new RequestParams(UrlConstant.driverSchools(page));

        HttpClient.getInstance(this).get2ListObjectData(params, new IListDataListener<DriverSchoolEntity>() {
            @Override
            public void onSuccess(List<DriverSchoolEntity> result) {

                // Appending adds to the list of the earlier loads, empty if they failed. A refresh
                // replaces the list outright.
                if (isMore) {
                    driverSchoolEntities.addAll(result);
                } else {
                    // A refresh keeps the result list itself, so a later load-more appends to that
                    // list.
                    driverSchoolEntities = result;
                }
                // On both paths the adapter is handed the whole accumulated list.
                driverSchoolAdapter.setDriverSchoolEntities(driverSchoolEntities);

                stopRefresh();
                hideDialog();
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e(msg);
                // A failed load leaves page at the last page the list holds.
                page = lastPage;
                stopRefresh();
                hideDialog();
            }
        }, DriverSchoolEntity.class);
    }

    @Override
    protected void initView() {
        driverSchoolAdapter = new DriverSchoolAdapter();
        driverSchoolAdapter.context = this;
        listView.setAdapter(driverSchoolAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DriverSchoolListActivity.this,DriverSchoolDetailActivity.class);
                // position indexes driverSchoolEntities, the list last handed to the adapter, and
                // its id goes to the detail screen under "driverSchoolId".
                intent.putExtra("driverSchoolId",driverSchoolEntities.get(position).getId());
                startActivity(intent);
            }
        });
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
