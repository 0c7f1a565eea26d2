/*
 * Shows a two-tab pager of exam pages, one ExamHomeFragment per exam type, each told its type
 * through an "examType" argument. The fragment list and the title list are filled in initView and
 * handed together to TabPagerAdapter, so entries at the same index form one tab.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.melritix.ds.R;
import com.melritix.ds.adapter.TabPagerAdapter;
import com.melritix.ds.fragment.ExamHomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exam_home)
public class ExamHomeActivity extends SimpleBaseActivity {

    /**
     * Parallel to titles: position i of each list describes tab i, so always add to both in the
     * same order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    //标题数据源
    private List<String> titles = new ArrayList<String>();

    private TabPagerAdapter tabPagerAdapter;

    @ViewInject(R.id.container)
    private ViewPager mViewPager;

    @ViewInject(R.id.tabs)
    private TabLayout tabLayout;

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

    }

    @Override
    protected void initView() {
        titles.add("科目一");
        titles.add("科目四");
        Bundle bundle = new Bundle();
        ExamHomeFragment fragment = new ExamHomeFragment();
        // Subject one and subject four map to examType 1 and 4, and the value reaches each
        // fragment only through its arguments bundle.
        bundle.putInt("examType", 1);
        fragment.setArguments(bundle);

        Bundle bundle4 = new Bundle();
        ExamHomeFragment fragment4 = new ExamHomeFragment();
        bundle4.putInt("examType", 4);
        fragment4.setArguments(bundle4);


        getSupportActionBar().setTitle("模拟考试");
        fragments.add(fragment);
        fragments.add(fragment4);

        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(tabPagerAdapter);
        // setupWithViewPager builds its tabs from the adapter already set on the pager, so this
        // call must follow setAdapter.
        tabLayout.setupWithViewPager(mViewPager);
    }
}
