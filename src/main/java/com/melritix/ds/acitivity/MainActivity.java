/*
 * Home screen with a navigation drawer, a banner that shows cached data and then refreshes it,
 * shortcut tiles opening other screens or web pages, and a location listener that sets the title
 * to the current city. onCreate starts location, the one-time unpacking of bundled exam data and
 * the banner load, then turns on update checks and push. onResume refreshes the drawer header from
 * the logged-in student and starts banner rotation, which onPause stops, and onDestroy stops the
 * location client. Drawer entries that need an account send a logged-out user to the login screen
 * instead.
 */
package com.melritix.ds.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.melritix.ds.MainApplication;
import com.melritix.ds.R;
import com.melritix.ds.adapter.BannerAdapter;
import com.melritix.ds.manager.Constant;
import com.melritix.ds.manager.ImageOptionFactory;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.manager.SharePreMange;
import com.melritix.ds.model.BannerEntity;
import com.melritix.ds.model.StudentEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IListDataListener;
import com.melritix.ds.net.UrlConstant;
import com.melritix.ds.utils.FileUtils;
import com.melritix.ds.utils.NetUtils;
import com.melritix.ds.utils.ThreadUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnItemClickListener {
    /**
     * Time of the last back press that showed the exit hint. It is static, so it outlives a
     * recreated activity in the same process, and its start value of 0 means the first press
     * always shows the hint.
     */
    private static long DOUBLE_CLICK_TIME = 0;

    @ViewInject(R.id.home_container)
    private ScrollView scrollView;

    /**
     * Injected from the same view id as drawerLayout, so both fields point to one DrawerLayout:
     * back handling and nav clicks use this one, the toggle uses the other.
     */
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;


    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner convenientBanner;

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    @ViewInject(R.id.nav_msg)
    private Button nav_msg;
    @ViewInject(R.id.nav_dschool)
    private Button nav_dschool;
    @ViewInject(R.id.nav_coach)
    private Button nav_coach;
    @ViewInject(R.id.nav_exam)
    private Button nav_exam;
    @ViewInject(R.id.nav_feedback)
    private Button nav_feedback;
    @ViewInject(R.id.nav_contact)
    private Button nav_contact;


    @ViewInject(R.id.nav_comment_manager)
    private Button nav_comment_manager;


    @ViewInject(R.id.nav_order)
    private Button nav_order;

    @ViewInject(R.id.user_icon)
    private ImageView user_icon;
    @ViewInject(R.id.user_name)
    private TextView user_name;
    @ViewInject(R.id.user_content)
    private TextView user_content;
    @ViewInject(R.id.user)
    private RelativeLayout user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls only start work. The location fix, exam unpacking and banner download all
        // finish later through callbacks or a background task, so onCreate waits for none of them.
        baiduLocation();
        initExam();
        initBanner();
        // Lets the update check run over mobile data as well as Wi-Fi, and it is set before update
        // is called.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        // The push registration id is only logged here and is not sent anywhere by this class.
        String device_token = UmengRegistrar.getRegistrationId(this);

        LogUtil.e(device_token);
        updateStudent();

    }

    @Override
    protected void initView() {

        // Ties the toolbar's menu button to the drawer. Closing the drawer resets the title to the
        // last located city, which is still null before the first location fix.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                setTitle(city);

            }
        };
        toggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(toggle);
        toggle.setHomeAsUpIndicator(R.drawable.ic_menu_manage);
        // Makes the indicator match the drawer's current open or closed state once setup is done.
        toggle.syncState();

        // Each view gets its own NavClickListener, and the instances hold no state and dispatch on
        // the clicked view's id.
        user.setOnClickListener(new NavClickListener());
        nav_msg.setOnClickListener(new NavClickListener());
        nav_dschool.setOnClickListener(new NavClickListener());
        nav_coach.setOnClickListener(new NavClickListener());
        nav_exam.setOnClickListener(new NavClickListener());
        nav_feedback.setOnClickListener(new NavClickListener());
        nav_contact.setOnClickListener(new NavClickListener());
        nav_order.setOnClickListener(new NavClickListener());
        nav_comment_manager.setOnClickListener(new NavClickListener());
        // Only a warning: the screen still loads, and the banner can still show its cached list.
        if (!NetUtils.isNetConnected(this)) {
            showToast("网络不通畅");
        }
    }


    /**
     * Shows the last saved banner list at once, then requests a fresh one. On success the new list
     * replaces the pages and is saved as JSON under the banner URL key for the next start. On
     * failure the cached pages stay as they are.
     */
    private void initBanner() {

        String json = SharePreMange.getInstace(x.app()).getString(UrlConstant.banner);
        if (!TextUtils.isEmpty(json)) {
            // A null parse result is skipped, so setPages is never given null from the cache.
            List<BannerEntity> result = JSON.parseArray(json, BannerEntity.class);
            if (result != null) {
                setBannerData(result);
            }
        }

        RequestParams params = new RequestParams(UrlConstant.banner);
        HttpClient.getInstance(this).get2ListObjectData(params, new IListDataListener<BannerEntity>() {
            @Override
            public void onSuccess(List<BannerEntity> result) {
                setBannerData(result);
                SharePreMange.getInstace(x.app()).putString(UrlConstant.banner, JSON.toJSONString(result));
            }

            @Override
            public void onFailure(String msg) {

            }
        }, BannerEntity.class);

    }

    /**
     * Each call rebuilds the pages with a new holder factory and reapplies the indicator, the
     * transition and the click handler, so the cached list and the downloaded list both pass
     * through here.
     */
    private void setBannerData(List<BannerEntity> result) {


        convenientBanner.setPages(
                new CBViewHolderCreator<BannerAdapter>() {
                    @Override
                    public BannerAdapter createHolder() {
                        return new BannerAdapter();
                    }
                }, result)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageTransformer(new AccordionTransformer())
                .setOnItemClickListener(this);


    }

    /**
     * Runs until the flag is set. When it is unset, a background task reads two zipped exam JSON
     * assets and stores each as a string preference, then sets the flag.
     */
    private void initExam() {

        if (!sharePreMange.getBoolean(SharePreKey.EXAMINIT)) {
            ThreadUtil.executeMore(new Runnable() {
                @Override
                public void run() {

                    long start = System.currentTimeMillis();

                    // The first and fourth exam files go to separate keys, and jsonc1 is reused
                    // for the second read.
                    String jsonc1 = FileUtils.getAssetsZip("exam1_c1.json.zip", x.app());
                    sharePreMange.putString(SharePreKey.EXAM1_C1, jsonc1);
                    jsonc1 = FileUtils.getAssetsZip("exam4_c1.json.zip", x.app());
                    sharePreMange.putString(SharePreKey.EXAM4_C1, jsonc1);

                    LogUtil.e("time =" + (System.currentTimeMillis() - start));

                    // Written last, so if the process dies mid-copy the flag stays false and the
                    // copy is repeated on the next launch.
                    sharePreMange.putBoolean(SharePreKey.EXAMINIT, true);
                }
            });

        }
    }


    /****
     * 百度定位sdk
     *****/
    public LocationClient mLocationClient = null;
    /**
     * Kept in a field so onDestroy can unregister the same listener instance.
     */
    public BDLocationListener myListener;
    /**
     * Last city reported by the location listener, null before the first fix, and also used by the
     * drawer toggle to restore the title.
     */
    String city;

    /**
     * Creates the client on the application context, registers the listener and applies the
     * options before calling start.
     */
    public void baiduLocation() {
        mLocationClient = new LocationClient(getApplicationContext());        //声明LocationClient类
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();
        mLocationClient.start();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系

        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);//stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * Inner class so each fix can update the activity's city and title directly. Each fix also
     * stores latitude and longitude as string preferences, copies them and the accuracy radius
     * into MainApplication fields, and logs a readable summary.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {


            city = location.getCity();


            // The title follows every fix, so it changes whenever the reported city changes.
            setTitle(city);
            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time\u00a0: ");
            sb.append(location.getTime());
            sb.append("\nerror code\u00a0: ");
            sb.append(location.getLocType());
            sb.append("\n纬度\u00a0: ");
            sb.append(location.getLatitude());
            sb.append("\n经度\u00a0: ");
            sb.append(location.getLongitude());

            // Saved as text through String.valueOf, so a latitude of 26.08 is stored as "26.08"
            // and readers must parse it back.
            SharePreMange.getInstace(x.app()).putString(SharePreKey.LATITUDE, String.valueOf(location.getLatitude()));

            ((MainApplication) x.app()).latitude = location.getLatitude();
            ((MainApplication) x.app()).longitude = location.getLongitude();
            ((MainApplication) x.app()).radius = location.getRadius();

            SharePreMange.getInstace(x.app()).putString(SharePreKey.LONGITUDE, String.valueOf(location.getLongitude()));
            sb.append("\n地点\u00a0: ");
            sb.append(location.getAddrStr());

            // The StringBuffer only feeds this log line, and nothing else reads it.
            Log.e("BaiduLocationApiDem", sb.toString());
        }
    }

    /**
     * Back first closes an open drawer. Otherwise the first press shows a hint and a second press
     * within 2000 ms exits. With presses at 0 s and 1.5 s the app exits. With presses at 0 s and
     * 2.5 s the second press shows the hint again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) > 2000) {
                showToast(mDrawerLayout, getString(R.string.double_click_exit));
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void initData() {

    }


    /**
     * Page-change callbacks are empty, so the class only meets the interface.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Tile handlers are bound by view id through xUtils event injection.
     */
    @Event(R.id.home_4)
    private void learnDriver(View view) {
        //练车
        Intent intent = new Intent(MainActivity.this, DriverSchoolListActivity.class);
        startActivity(intent);
    }

    @Event(R.id.home_5)
    private void exam(View view) {
        //模拟考试
        Intent intent = new Intent(MainActivity.this, ExamHomeActivity.class);
        intent.putExtra("examType", "4");
        startActivity(intent);
    }


    @Event(R.id.home_6)
    private void exam_web(View veiw) {
        showWebViewActivity("https://fj.122.gov.cn/m/login?");
    }

    @Event(R.id.trafficSign)
    private void trafficSign(View view) {
        showWebViewLocalActivity("file:///android_asset/web/detail/tijianxuzhi.html");
    }

    @Event(R.id.home_3)
    private void home_3(View view) {
        showWebViewLocalActivity("file:///android_asset/web/detail/baomingxuzhi.html");
    }

    @Event(R.id.home_2)
    private void home_2(View view) {
        showWebViewLocalActivity("file:///android_asset/web/detail/xuecheliucheng.html");
    }

    @Event(R.id.home_1)
    private void home_1(View view) {
        showWebViewLocalActivity("http://www.host.example/app/knowme");
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * Handles every drawer entry and the header. The account-only entries (school, coach, orders,
     * comments, profile) check login first and open the login screen instead. Every path breaks
     * out of the switch, and the drawer is then closed whatever was clicked.
     */
    class NavClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nav_dschool:
                    //我的驾校
                    if (!((MainApplication) x.app()).isLogin()) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        break;
                    }

                    StudentEntity studentEntity = getStudent();
                    // A student with no driving school id has not enrolled, so instead of the
                    // school page a dialog offers the school list.
                    if (!TextUtils.isEmpty(studentEntity.getDriverSchoolId())) {
                        Intent intent = new Intent(MainActivity.this, DriverSchoolDetailActivity.class);
                        intent.putExtra("driverSchoolId", studentEntity.getDriverSchoolId());
                        intent.putExtra("isMineDriverShool", true);
                        startActivity(intent);
                    } else {

                        NotLearn();
                    }

                    break;
                case R.id.nav_coach:
                    if (!((MainApplication) x.app()).isLogin()) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        break;
                    }
                    Intent intent = new Intent(MainActivity.this, CoachManagerActivity.class);
                    startActivity(intent);
                    break;
                case R.id.nav_order:
                    //订单管理
                    if (!((MainApplication) x.app()).isLogin()) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        break;
                    }
                    startActivity(new Intent(MainActivity.this, MyOrderActivity.class));
                    break;
                case R.id.nav_comment_manager:
                    if (!((MainApplication) x.app()).isLogin()) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        break;
                    }
                    Intent intent1 = new Intent(MainActivity.this, CommentManagerActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.nav_exam:
                    // Reuses the home tile's handler, so both paths open the exam screen the same
                    // way.
                    exam(v);
                    break;
                case R.id.nav_feedback:
                    startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
                    break;
                case R.id.nav_contact:
                    makingCall(Constant.kefu);
                    break;
                case R.id.user:
                    if (!((MainApplication) x.app()).isLogin()) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        break;
                    }
                    startActivity(new Intent(MainActivity.this, EditUserActivity.class));

                    break;
            }

            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }

        private void NotLearn() {

            // The button roles are swapped: the negative button is labelled to enrol and opens the
            // school list, while the positive one only cancels and closes the dialog.
            new MaterialDialog.Builder(MainActivity.this)
                    .title(R.string.tip)
                    .content("您还没有报名学车,是否去报名学车。")
                    .negativeText("报名")
                    .positiveText("取消")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);

                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            startActivity(new Intent(MainActivity.this, DriverSchoolListActivity.class));

                        }
                    })
                    .negativeColorRes(R.color.sr_color_primary)
                    .positiveColorRes(R.color.sr_color_primary)

                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rotation every 5000 ms starts on each resume and stops in onPause, so it never runs
        // while the screen is hidden.
        convenientBanner.startTurning(5000);
        // The header is rebuilt on every resume, so a login or a profile edit made on another
        // screen shows on return.
        if (isLogin()) {

            StudentEntity studentEntity = getStudent();

            user_name.setText(studentEntity.getUsername());
            user_content.setText("欢迎您" + studentEntity.getUsername());


            // A saved icon URL wins and loads as a circle with a default placeholder. Otherwise
            // the picture follows sex: 0 shows the male icon and any other value shows the girl
            // icon.
            if (!TextUtils.isEmpty(studentEntity.getIcon())) {

                x.image().bind(user_icon, studentEntity.getIcon(), ImageOptionFactory.getCircular(R.mipmap.icon_default));
            } else {
                if (studentEntity.getSex() == 0) {
                    user_icon.setImageResource(R.mipmap.icon_male);
                } else {
                    user_icon.setImageResource(R.mipmap.icon_girl);
                }
            }


        } else {
            user_name.setText("立即登录");
            user_content.setText("登录后有更多优惠");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    @Override
    protected void onDestroy() {
        // The location client started in onCreate goes with the activity.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onDestroy();
    }


}
