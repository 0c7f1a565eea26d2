/*
 * Second level of the traffic-sign browser. It receives a category entity, reads the asset JSON
 * file named by its jsonName, parses the "categorylist" array into entities, and lists them
 * vertically with dividers. Tapping a row opens TrafficSignThirdActivity with that row's entity.
 */
package com.melritix.ds.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.ds.R;
import com.melritix.ds.model.TrafficSignTopEntity;
import com.melritix.ds.utils.FileUtils;
import com.melritix.ds.view.ItemDivider;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 交通标识二级页面
 */
@ContentView(R.layout.activity_traffic_sign_second)
public class TrafficSignSecondActivity extends SimpleBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    /**
     * Passed in under TrafficSignTopActivity.INTENTENTITYDATA; its action.extparam.jsonName names
     * the asset file to load.
     */
    private TrafficSignTopEntity mPreEntity;

    /**
     * Null until initData1 parses the asset; it stays null when parsing fails, so initView1 then
     * attaches no adapter.
     */
    private List<TrafficSignTopEntity> mTrafficSignTopEntities;

    private ImageOptions options = new ImageOptions.Builder()
                            .setCircular(true)
                            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreEntity = (TrafficSignTopEntity) getIntent().getSerializableExtra(TrafficSignTopActivity.INTENTENTITYDATA);
        // Without an entity neither loading nor list setup runs, leaving an empty screen.
        if(mPreEntity != null) {
            // Data must load first because initView1 checks the list for null before building the
            // adapter.
            initData1();
            initView1();
        }
    }

    public void initView1() {

        getSupportActionBar().setTitle(mPreEntity.title);
        if(mTrafficSignTopEntities != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new ItemDivider(this,R.drawable.recyleview_line));
            mRecyclerView.setAdapter(new MyAdapter());
        }
    }

    public void initData1() {
        // The asset name is jsonName plus ".json"; e.g. a jsonName of "a" reads "a.json".
        String result = FileUtils.getStringFromAssets(this,
                mPreEntity.action.extparam.jsonName+".json");
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only the "categorylist" array is used; a missing key or malformed text throws
            // JSONException, which is printed and leaves the list null.
            JSONArray jsonArray =  jsonObject.getJSONArray("categorylist");
            mTrafficSignTopEntities = JSON.parseArray(jsonArray.toString(), TrafficSignTopEntity.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // The tag is the adapter position stored in onBindViewHolder, which indexes the same list
        // the adapter displays.
        int position = (int) view.getTag();

        TrafficSignTopEntity entity = mTrafficSignTopEntities.get(position);
        Intent intent = new Intent(TrafficSignSecondActivity.this, TrafficSignThirdActivity.class);
        // The tapped entity is forwarded under the same key, so the next level reads it the same
        // way this one did.
        intent.putExtra(TrafficSignTopActivity.INTENTENTITYDATA, entity);
        startActivity(intent);
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           View view = getLayoutInflater().inflate(R.layout.trafficsign_second_listview_item,parent,false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // The tag is reset on every bind so recycled rows report their current position; the
            // activity is the single click listener for all rows.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(TrafficSignSecondActivity.this);

            TrafficSignTopEntity trafficSignTopEntity = mTrafficSignTopEntities.get(position);

            x.image().bind(holder.ivIcon,trafficSignTopEntity.iconurl1.replace("asset:///","assets://"));
            holder.tvName.setText(trafficSignTopEntity.title);
            holder.tvRightName.setText(trafficSignTopEntity.count);

        }

        @Override
        public int getItemCount() {
            return mTrafficSignTopEntities.size();
        }

        class MyHolder extends RecyclerView.ViewHolder{
            TextView tvName;
            TextView tvRightName;
            ImageView ivIcon;
            public MyHolder(View itemView) {
                super(itemView);

                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvRightName = (TextView) itemView.findViewById(R.id.tv_right_name);
                ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);

            }
        }
    }

}
