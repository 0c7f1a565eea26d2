/*
 * Binds comment records to rows showing the commenter's avatar, a name that includes the coach
 * commented on, the time and the text, with an optional delete button. The owner turns the delete
 * button on through needShowDelButton and supplies its click listener through listener. Each
 * button carries its row position in its tag so that listener can tell which comment to act on.
 * setCommentEntities replaces the data and redraws every row.
 */
package com.melritix.ds.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritix.ds.R;
import com.melritix.ds.manager.ImageOptionFactory;
import com.melritix.ds.model.CommentEntity;
import com.melritix.ds.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommentAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every delete button; only rows bound while it is non-null get it attached.
     */
    public View.OnClickListener listener;
    List<CommentEntity> commentEntities;
    public boolean needShowDelButton = false;

    public CommentAdapter(){
        commentEntities = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.comment_list_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return commentEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CommentEntity commentEntity;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.del)
        Button del;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
        @ViewInject(R.id.icon)
        ImageView icon;
        @ViewInject(R.id.time)
        TextView time;
        @ViewInject(R.id.comment)
        TextView comment;
        public void setViewHolder(int position) {
            commentEntity = commentEntities.get(position);
            // An empty or null icon URL falls back to a fixed local image instead of loading.
            if(!TextUtils.isEmpty(commentEntity.getStudentIcon())){
                x.image().bind(icon, commentEntity.getStudentIcon(), ImageOptionFactory.getDefault(R.mipmap.icon_default));
            }else{
                icon.setImageResource(R.mipmap.icon_male);
            }
            // Anonymous comments hide the student's username but still name the coach.
            if(commentEntity.isAnonymity()){
                name.setText("匿名用户【评价"+commentEntity.getCoachName()+"教练】");
            }else{
                name.setText(commentEntity.getStudentUsername()+"【评价"+commentEntity.getCoachName()+"教练】");
            }

            time.setText(TimeUtils.longToString(commentEntity.getTimestamp()));
            comment.setText(commentEntity.getContent());
            if(!needShowDelButton){
                del.setVisibility(View.INVISIBLE);
            }else{
                if(listener!=null){
                    // The position tag lets the shared listener find which comment's button was
                    // pressed.
                    del.setTag(position);
                    del.setOnClickListener(listener);
                }
            }
        }
    }

    public void setCommentEntities(List<CommentEntity> commentEntities) {
        this.commentEntities = commentEntities;
        notifyDataSetChanged();
    }
}
