/*
 * Third level of the traffic-sign browser. It reads the asset JSON named by the passed entity,
 * parses its "biaozhilist" array, and shows the signs in a two-column grid. A tap opens
 * TrafficSignfourthActivity with the whole list and the tapped index. A TrafficSignBackResultEvent
 * scrolls the grid to the position it carries, and the subscription lasts from onCreate until
 * onDestroy.
 */
package com.melritix.ds.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.ds.R;
import com.melritix.ds.event.TrafficSignBackResultEvent;
import com.melritix.ds.model.BiaozhilistEntity;
import com.melritix.ds.model.TrafficSignTopEntity;
import com.melritix.ds.utils.FileUtils;
import com.melritix.ds.view.GridItemDivider;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 第三层次表标识界面
 */
@ContentView(R.layout.activity_traffic_sign_third)
public class TrafficSignThirdActivity extends SimpleBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    /**
     * Entity from the previous level, read under TrafficSignTopActivity.INTENTENTITYDATA; it
     * supplies both the title and the asset file name.
     */
    private TrafficSignTopEntity mPreEntity;

    /**
     * Null until initData1 succeeds; if it stays null no adapter is attached.
     */
    private List<BiaozhilistEntity> mBiaozhilistEntities;

    private ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onStart keeps the subscription alive while the fourth
        // screen is on top, so its position event still reaches this screen.
        EventBus.getDefault().register(this);

        mPreEntity = (TrafficSignTopEntity) getIntent().getSerializableExtra(TrafficSignTopActivity.INTENTENTITYDATA);
        if(mPreEntity != null) {
            // Loading must come before initView1, which skips adapter setup while the list is
            // null.
            initData1();
            initView1();
        }
    }

    public void initView1() {
        getSupportActionBar().setTitle(mPreEntity.title);
        if(mBiaozhilistEntities != null) {
            // Two columns fill row by row; e.g. positions 0 and 1 share the first row, and
            // position 5 sits in the third row, second column.
            mRecyclerView.setLayoutManager(new GridLayoutManager(TrafficSignThirdActivity.this, 2));
            mRecyclerView.setAdapter(new MyAdapter());
            mRecyclerView.addItemDecoration(new GridItemDivider(TrafficSignThirdActivity.this));

        }
    }

    public void initData1() {
        String result = FileUtils.getStringFromAssets(this,
                mPreEntity.action.extparam.jsonName+".json");
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only the "biaozhilist" array is parsed; a missing key throws JSONException, which is
            // printed and leaves the list null.
            JSONArray jsonArray =  jsonObject.getJSONArray("biaozhilist");
            mBiaozhilistEntities = JSON.parseArray(jsonArray.toString(), BiaozhilistEntity.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPositionFromTrafficSignfourthActivity(TrafficSignBackResultEvent trafficSignBackResultEvent) {
        Log.e("positon",""+trafficSignBackResultEvent.position);
        // Scrolls just far enough to bring that grid item into view; the position is used as
        // given, with no range check here.
        mRecyclerView.scrollToPosition(trafficSignBackResultEvent.position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // The tag holds the adapter position set in onBindViewHolder.
        int position = (int) view.getTag();

        BiaozhilistEntity entity = mBiaozhilistEntities.get(position);
        Intent intent = new Intent(TrafficSignThirdActivity.this, TrafficSignfourthActivity.class);
        // The whole list is sent, cast so the Serializable putExtra overload is chosen, along with
        // the tapped position under "index"; the next screen can then page through every sign
        // starting from the tapped one.
        intent.putExtra(TrafficSignTopActivity.INTENTENTITYDATA, (Serializable)mBiaozhilistEntities);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.trafficsign_third_listview_item,parent,false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // The tag is reset on each bind because holders are recycled across positions.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(TrafficSignThirdActivity.this);
            BiaozhilistEntity biaozhilistEntity = mBiaozhilistEntities.get(position);
            x.image().bind(holder.ivIcon,biaozhilistEntity.imageurl.replace("asset:///","assets://"));
            holder.tvName.setText(biaozhilistEntity.title);


        }

        @Override
        public int getItemCount() {
            return mBiaozhilistEntities.size();
        }

        class MyHolder extends RecyclerView.ViewHolder{
            TextView tvName;
            ImageView ivIcon;
            public MyHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            }
        }
    }

}
