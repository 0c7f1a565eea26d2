/*
 * Drives the main screen through start-up, the home shortcuts, the navigation drawer and the
 * back-button exit, checking preferences and started intents. Each test starts a fresh
 * MainActivity. job1 seeds a last-known GPS fix and a stored login before the start so that
 * start-up has data to act on. The back-press tests reset the static DOUBLE_CLICK_TIME through
 * reflection first, so an earlier press cannot fall inside the exit window.
 */
package com.melritix.ds;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melritix.ds.acitivity.DriverSchoolDetailActivity;
import com.melritix.ds.acitivity.DriverSchoolListActivity;
import com.melritix.ds.acitivity.ExamHomeActivity;
import com.melritix.ds.acitivity.LoginActivity;
import com.melritix.ds.acitivity.MainActivity;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.manager.SharePreMange;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4: the start, the home shortcuts, the drawer and leaving. */
public class MainJobsTest extends AppTest {

    /**
     * Looks the store up on every call, so each read sees what the activity has written so far.
     */
    private static SharePreMange prefs() {
        return SharePreMange.getInstace(RuntimeEnvironment.getApplication());
    }

    @Test
    public void job1_startShowsCityAndBannersCopiesBanksAndRefreshesStudent() {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and the last-known fix must exist before the activity starts; the
        // asserted title, stored latitude and application longitude are expected to come from this
        // 26.08/119.3 fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.08);
        fix.setLongitude(119.3);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        login("s1");
        // A changed username marks the stored login as stale, so the wait below can tell when
        // start-up has replaced it with a fresh student record.
        JSONObject stale = JSON.parseObject(prefs().getString(SharePreKey.LOGIN));
        stale.put("username", "旧名字");
        prefs().putString(SharePreKey.LOGIN, stale.toJSONString());

        MainActivity activity = start(MainActivity.class);
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.convenientBanner)).getChildAt(0);
        // Holds until three banner pages, the exam-init flag and the refreshed login are all in
        // place, since each arrives after start returns.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3
                && prefs().getBoolean(SharePreKey.EXAMINIT) && !prefs().getString(SharePreKey.LOGIN).contains("旧名字"));

        assertEquals("福州市", activity.getSupportActionBar().getTitle());
        // Latitude is kept as the string "26.08" in preferences, but longitude is a double on the
        // application, so each is compared in its own form.
        assertEquals("26.08", prefs().getString(SharePreKey.LATITUDE));
        assertEquals(119.3, ((MainApplication) app).longitude, 1e-9);
        assertEquals(8, JSON.parseArray(prefs().getString(SharePreKey.EXAM1_C1)).size());
        assertTrue(prefs().getString(SharePreKey.EXAM4_C1).contains("\"answer\":\"124\""));
    }

    @Test
    public void job2_homeShortcutsOpenTheirScreens() {
        MainActivity activity = start(MainActivity.class);
        click(activity, R.id.home_4);
        assertEquals(DriverSchoolListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.home_5);
        assertEquals("4", nextStarted(activity).getStringExtra("examType"));
        // Each row pairs a view id, as text for Integer.parseInt, with the URL its click must put
        // in "finestwebview.url"; the fourth row gives its id as a literal number.
        String[][] pages = {{"" + R.id.home_1, "http://www.host.example/app/knowme"},
                {"" + R.id.home_2, "file:///android_asset/web/detail/xuecheliucheng.html"},
                {"" + R.id.home_3, "file:///android_asset/web/detail/baomingxuzhi.html"},
                {"2131558556", "file:///android_asset/web/detail/tijianxuzhi.html"},
                {"" + R.id.home_6, "https://fj.122.gov.cn/m/login?"}};
        Intent web = null;
        for (String[] page : pages) {
            click(activity, Integer.parseInt(page[0]));
            web = nextStarted(activity);
            assertEquals(page[1], web.getStringExtra("finestwebview.url"));
        }
        // web still holds the last intent from the loop, the home_6 one, so starting the viewer
        // checks that its URL reaches the WebView itself.
        WebView page = find(start(FinestWebViewActivity.class, web).getWindow().getDecorView(), WebView.class);
        assertEquals("https://fj.122.gov.cn/m/login?", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void job3_drawerHeaderAndEntries() {
        MainActivity activity = start(MainActivity.class);
        assertEquals("立即登录", text(activity, R.id.user_name));
        click(activity, R.id.nav_order);
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.nav_contact);
        Intent dial = nextStarted(activity);
        // The contact entry opens the dialer on a tel: URI rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        click(activity, R.id.nav_exam);
        Intent exam = nextStarted(activity);
        assertEquals(ExamHomeActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("4", exam.getStringExtra("examType"));

        login("s1");
        activity = start(MainActivity.class);
        assertEquals(row("students", "s1").getString("username"), text(activity, R.id.user_name));
        click(activity, R.id.nav_dschool);
        Intent school = nextStarted(activity);
        assertEquals(DriverSchoolDetailActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("ds1", school.getStringExtra("driverSchoolId"));

        // s2 has no school, so the same entry shows a tip dialog instead, and its negative button
        // leads to the school list.
        login("s2");
        activity = start(MainActivity.class);
        click(activity, R.id.nav_dschool);
        tipDialog("还没有报名").getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(DriverSchoolListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void job4_backClosesTheDrawerThenTwoPressesLeave() throws Exception {
        MainActivity activity = start(MainActivity.class);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        setLastBackPress(0);
        // The first press only closes the drawer; the looper idles a second and computeScroll runs
        // so the close completes before it is checked.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitOnlyOnASecondBackPressWithinTwoSeconds() throws Exception {
        MainActivity activity = start(MainActivity.class);
        // The first press arms the exit; backdating it 2500 ms puts the second press outside the
        // two-second window, so that press only re-arms the exit and the third finishes the
        // activity.
        setLastBackPress(0);
        activity.onBackPressed();
        setLastBackPress(System.currentTimeMillis() - 2500);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The field is private and static, so it is set by reflection with a null target.
     */
    private static void setLastBackPress(long time) throws Exception {
        Field field = MainActivity.class.getDeclaredField("DOUBLE_CLICK_TIME");
        field.setAccessible(true);
        field.set(null, time);
    }
}
