/*
 * Shows two tabbed coach lists for one id taken from the fragment arguments. Each tab is a
 * CoachListFragment that receives the same id plus a type, 2 for the first tab and 3 for the
 * second. The tab strip and the pager are built from the same title list, so tab order matches
 * page order.
 */
package com.melritix.ds.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melritix.ds.R;
import com.melritix.ds.adapter.TabPagerAdapter;
import com.melritix.ds.view.ViewPagerTitle;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_coach_container)
public class CoachListContainerFragment extends BaseFragment {

    @ViewInject(R.id.viewPgaerTitle)
    ViewPagerTitle viewPgaerTitle;
    @ViewInject(R.id.container)
    private ViewPager mViewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private TabPagerAdapter tabPagerAdapter;
    private List<String> titles = new ArrayList<String>();
    String id;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be set before the view is created; a null bundle throws here.
        id = getArguments().getString("id");
        // Titles and fragments are paired by index: the first title goes with the type 2 list, the
        // second with the type 3 list. A recreated view starts them afresh.
        titles.clear();
        fragments.clear();
        titles.add("科目二教练");
        titles.add("科目三教练");


        Bundle bundle1 = new Bundle();
        bundle1.putString("id",id);
        bundle1.putInt("type", 2);
        CoachListFragment coachListFragment1 = new CoachListFragment();
        coachListFragment1.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("id",id);
        bundle2.putInt("type", 3);
        CoachListFragment coachListFragment2 = new CoachListFragment();
        coachListFragment2.setArguments(bundle2);

        fragments.add(coachListFragment1);
        fragments.add(coachListFragment2);
        // The child fragment manager ties the two list pages to this fragment's lifecycle rather
        // than the activity's.
        tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(tabPagerAdapter);
        // Links the titles to the pager, with the first tab (index 0) selected at start.
        viewPgaerTitle.initData(titles, mViewPager, 0);
    }
}
