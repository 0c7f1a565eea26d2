/*
 * Entry screen for exam practice, with click handlers bound by xUtils @Event. Three buttons start
 * ExamActivity with the exam type and a collection name of "random", "exam" or "error". Three help
 * buttons open local asset pages through showWebViewLocalActivity, and a fourth opens the
 * traffic-sign screen.
 */
package com.melritix.ds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melritix.ds.R;
import com.melritix.ds.acitivity.ExamActivity;
import com.melritix.ds.acitivity.TrafficSignTopActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fragment_exam_home)
public class ExamHomeFragment extends BaseFragment {

    /**
     * Stays 0 when the fragment has no arguments, and becomes 1 when the arguments exist but have
     * no "examType".
     */
    private int examType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            examType = getArguments().getInt("examType", 1);
        }
    }

    @Event(R.id.random)
    private void random(View view) {
        startExam("random");
    }

    @Event(R.id.exam)
    private void exam(View view) {
        startExam("exam");
    }

    @Event(R.id.error)
    private void error(View view) {
        startExam("error");
    }

    /**
     * Every exam button goes through this method, so ExamActivity always receives both extras.
     */
    private void startExam(String examCollection) {
        Intent intent = new Intent(getActivity(), ExamActivity.class);
        intent.putExtra("examType", examType);
        intent.putExtra("examCollection", examCollection);
        startActivity(intent);
    }

    @Event(R.id.exam_help_1)
    private void exam_help_1(View view) {
        showWebViewLocalActivity("file:///android_asset/web/detail/kaoshixiangmu.html");
    }

    @Event(R.id.exam_help_2)
    private void exam_help_2(View view) {
        showWebViewLocalActivity("file:///android_asset/web/detail/kaochangguifan.html");
    }

    @Event(R.id.exam_help_3)
    private void exam_help_3(View view) {
        Intent intent = new Intent(getActivity(), TrafficSignTopActivity.class);
        startActivity(intent);
    }

    @Event(R.id.exam_help_4)
    private void exam_help_4(View view) {
        showWebViewLocalActivity("file:///android_asset/web/detail/weiguikoufen.html");
    }
}
