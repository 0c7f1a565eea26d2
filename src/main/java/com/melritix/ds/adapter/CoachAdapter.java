/*
 * Binds coach records to list rows showing photo, name, first-pass rate, years of teaching,
 * trainee count and a star rating, and reports row taps through an item-click callback. Each row's
 * position goes into its view tag during binding. The single adapter-level onClick then passes it
 * to the registered OnRecyclerViewItemClickListener. The dataType field decides whether the phone
 * icon is hidden or dials the coach, which needs the public context field set beforehand.
 */
package com.melritix.ds.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritix.ds.R;
import com.melritix.ds.fragment.CoachListFragment;
import com.melritix.ds.manager.ImageOptionFactory;
import com.melritix.ds.model.CoachEntity;
import com.melritix.ds.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CoachAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Replaced wholesale by setCoachEntities; rows read it by position at bind time.
     */
    List<CoachEntity>coachEntities=new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public int dataType;
    public Context context;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.coach_list_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter itself listens on every row; the position comes from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setViewHolder(position);
        ((ViewHolder) holder).itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is registered are ignored.
        if (mOnItemClickListener != null) {

            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public int getItemCount() {
        return coachEntities.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        CoachEntity coachEntity;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.passRate)
        TextView passRate;
        @ViewInject(R.id.coachAge)
        TextView coachAge;
        @ViewInject(R.id.studentNum)
        TextView studentNum;
        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
        @ViewInject(R.id.icon)
        ImageView icon;
        @ViewInject(R.id.ratingBar)
        RatingBar ratingBar;
        @ViewInject(R.id.iv_tel)
        ImageView ivTel;
        public void setViewHolder(int position) {
            coachEntity=coachEntities.get(position);
            x.image().bind(icon,coachEntity.getIcon(), ImageOptionFactory.getCircular(R.mipmap.default_circular));
            name.setText(coachEntity.getName());
            // The rate is the share of trainees who passed first time, in whole percent: 45 of 60
            // gives 4500/60 = 75. Equal counts, including 0 and 0, skip the division and show 100.
            // The 100L literal makes the product long arithmetic before dividing.
            int rate = 0;
            if(coachEntity.getVolume() == coachEntity.getOnePass()){
                rate = 100;
            } else{
                rate = (int)(coachEntity.getOnePass()*100L/coachEntity.getVolume());
            }
            passRate.setText("通过率:"+rate+"%");
            coachAge.setText("教龄:"+coachEntity.getCoachAge()+"年");
            studentNum.setText("累计培训学员:"+coachEntity.getVolume());
            ratingBar.setStar(coachEntity.getRatingCount());
            // Coaches listed by driving school get their phone icon hidden; other data types make
            // it dial the coach's number.
            if(dataType==CoachListFragment.GETCOACHBYDRIVERSCHOOLID){
                ivTel.setVisibility(View.INVISIBLE);
            }else{
                ivTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's coachEntity at click time, so it dials the coach
                        // bound to the row when tapped.
                        makingCall(coachEntity.getPhone());

                    }
                });
            }
        }
    }

    public void setCoachEntities(List<CoachEntity> coachEntities) {
        // The caller's list is kept as given, and every row is redrawn.
        this.coachEntities = coachEntities;
        notifyDataSetChanged();
    }
    //打开拨号界面
    public void makingCall(String phone){
        // ACTION_DIAL opens the dialer with the number filled in without placing the call.
        // NEW_TASK allows starting from a non-activity context. The context field must be set
        // before this runs.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
