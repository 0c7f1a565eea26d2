/*
 * Shows one coach's details and student comments, and dials the coach on request. Inside the base
 * onCreate, initExtra reads the CoachEntity passed in the intent, initData requests that coach's
 * details by id, and initView fills the header from the passed entity. The response replaces
 * coachEntity and supplies the HTML description and the comment list.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritix.ds.R;
import com.melritix.ds.adapter.CommentAdapter;
import com.melritix.ds.manager.ImageOptionFactory;
import com.melritix.ds.model.CoachEntity;
import com.melritix.ds.model.CommentEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IObjectDataListener;
import com.melritix.ds.net.UrlConstant;
import com.melritix.ds.view.FullyLinearLayoutManager;
import com.melritix.ds.view.RatingBar;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_coach)
public class CoachActivity extends SimpleBaseActivity {
    @ViewInject(R.id.icon)
    ImageView icon;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.des)
    TextView des;
    @ViewInject(R.id.studentNum)
    TextView studentNum;
    @ViewInject(R.id.passRate)
    TextView passRate;
    @ViewInject(R.id.coachAge)
    TextView coachAge;
    @ViewInject(R.id.ratingBar)
    RatingBar ratingBar;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.coach_item_line)
    View coach_item_line;

    /**
     * Starts as the intent's copy and is replaced by the detail response; the phone button uses
     * whichever copy is current.
     */
    CoachEntity coachEntity;

    /**
     * Taken from the detail response; nothing is attached to the list until that response arrives.
     */
    List<CommentEntity> commentEntities;
    CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("教练详情");
    }

    @Override
    protected void initData() {
        super.initData();
        showDialog();
        RequestParams requestParams = new RequestParams(UrlConstant.coachDetail + coachEntity.getId());
        HttpClient.getInstance(this).get2ObjectData(requestParams, new IObjectDataListener<CoachEntity>() {
            @Override
            public void onSuccess(CoachEntity result) {

                coachEntity = result;
                commentEntities = result.getComments();
                // The description arrives as HTML and is rendered with Html.fromHtml.
                des.setText(Html.fromHtml(coachEntity.getDes()));

                // A new adapter and layout manager are built for each successful response.
                commentAdapter = new CommentAdapter();
                commentAdapter.setCommentEntities(commentEntities);

                FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(CoachActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(commentAdapter);

                hideDialog();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the header from the intent stays and the comment list stays empty.
                hideDialog();
            }
        }, CoachEntity.class);
    }

    @Override
    protected void initView() {
        super.initView();
        x.image().bind(icon, coachEntity.getIcon(), ImageOptionFactory.getCircular(R.mipmap.icon_default));
        name.setText(coachEntity.getName());
        int rate;
        // Equal counts give 100 percent outright, which also covers a coach with 0 of 0 students
        // passed without dividing by zero.
        if (coachEntity.getVolume() == coachEntity.getOnePass()) {
            rate = 100;
        } else {
            // Otherwise, for example, 7 first-time passes out of 9 students gives 700 / 9 = 77,
            // truncated toward zero; the 100L keeps the multiplication in long arithmetic.
            rate = (int) ((coachEntity.getOnePass() * 100L) / (coachEntity.getVolume()));
        }
        passRate.setText("通过率:" + rate + "%");
        coachAge.setText("教龄:" + coachEntity.getCoachAge());
        studentNum.setText("累计培训学员:" + coachEntity.getVolume());
        ratingBar.setStar(coachEntity.getRatingCount());
        coach_item_line.setVisibility(View.GONE);
    }

    @Override
    public void initExtra() {
        super.initExtra();
        // The coach must arrive under this key, because both the header and the detail request
        // read it.
        coachEntity = (CoachEntity) intent.getSerializableExtra("coachEntity");
    }

    /**
     * Bound to clicks on the tel view; dials the phone number of the current coach.
     */
    @Event(R.id.tel)
    private void makingTel(View view) {
        makingCall(coachEntity.getPhone());
    }
}
