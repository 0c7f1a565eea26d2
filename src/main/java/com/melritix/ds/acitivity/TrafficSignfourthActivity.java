/*
 * Shows a swipeable pager of traffic-sign detail pages built from a list handed over by the
 * previous screen, opening on the index it was given. onCreate reads the list and start index,
 * then initData1 builds one detail view per entry and sets the starting title. After that,
 * initView1 attaches the pager adapter. The position field tracks the visible page through
 * onPageSelected. Leaving by back or the home button posts that position in a
 * TrafficSignBackResultEvent on the default EventBus.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.melritix.ds.R;
import com.melritix.ds.event.TrafficSignBackResultEvent;
import com.melritix.ds.model.BiaozhilistEntity;
import com.melritix.ds.view.TrafficSignDetailView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_traffic_signfourth)
public class TrafficSignfourthActivity extends SimpleBaseActivity implements ViewPager.OnPageChangeListener {
    private List<BiaozhilistEntity> mPreEntityList;
    private ImageOptions options = new ImageOptions.Builder().setCircular(true).build();
    private int position;
    @ViewInject(R.id.viewPager)
    private ViewPager mViewpager;
    private List<View> views =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取出传过来的数据
        mPreEntityList=(List<BiaozhilistEntity>)getIntent().getSerializableExtra(TrafficSignTopActivity.INTENTENTITYDATA);
        // A missing "index" extra starts at page 0; the same value picks the initial title in
        // initData1.
        position=getIntent().getIntExtra("index",0);
        // With no list nothing is built, and the pager is left without an adapter.
        if(mPreEntityList!=null){
            initData1();
            initView1();
        }
    }
    /**
     * Pages come from the prebuilt views list, one view per entry at the same index, so views and
     * mPreEntityList must stay the same length.
     */
    class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPreEntityList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            TrafficSignDetailView trafficSignDetailView=(TrafficSignDetailView)views.get(pos);
            BiaozhilistEntity biaozhilistEntity=mPreEntityList.get(pos);
            // Data is bound each time a page is instantiated, so a page removed and later
            // recreated shows its entry again.
            trafficSignDetailView.setData(biaozhilistEntity);
            container.addView(trafficSignDetailView);
            return trafficSignDetailView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view that instantiateItem added for this index; the view
            // object stays in the list for reuse.
            container.removeView(views.get(position));
        }
    }
    private void initView1(){
        mViewpager.setAdapter(new MyPageAdapter());
        // setCurrentItem runs before this listener is added, so the initial jump does not reach
        // onPageSelected; the starting title comes from initData1 instead.
        mViewpager.setCurrentItem(position);
        mViewpager.addOnPageChangeListener(this);
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int pos) {
          // Keeping position current makes sendEvent report the page last shown.
          position=pos;
            BiaozhilistEntity biaozhilistEntity=mPreEntityList.get(pos);
            getSupportActionBar().setTitle(biaozhilistEntity.title);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void initData1(){
        // Creates one detail view per entry, e.g. three entries give three views at indexes 0 to
        // 2.
        for(int i=0;i<mPreEntityList.size();i++){
            TrafficSignDetailView trafficSignDetailView=new TrafficSignDetailView(this);
            views.add(trafficSignDetailView);
            //设置初始页的标题
          if(position==i){
              BiaozhilistEntity biaozhilistEntity=mPreEntityList.get(i);
              getSupportActionBar().setTitle(biaozhilistEntity.title);
          }
        }
    }

    private void sendEvent(){
        TrafficSignBackResultEvent trafficSignBackResultEvent=new TrafficSignBackResultEvent();
        trafficSignBackResultEvent.position=position;
        EventBus.getDefault().post(trafficSignBackResultEvent);
    }

    @Override
    public void onBackPressed() {
        // The event is posted after super.onBackPressed has started finishing the activity.
        super.onBackPressed();
        sendEvent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen like back and also reports the page; other items return false
            // so default menu handling continues.
            finish();
            sendEvent();
            return true;
        } else {
            return false;
        }
    }
}
