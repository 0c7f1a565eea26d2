/*
 * Drives the school screens against the test server: the paged list, a school's detail page with
 * its intro, coach and comment fragments, the image viewer, the two-step coach choice that leads
 * to payment, and the map. detail() opens a school and returns once its three tag views are
 * filled. fragment() finds a child fragment by class, and fourTags() grows the fixture so that the
 * overflow tag can be checked. Paging tests pull the refresh layout up to load more and down to
 * reload, then wait on adapter counts.
 */
package com.melritix.ds;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.melritix.ds.acitivity.ApplyChooseCoachActivity;
import com.melritix.ds.acitivity.DriverSchoolDetailActivity;
import com.melritix.ds.acitivity.DriverSchoolListActivity;
import com.melritix.ds.acitivity.MapActivity;
import com.melritix.ds.acitivity.MyOrderActivity;
import com.melritix.ds.acitivity.PayActivity;
import com.melritix.ds.acitivity.ShowImageActivity;
import com.melritix.ds.adapter.DriverSchoolAdapter;
import com.melritix.ds.fragment.CoachListContainerFragment;
import com.melritix.ds.fragment.CommentListFragment;
import com.melritix.ds.fragment.DriverSchoolFragment;
import com.melritix.ds.model.DriverSchoolEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-10 and 22: the school list, a school's page, its images, the coach choice and the map. */
public class SchoolJobsTest extends AppTest {

