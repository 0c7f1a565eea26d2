/*
 * Shows the logged-in student's subject-two and subject-three coaches in two swipeable tabs. Each
 * tab is a CoachListFragment in GETCOACHBYSTUDENTID mode, given the matching coach id from the
 * stored student under the "id" argument. Titles and fragments are added in the same order and
 * handed together to the pager adapter and the tab strip.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.melritix.ds.R;
import com.melritix.ds.adapter.TabPagerAdapter;
import com.melritix.ds.fragment.CoachListFragment;
import com.melritix.ds.view.ViewPagerTitle;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_coach_manager)
public class CoachManagerActivity extends SimpleBaseActivity {
    @ViewInject(R.id.viewPgaerTitle)
    ViewPagerTitle viewPgaerTitle;
    @ViewInject(R.id.container)
    private ViewPager mViewPager;

    private TabPagerAdapter tabPagerAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("教练管理");
        titles.add("科目二教练");
        titles.add("科目三教练");
        Bundle bundle1 = new Bundle();
        // getStudent parses the stored student JSON again on every call.
        bundle1.putString("id", getStudent().getCoachIdTwo());
        CoachListFragment coachListFragment2 = new CoachListFragment();
        // The mode is set directly as a field on the fragment instance, while the id goes through
        // the arguments bundle.
        coachListFragment2.dataType = CoachListFragment.GETCOACHBYSTUDENTID;
        coachListFragment2.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("id", getStudent().getCoachIdThree());
        CoachListFragment coachListFragment3 = new CoachListFragment();
        coachListFragment3.dataType = CoachListFragment.GETCOACHBYSTUDENTID;
        coachListFragment3.setArguments(bundle2);
        fragments.add(coachListFragment2);
        fragments.add(coachListFragment3);

        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(tabPagerAdapter);
        viewPgaerTitle.initData(titles, mViewPager, 0);

    }
}
