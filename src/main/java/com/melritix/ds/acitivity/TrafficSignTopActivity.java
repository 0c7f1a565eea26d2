/*
 * Loads the top-level traffic-sign categories from a bundled JSON asset and shows them as a
 * vertical list. Each row has a title, a count and four circular icons. onCreate calls initData to
 * parse the asset into mTrafficSignTopEntities, then initView attaches MyAdapter, which reads that
 * list by position on every bind. A tapped row's position travels through its view tag to onClick.
 * onClick picks the next screen from the entry's page type and hands the whole entity over as an
 * intent extra.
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_traffic_sign)
public class TrafficSignTopActivity extends SimpleBaseActivity implements View.OnClickListener{
    /**
     * Extra key shared with the next screens; TrafficSignfourthActivity also reads its list under
     * this key.
     */
    public static String INTENTENTITYDATA ="data";
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Starts empty so the adapter reports zero rows when the asset yields no list.
     */
    private List<TrafficSignTopEntity>mTrafficSignTopEntities =new ArrayList<>();
    /**
     * One circular-crop option set, reused for all four icons of every row.
     */
    private ImageOptions options = new ImageOptions.Builder().setCircular(true).build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is loaded first so the list already holds every entry when initView attaches the
        // adapter.
        initData();
        initView();
    }

    @Override
    public void initView() {
        getSupportActionBar().setTitle("交通标志");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new MyAdapter());
        mRecyclerView.addItemDecoration(new ItemDivider(this,R.drawable.recyleview_line));
    }
   class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
       @Override
       public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           View view = getLayoutInflater().inflate(R.layout.trafficsign_top_listview_item, parent, false);
           MyHolder holder = new MyHolder(view);
           return holder;
       }

       @Override
       public void onBindViewHolder(MyHolder holder, int position) {
           // The row's position is kept in its tag so the single activity-level onClick can find
           // the entity. It is rewritten on every bind because recycled rows move to new
           // positions.
           holder.itemView.setTag(position);
           holder.itemView.setOnClickListener(TrafficSignTopActivity.this);
           TrafficSignTopEntity trafficSignTopEntity=mTrafficSignTopEntities.get(position);
           holder.leftTitle.setText(trafficSignTopEntity.title);
           holder.rightTitle.setText(trafficSignTopEntity.count);
           x.image().bind(holder.imageView1, trafficSignTopEntity.iconurl1.replace("asset:///","assets://"), options);
           x.image().bind(holder.imageView2, trafficSignTopEntity.iconurl2.replace("asset:///","assets://"), options);
           x.image().bind(holder.imageView3, trafficSignTopEntity.iconurl3.replace("asset:///","assets://"), options);
           x.image().bind(holder.imageView4, trafficSignTopEntity.iconurl4.replace("asset:///","assets://"), options);
       }
       @Override
       public int getItemCount() {
           return mTrafficSignTopEntities.size();
       }
       class MyHolder extends RecyclerView.ViewHolder {
           TextView leftTitle;
           TextView rightTitle;
           ImageView imageView1;
           ImageView imageView2;
           ImageView imageView3;
           ImageView imageView4;
           public MyHolder(View itemView) {
               super(itemView);
               leftTitle = (TextView) itemView.findViewById(R.id.left_title);
               rightTitle = (TextView) itemView.findViewById(R.id.right_title);
               imageView1=(ImageView)itemView.findViewById(R.id.imageView1);
               imageView2=(ImageView)itemView.findViewById(R.id.imageView2);
               imageView3=(ImageView)itemView.findViewById(R.id.imageView3);
               imageView4=(ImageView)itemView.findViewById(R.id.imageView4);
           }
       }
   }
    @Override
    public void initData() {
        String result = FileUtils.getStringFromAssets(this, "biaozhi_list_top.json");
        List<TrafficSignTopEntity>trafficSignTopEntities= JSON.parseArray(result,TrafficSignTopEntity.class);
        // When parseArray returns null the field keeps its empty list, so the screen shows no rows
        // instead of failing on a null list.
        if(trafficSignTopEntities!=null){
            mTrafficSignTopEntities=trafficSignTopEntities;
        }
    }
    @Override
    public void onClick(View view) {
        // The tag was set in onBindViewHolder, so it is the adapter position of the tapped row.
        int position=(int)view.getTag();
        TrafficSignTopEntity trafficSignTopEntity =mTrafficSignTopEntities.get(position);
        Intent intent;
        // pageType 0 opens TrafficSignSecondActivity and any other value opens
        // TrafficSignThirdActivity. Both receive the full entity under INTENTENTITYDATA.
        if(trafficSignTopEntity.action.extparam.pageType==0){
            intent=new Intent(this, TrafficSignSecondActivity.class);
        }else{
            intent=new Intent(this, TrafficSignThirdActivity.class);
        }
        intent.putExtra(INTENTENTITYDATA,trafficSignTopEntity);
        startActivity(intent);
    }
}
