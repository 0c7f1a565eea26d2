/*
 * Lists exam questions for selection, each row showing a one-based number, the question text and
 * an icon for the question kind. getView reuses rows through a ViewHolder kept in the view tag.
 * ViewHolder.setData picks the icon from the entity's answer value and whether it has a third
 * option.
 */
package com.melritix.ds.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritix.ds.R;
import com.melritix.ds.model.ExamEntity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ExamChooseAdapter extends BaseAdapter {
    /**
     * Held as given by the constructor and read by position on every bind.
     */
    List<ExamEntity> examEntities;
    Context context;
    private final LayoutInflater mInflater;
    public ExamChooseAdapter(List<ExamEntity> examEntities,Context context){
        this.examEntities = examEntities;
        this.context = context;
        mInflater = LayoutInflater.from(x.app());
    }
    public class ViewHolder {
        ExamEntity examEntity;
        @ViewInject(R.id.examIndex)
        private TextView examIndex;
        @ViewInject(R.id.exam)
        private TextView exam;
        @ViewInject(R.id.examType)
        private ImageView examType;
        public ViewHolder(View view) {
            x.view().inject(this,view);
        }
        public void setData(int position){
            examEntity = examEntities.get(position);
            // Numbers start at 1, so position 0 shows "1".
            examIndex.setText(String.valueOf(position+1));
            exam.setText(examEntity.getQuestion());
            // An answer value of 4 or less is single choice. It gets the true/false icon when
            // there is no third option and the single-choice icon otherwise. Larger values get the
            // multiple-choice icon: answer "7" gives ques_more, and answer "2" with an empty item3
            // gives ques_if.
            if(isSingleChoice()){
                if(isTFNG()){
                    examType.setImageResource(R.mipmap.ques_if);
                }else{
                    examType.setImageResource(R.mipmap.ques_single);
                }
            }else{
                examType.setImageResource(R.mipmap.ques_more);
            }
        }
        private boolean isSingleChoice(){
            // Integer.valueOf throws NumberFormatException for a non-numeric answer.
            return Integer.valueOf(examEntity.getAnswer())<=4;
        }
        private boolean isTFNG(){
            // An empty or null item3 counts as having no third option.
            return TextUtils.isEmpty(examEntity.getItem3());
        }
    }

    @Override
    public int getCount() {
        return examEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return examEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.examchoose_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }
}
