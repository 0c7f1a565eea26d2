/*
 * Shows one driving school: header fields, distance from the device, up to three tags, and a pager
 * with intro, coach and comment tabs. initExtra reads the school id and an own-school flag from
 * the intent, initData fetches the school by that id, and setData fills the screen once the result
 * arrives. driverSchoolEntity is shared by setData, the map click and the apply button, and stays
 * null until the fetch succeeds. The floating button either dials the school (own school) or, for
 * a logged-in student, checks for an unfinished order before opening coach selection.
 */
package com.melritix.ds.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.melritix.ds.MainApplication;
import com.melritix.ds.R;
import com.melritix.ds.adapter.TabPagerAdapter;
import com.melritix.ds.fragment.CoachListContainerFragment;
import com.melritix.ds.fragment.CommentListFragment;
import com.melritix.ds.fragment.DriverSchoolFragment;
import com.melritix.ds.manager.ImageOptionFactory;
import com.melritix.ds.model.DriverSchoolEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IObjectDataListener;
import com.melritix.ds.net.UrlConstant;
import com.melritix.ds.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_driver_school_detail)
public class DriverSchoolDetailActivity extends SimpleBaseActivity {

    @ViewInject(R.id.tabs)
    public TabLayout tabLayout;
    @ViewInject(R.id.container)
    private ViewPager mViewPager;
    @ViewInject(R.id.icon)
    public ImageView icon;
    @ViewInject(R.id.name)
    public TextView name;
    @ViewInject(R.id.distance)
    public TextView distance;
    @ViewInject(R.id.price)
    public TextView price;
    @ViewInject(R.id.tag1)
    public TextView tag1;
    @ViewInject(R.id.tag2)
    public TextView tag2;
    @ViewInject(R.id.tag3)
    public TextView tag3;
    @ViewInject(R.id.ratingBar)
    public RatingBar ratingBar;
    @ViewInject(R.id.pvNum)
    public TextView pvNum;
    @ViewInject(R.id.apply)
    private FloatingActionButton apply;
    /**
     * setData appends the three tag views here every time it runs.
     */
    public List<TextView> textViews = new ArrayList<>();

    /**
     * Null until initData's request succeeds; read by setData, location and applyClick.
     */
    private DriverSchoolEntity driverSchoolEntity;
    private TabPagerAdapter tabPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * The school id taken from the intent and appended to the detail URL.
     */
    private String driverSchooId;
    /**
     * When true the apply button shows a phone icon and dials the school instead of starting an
     * application.
     */
    private boolean isMineDriverShool = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
       protected boolean isApplyKitKatTranslucency() {
           return true;
           }

    @Override
    protected void initData() {
        showDialog();
        // initData depends on driverSchooId, so initExtra has to have run first.
        RequestParams params = new RequestParams(UrlConstant.driverSchoolDetail + driverSchooId);
        HttpClient.getInstance(this).get2ObjectData(params, new IObjectDataListener<DriverSchoolEntity>() {
            @Override
            public void onSuccess(DriverSchoolEntity result) {
                driverSchoolEntity = result;
                setData();
                hideDialog();
            }

            @Override
            public void onFailure(String msg) {
                // On failure nothing is filled in and driverSchoolEntity stays null.
                hideDialog();
            }
        }, DriverSchoolEntity.class);
    }


