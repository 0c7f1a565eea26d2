/*
 * Pages through a list of exam entities in a ViewPager. It builds a new ExamView for each position
 * the pager asks for and removes that view when the pager releases it. Each view gets its entity,
 * the shared listener and its own position. The view itself is returned as the page key, so
 * isViewFromObject only needs an identity check.
 */
package com.melritix.ds.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melritix.ds.model.ExamEntity;
import com.melritix.ds.view.ExamView;

import java.util.ArrayList;
import java.util.List;

public class ExamViewPager extends PagerAdapter{
    List<ExamEntity> examEntities = new ArrayList<ExamEntity>();
    Context context;
    ExamView.OnExamListener onExamListener;
    public ExamViewPager(List<ExamEntity> examEntities, Context context, ExamView.OnExamListener onExamListener){
        this.examEntities = examEntities;
        this.context = context;
        this.onExamListener = onExamListener;
    }

    @Override
    public int getCount() {
        return examEntities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ExamView examView = new ExamView(context);
        // Each page view carries its position as its id, so views in the container can be told
        // apart by id.
        examView.setId(position);
        container.addView(examView);
        examView.initData(examEntities.get(position),onExamListener,position);
        return examView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
