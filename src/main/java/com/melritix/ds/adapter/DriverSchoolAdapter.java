/*
 * Feeds a ListView of driving schools, each row showing logo, name, distance from the device,
 * price, deal count, star rating and up to three tags. getView reuses the row passed in
 * convertView, whose ViewHolder is stored in its tag, and ViewHolder.setData fills it from one
 * entity. The distance uses the latitude and longitude kept on MainApplication. Tapping the name
 * or the location icon opens MapActivity with the school as an extra, which needs the public
 * context field set first.
 */
package com.melritix.ds.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.melritix.ds.MainApplication;
import com.melritix.ds.R;
import com.melritix.ds.acitivity.MapActivity;
import com.melritix.ds.manager.ImageOptionFactory;
import com.melritix.ds.model.DriverSchoolEntity;
import com.melritix.ds.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ClassName DriverSchoolAdapter
 * Description 驾校列表的数据适配器
 */
public class DriverSchoolAdapter extends BaseAdapter {
    /**
     * Used only to start MapActivity from row clicks, so it must be set before any row is tapped.
     */
    public Context context;
    List<DriverSchoolEntity> driverSchoolEntities;
    public DriverSchoolAdapter(){
        driverSchoolEntities = new ArrayList<>();
    }
    @Override
    public int getCount() {
        return driverSchoolEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return driverSchoolEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; its holder rides in the view
        // tag so later calls skip the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.driver_school_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }

        DriverSchoolEntity driverSchoolEntity = driverSchoolEntities.get(position);
        holder.setData(driverSchoolEntity);

        return convertView;
    }

    /**
     * Built from the application context as a field initializer, so it is ready before any getView
     * call.
     */
    private final LayoutInflater mInflater = LayoutInflater.from(x.app());

    public void setDriverSchoolEntities(List<DriverSchoolEntity> driverSchoolEntities) {
        this.driverSchoolEntities = driverSchoolEntities;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        DriverSchoolEntity driverSchoolEntity;
        @ViewInject(R.id.icon)
        public ImageView icon;
        @ViewInject(R.id.name)
        public TextView name;
        @ViewInject(R.id.ratingBar)
        public RatingBar ratingBar;
        @ViewInject(R.id.distance)
        public TextView distance;
        @ViewInject(R.id.tag1)
        public TextView tag1;
        @ViewInject(R.id.tag2)
        public TextView tag2;
        @ViewInject(R.id.tag3)
        public TextView tag3;
        @ViewInject(R.id.pvNum)
        public TextView pvNum;
        @ViewInject(R.id.location)
        public ImageView loaction;
        @ViewInject(R.id.price)
        private TextView price;

        /**
         * Rebuilt on every setData so tag1 to tag3 are always visited in that order.
         */
        public List<TextView> textViews = new ArrayList<>();

        public ViewHolder(View view) {
            x.view().inject(this,view);
        }
        public void setData(final DriverSchoolEntity driverSchoolEntity){
            // The entity is stored in the name view's tag as well as in the holder field.
            name.setTag(driverSchoolEntity);
            this.driverSchoolEntity =driverSchoolEntity;
            x.image().bind(icon, driverSchoolEntity.getIcon(), ImageOptionFactory.getRoundOptions(R.mipmap.icon_default));
            name.setText(driverSchoolEntity.getName());
            //大于1千米显示千米，否则显示米
            double lat1 =((MainApplication)x.app()).latitude;
            double lng1 = ((MainApplication)x.app()).longitude;
            double lat2 = driverSchoolEntity.getLatitude();
            double lng2 = driverSchoolEntity.getLongitude();
            // The result is handled as metres: 1534.2 shows as "距离1.53km", 850 as "距离850.00m", and
            // exactly 1000 stays in metres as "距离1000.00m".
            double result = DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));

            if(result>1000){
                distance.setText("距离"+String.format("%.2f",result/1000)+"km");
            }else{
                distance.setText("距离"+String.format("%.2f",result)+"m");
            }
            // Both click handlers capture the entity passed to this call, so a recycled row opens
            // the school it currently shows.
            loaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //携带驾校信息跳转
                    Intent intent = new Intent(context, MapActivity.class);
                    intent.putExtra("driverSchoolEntity", driverSchoolEntity);
                    context.startActivity(intent);
                }
            });
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //携带驾校信息跳转
                    Intent intent = new Intent(context,MapActivity.class);
                    intent.putExtra("driverSchoolEntity", driverSchoolEntity);
                    context.startActivity(intent);
                }
            });
            //价格与成交量
            price.setText("￥"+driverSchoolEntity.getNewPrice()+"元");
            // The count is shown as stored. The rating set after it adds one to the stored star
            // value, so 3 is drawn as 4 stars.
            pvNum.setText("成交量:"+driverSchoolEntity.getPv());
            //驾校星级
            ratingBar.setStar(driverSchoolEntity.getStar()+1);
            //驾校标签
            textViews.clear();
            textViews.add(tag1);
            textViews.add(tag2);
            textViews.add(tag3);
            // All three tag views are hidden first so a recycled row does not keep tags from its
            // previous school.
            for(TextView view : textViews){
                view.setVisibility(View.GONE);
            }
            // A null tag list leaves all three hidden; with more than three tags only the first
            // three appear.
            if(driverSchoolEntity.getTags()!=null) {
                for (int i = 0; i < driverSchoolEntity.getTags().size() && i < textViews.size(); i++) {
                    // Each tag fills the next view in order, up to the three views.
                    textViews.get(i).setText(driverSchoolEntity.getTags().get(i).getName());
                    textViews.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