    /**
     * Must only run after driverSchoolEntity is set; the detail request's onSuccess calls it.
     */
    protected void setData() {
        //设置ActionBar标题
        getSupportActionBar().setTitle(driverSchoolEntity.getName());
        x.image().bind(icon, driverSchoolEntity.getIcon(), ImageOptionFactory.getRoundOptions(R.mipmap.default_banner));
        name.setText(driverSchoolEntity.getName());

        //求距离
        double startLat = ((MainApplication) x.app()).latitude;
        double startLng = ((MainApplication) x.app()).longitude;
        double endLat = driverSchoolEntity.getLatitude();
        double endLng = driverSchoolEntity.getLongitude();
        double distanceRes = DistanceUtil.getDistance(new LatLng(startLat, startLng), new LatLng(endLat, endLng));
        // Above 1000 m it is shown in km with two decimals, e.g. 2345.6 gives "2.35km"; 1000 or
        // less stays in metres, e.g. 850 gives "850.00m".
        if (distanceRes > 1000) {
            distance.setText("距离" + String.format("%.2f", distanceRes / 1000) + "km");
        } else {
            distance.setText("距离" + String.format("%.2f", distanceRes) + "m");
        }
        price.setText("￥" + driverSchoolEntity.getNewPrice() + "元");
        pvNum.setText("成交量:" + driverSchoolEntity.getPv());

        // The star count shown is one more than the entity's value, e.g. 3 becomes 4.
        ratingBar.setStar(driverSchoolEntity.getStar() + 1);

        // All three views are hidden first, so any view without a matching tag stays hidden.
        textViews.add(tag1);
        textViews.add(tag2);
        textViews.add(tag3);
        for (TextView textView : textViews) {
            textView.setVisibility(View.GONE);
        }
        if (driverSchoolEntity.getTags() != null) {

            // Tag i is written into textViews i. There are only three tag views, so a school with
            // more than three tags shows its first three.
            for (int i = 0; i < driverSchoolEntity.getTags().size() && i < textViews.size(); i++) {
                textViews.get(i).setText(driverSchoolEntity.getTags().get(i).getName());
                textViews.get(i).setVisibility(View.VISIBLE);
            }
        }


        // Title order must match the order fragments are added below: intro, coaches, comments.
        titles.add("驾校简介");
        titles.add("教练列表");
        titles.add("评论列表");

        // The intro fragment gets the whole serialized entity under "driverSchool"; the coach and
        // comment fragments share one bundle that holds only the id under "id".
        Bundle driverSchoolBundle = new Bundle();
        driverSchoolBundle.putSerializable("driverSchool", driverSchoolEntity);
        DriverSchoolFragment driverSchoolFragment = new DriverSchoolFragment();
        driverSchoolFragment.setArguments(driverSchoolBundle);
        fragments.add(driverSchoolFragment);

        Bundle bundle = new Bundle();
        bundle.putString("id", driverSchoolEntity.getId());
        CoachListContainerFragment coachListContainerFragment = new CoachListContainerFragment();
        coachListContainerFragment.setArguments(bundle);
        fragments.add(coachListContainerFragment);

        CommentListFragment commentListFragment = new CommentListFragment();
        commentListFragment.setArguments(bundle);
        fragments.add(commentListFragment);

        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        // With three pages, an offscreen limit of 2 keeps all three fragments alive.
        mViewPager.setOffscreenPageLimit(2);

        // Only the icon changes here; the click behaviour is chosen in applyClick.
        if(isMineDriverShool){
            apply.setImageResource(R.mipmap.phone_white);
        }
    }

    @Override
    public void initExtra() {
        super.initExtra();
        // The flag defaults to false when the extra is absent, so the apply path is the normal
        // case.
        driverSchooId = intent.getStringExtra("driverSchoolId");
        isMineDriverShool = intent.getBooleanExtra("isMineDriverShool",false);
    }

    @Event(R.id.location)
    private void location(View view) {
        Intent it = new Intent(this, MapActivity.class);
        // MapActivity receives the whole entity under "driverSchoolEntity".
        it.putExtra("driverSchoolEntity", driverSchoolEntity);
        startActivity(it);
    }

    @Event(R.id.name)
    private void name(View view) {
        // Tapping the name opens the map, the same as the location button.
        location(view);
    }

    @Event(R.id.apply)
    private void applyClick(View view) {
        // Nothing to call or apply to until the school has loaded.
        if (driverSchoolEntity == null) {
            return;
        }
        if(isMineDriverShool){
            // Own school: dials the first phone number in the entity's list.
            makingCall(driverSchoolEntity.getPhone().get(0));
        }else {
            // Only a logged-in student is checked for orders, because the URL needs getStudent's
            // id.
            if (isLogin()) {
                showDialog();
                // The order check URL is the isHasOrder endpoint with the student id appended.
                RequestParams params = new RequestParams(UrlConstant.isHasOrder + getStudent().getId());
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A body of exactly "0" shows the unfinished-order dialog; any other body
                        // goes straight to coach selection.
                        if (result.equals("0")) {
                            new MaterialDialog.Builder(DriverSchoolDetailActivity.this)
                                    .title(R.string.tip)
                                    .content("您还有未完成订单,完成订单之后才能继续报名,是否去查看订单!")
                                    .negativeText("查看")
                                    .positiveText("取消")
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            super.onPositive(dialog);

                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {
                                            super.onNegative(dialog);
                                            Intent intent = new Intent(DriverSchoolDetailActivity.this, MyOrderActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .negativeColorRes(R.color.sr_color_primary)
                                    .positiveColorRes(R.color.sr_color_primary)
                                    .show();
                        } else {
                            Intent intent = new Intent(DriverSchoolDetailActivity.this, ApplyChooseCoachActivity.class);
                            // Coach selection receives the loaded school under
                            // "driverSchoolEntity".
                            intent.putExtra("driverSchoolEntity", driverSchoolEntity);
                            startActivity(intent);
                        }
                        hideDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hideDialog();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // A visitor who is not logged in goes to login and no request is sent.
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }


}
