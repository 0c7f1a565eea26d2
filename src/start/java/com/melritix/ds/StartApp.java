/*
 * Runs the app end to end in one JVM. It starts DsServer with the seed file, publishes its base
 * URL in the ds.server property, grants location permission and plants a GPS last-known location,
 * then builds MainActivity through its full lifecycle. It then pumps the main looper until the
 * banner pager has pages or 15 seconds pass. Finally it prints the server address, toolbar title,
 * banner titles, drawer texts and home shortcut labels, and stops the server.
 */
package com.melritix.ds;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.melritix.ds.acitivity.MainActivity;
import com.melritix.ds.manager.SharePreMange;
import com.melritix.ds.net.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.DsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: the replacement backend of stubs/server, then MainActivity under
 * Robolectric (the app's host), on a device whose last fix is in Fuzhou. Prints what the main
 * screen shows once the server's replies are in. Run: mvn -q test -Dtest=StartApp [-Dds.port=8080]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // ds.port defaults to 0 when the property is unset; AppTest passes the same value to get a
        // free port.
        DsServer server = DsServer.start(Integer.getInteger("ds.port", 0), "stubs/server/data.json");
        // The property is set before MainActivity is built below.
        System.setProperty("ds.server", server.base());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The location is stamped with the current time and a 30 m accuracy.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.0745);
        fix.setLongitude(119.2965);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner widget's first child is its ViewPager. The loop below watches that pager's
        // adapter.
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.convenientBanner)).getChildAt(0);
        // Each pass runs queued main-looper work, where replies are delivered, then sleeps 50 ms.
        // The loop ends once the banner has pages or the 15 s deadline passes. A timeout does not
        // fail the run; it simply prints 0 pages.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end
                && (banner.getAdapter() == null || banner.getAdapter().getCount() == 0)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more pass runs anything the last reply posted.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("server:   " + server.base());
        System.out.println("title:    " + activity.getSupportActionBar().getTitle());
        // The banner titles are read from the JSON cached under the UrlConstant.banner preference,
        // not from the pager. If nothing was stored, pages is null and no titles are printed.
        JSONArray pages = JSON.parseArray(SharePreMange.getInstace(app).getString(UrlConstant.banner));
        System.out.println("banner:   " + (banner.getAdapter() == null ? 0 : banner.getAdapter().getCount()) + " pages");
        for (int i = 0; pages != null && i < pages.size(); i++) {
            System.out.println("          " + pages.getJSONObject(i).getString("title"));
        }
        System.out.println("drawer:   " + text(activity, R.id.user_name) + " / " + text(activity, R.id.user_content));
        StringBuilder shortcuts = new StringBuilder();
        // The shortcut labels are printed in the order of these ids.
        for (int id : new int[]{R.id.home_1, R.id.home_2, R.id.home_3, R.id.trafficSign, R.id.home_4, R.id.home_5, R.id.home_6}) {
            shortcuts.append(text(activity, id)).append("  ");
        }
        System.out.println("home:     " + shortcuts.toString().trim());
        server.stop();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