    /**
     * Passes the id and the isMineDriverShool flag the page reads, and returns only once textViews
     * holds three entries.
     */
    private static DriverSchoolDetailActivity detail(String schoolId, boolean mine) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverSchoolDetailActivity.class)
                .putExtra("driverSchoolId", schoolId).putExtra("isMineDriverShool", mine);
        DriverSchoolDetailActivity activity = start(DriverSchoolDetailActivity.class, intent);
        waitFor(() -> activity.textViews.size() == 3);
        frames();
        return activity;
    }

    /**
     * Returns the first fragment of that class from the activity's fragment manager and fails the
     * test when there is none.
     */
    private static <T extends Fragment> T fragment(DriverSchoolDetailActivity activity, Class<T> clazz) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(fragment)) {
                return clazz.cast(fragment);
            }
        }
        throw new AssertionError("no " + clazz);
    }

    private static View fragmentView(DriverSchoolDetailActivity activity, Class<? extends Fragment> clazz) {
        return fragment(activity, clazz).getView();
    }

    /** Gives ds1 four tags, one more than the three tag views. */
    private static void fourTags() {
        // The tags are added to the server's own row, so later replies for ds1 carry them.
        for (int i = 0; i < 2; i++) {
            row("schools", "ds1").getJSONArray("tags").add(new JSONObject().fluentPut("id", "t9" + i).fluentPut("name", "夜班" + i));
        }
    }

    @Test
    public void job7_schoolListPagesRefreshesAndOpensSchoolAndMap() {
        fourTags();
        DriverSchoolListActivity activity = start(DriverSchoolListActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The first page has ten schools; scrolled to the end, a pull up by 400 adds two more for
        // 12, and scrolled to the top, a pull down reloads back to ten.
        waitFor(() -> list.getAdapter().getCount() == 10);
        list.setSelection(9);
        frames();
        pull(activity.refreshLayout, -400);
        waitFor(() -> list.getAdapter().getCount() == 12);
        list.setSelection(0);
        frames();
        pull(activity.refreshLayout, 400);
        waitFor(() -> list.getAdapter().getCount() == 10);

        // Position 1 opens ds2; row 0 is ds1, whose extra tags make tag3 visible, and its location
        // button passes the whole entity to the map.
        shadowOf(list).performItemClick(1);
        assertEquals("ds2", nextStarted(activity).getStringExtra("driverSchoolId"));
        frames();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tag3).getVisibility());
        list.getChildAt(0).findViewById(R.id.location).performClick();
        Intent map = nextStarted(activity);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("ds1", ((DriverSchoolEntity) map.getSerializableExtra("driverSchoolEntity")).getId());
    }

    @Test
    public void schoolListPagesOnAfterFailedLoads() {
        // Offline, the first load fails and only the loading dialog closes; once online, a pull up
        // still shows two schools.
        offline();
        DriverSchoolListActivity activity = start(DriverSchoolListActivity.class);
        waitFor(() -> !activity.materialDialog.isShowing());
        online();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        pull(activity.refreshLayout, -400);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void distanceIsInMetresUpTo1000AndInKilometresAbove() {
        DriverSchoolListActivity activity = start(DriverSchoolListActivity.class);
        DriverSchoolEntity school = entity("schools", "ds1", DriverSchoolEntity.class);
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Sharing the school's longitude and shifting only latitude gives a pure north-south
        // distance: 0.005° is about 556 m and 0.02° about 2.22 km, shown with two decimals and
        // compared within 1%.
        app.longitude = school.getLongitude();
        DriverSchoolAdapter adapter = new DriverSchoolAdapter();
        adapter.setDriverSchoolEntities(Collections.singletonList(school));
        double[][] cases = {{0.005, 556}, {0.02, 2.22}};
        String[] units = {"m", "km"};
        for (int i = 0; i < cases.length; i++) {
            app.latitude = school.getLatitude() + cases[i][0];
            // A null convertView makes the adapter build a fresh row for its single school.
            View row = adapter.getView(0, null, (ViewGroup) activity.findViewById(R.id.listview));
            String text = ((TextView) row.findViewById(R.id.distance)).getText().toString();
            assertTrue(text, text.matches("距离\\d+\\.\\d\\d" + units[i]));
            assertEquals(cases[i][1], Double.parseDouble(text.replaceAll("[^0-9.]", "")), cases[i][1] / 100);
        }
    }

    @Test
    public void job8_schoolPageShowsHeaderIntroAndComments() {
        fourTags();
        DriverSchoolDetailActivity activity = detail("ds1", false);
        assertEquals(row("schools", "ds1").getString("name"), activity.getSupportActionBar().getTitle());
        assertEquals("￥" + row("schools", "ds1").getIntValue("newPrice") + "元", text(activity, R.id.price));
        assertEquals(View.VISIBLE, activity.tag3.getVisibility());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("评论列表", tabs.getTabAt(2).getText());
        click(activity, R.id.name);
        assertEquals(MapActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        View intro = fragmentView(activity, DriverSchoolFragment.class);
        assertEquals(row("schools", "ds1").getString("address"), ((TextView) intro.findViewById(R.id.address)).getText().toString());
        TextView des = (TextView) intro.findViewById(R.id.des);
        // Clicks on ll_des toggle the description between 100 and 5 max lines, and the first click
        // expands it.
        click(intro.findViewById(R.id.ll_des));
        assertEquals(100, des.getMaxLines());
        click(intro.findViewById(R.id.ll_des));
        assertEquals(5, des.getMaxLines());
        RecyclerView comments = (RecyclerView) fragmentView(activity, CommentListFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
    }

    @Test
    public void commentsPageOnAfterAFailedLoadMore() {
        // Eight clones plus ds1's three comments make 11: the first page shows ten, leaving one
        // for load-more.
        for (int i = 0; i < 8; i++) {
            server.table("comments").add(((JSONObject) row("comments", "cm1").clone()).fluentPut("id", "cx" + i));
        }
        CommentListFragment fragment = fragment(detail("ds1", false), CommentListFragment.class);
        RecyclerView comments = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> comments.getAdapter().getItemCount() == 10);
        comments.scrollToPosition(9);
        frames();
        JSONObject school = row("schools", "ds1");
        // Without the school row the load-more fails and page returns to 0; after the row is
        // restored, the next pull still loads the eleventh comment.
        server.table("schools").remove(school);
        pull(fragment.refreshLayout, -400);
        waitFor(() -> fragment.page == 0);
        server.table("schools").add(school);
        pull(fragment.refreshLayout, -400);
        waitFor(() -> comments.getAdapter().getItemCount() == 11);
    }

    @Test
    public void job8_applyChecksForAnUnfinishedOrderOrCallsTheOwnSchool() {
        // s2 has no unfinished order, so apply opens the coach choice once the check returns; s1
        // has one, so a dialog leads to the order page instead.
        login("s2");
        DriverSchoolDetailActivity activity = detail("ds1", false);
        click(activity, R.id.apply);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ApplyChooseCoachActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        login("s1");
        DriverSchoolDetailActivity withOrder = detail("ds1", false);
        click(withOrder, R.id.apply);
        tipDialog("未完成订单").getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(MyOrderActivity.class.getName(), nextStarted(withOrder).getComponent().getClassName());

        // On one's own school, apply dials the school's first phone number.
        DriverSchoolDetailActivity mine = detail("ds1", true);
        click(mine, R.id.apply);
        assertEquals("tel:" + row("schools", "ds1").getJSONArray("phone").getString(0), nextStarted(mine).getDataString());

        // When ds404 fails to load, apply starts nothing once the dialog has closed.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), DriverSchoolDetailActivity.class)
                .putExtra("driverSchoolId", "ds404").putExtra("isMineDriverShool", true);
        DriverSchoolDetailActivity failed = start(DriverSchoolDetailActivity.class, gone);
        waitFor(() -> !failed.materialDialog.isShowing());
        click(failed, R.id.apply);
        assertNull(nextStarted(failed));
    }

    @Test
    public void schoolCoachTabsListEachSubjectsOwnCoaches() {
        DriverSchoolDetailActivity activity = detail("ds1", false);
        ViewPager pager = (ViewPager) fragmentView(activity, CoachListContainerFragment.class).findViewById(R.id.container);
        assertEquals("科目二教练", pager.getAdapter().getPageTitle(0));
        // Subject two lists c1 and c2 and subject three lists c3; instantiateItem hands back each
        // page's fragment so its list can be read.
        String[][] coaches = {{"c1", "c2"}, {"c3"}};
        for (int i = 0; i < 2; i++) {
            RecyclerView list = (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView()
                    .findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            frames();
            assertEquals(coaches[i].length, list.getAdapter().getItemCount());
            assertEquals(row("coaches", coaches[i][0]).getString("name"),
                    ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        }
        CoachListContainerFragment container = fragment(activity, CoachListContainerFragment.class);
        // Detaching and reattaching rebuilds the container's view, and its new pager must still
        // hold both tabs.
        activity.getSupportFragmentManager().beginTransaction().detach(container).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(container).commitNow();
        assertEquals(2, ((ViewPager) container.getView().findViewById(R.id.container)).getAdapter().getCount());
    }

    @Test
    public void job9_screenImageOpensTheViewerAtIt() {
        DriverSchoolDetailActivity activity = detail("ds1", false);
        LinearLayout screen = (LinearLayout) fragmentView(activity, DriverSchoolFragment.class).findViewById(R.id.screen);
        // The second image passes index 1; the viewer built from that intent holds every screen
        // image and opens on it.
        screen.getChildAt(1).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(1, intent.getIntExtra("index", 0));
        ShowImageActivity viewer = start(ShowImageActivity.class, intent);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
        assertEquals(row("schools", "ds1").getJSONArray("screen").size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void job10_applyPicksSubjectTwoThenSubjectThreeCoach() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyChooseCoachActivity.class)
                .putExtra("driverSchoolEntity", entity("schools", "ds1", DriverSchoolEntity.class));
        ApplyChooseCoachActivity activity = start(ApplyChooseCoachActivity.class, intent);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        frames();
        // Picking the first subject-two coach retitles the page, empties the list and loads the
        // single subject-three coach; picking that one opens payment with both coach ids.
        list.getChildAt(0).performClick();
        assertEquals("选择科目三教练", activity.getSupportActionBar().getTitle());
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        frames();
        list.getChildAt(0).performClick();
        Intent pay = nextStarted(activity);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("c1", pay.getStringExtra("coachTwoId"));
        assertEquals("c3", pay.getStringExtra("coachThreeId"));
    }

    @Test
    public void job22_mapShowsSchoolOwnPositionAndRoute() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The own position is set before start. Once the route polyline appears, the map centre's
        // latitude is the midpoint of the own and school latitudes.
        app.latitude = 26.05;
        app.longitude = 119.28;
        DriverSchoolEntity school = entity("schools", "ds1", DriverSchoolEntity.class);
        Intent intent = new Intent(app, MapActivity.class).putExtra("driverSchoolEntity", school);
        MapActivity activity = start(MapActivity.class, intent);
        BaiduMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        assertEquals(school.getLatitude(), ((MarkerOptions) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertEquals(26.05, map.getLocationData().latitude, 1e-9);
        waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof PolylineOptions));
        assertEquals((26.05 + school.getLatitude()) / 2, map.getMapStatus().target.latitude, 1e-6);
    }
}
