/*
 * Lets a student rate and review a coach for an order. The coach and order number come in as
 * extras, the star bar sets the score and its text label, the anonymity row toggles a flag, and
 * submit validates the input and posts it all to the comment endpoint. A successful post closes
 * the screen; a failed one shows a toast and keeps what was entered.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritix.ds.R;
import com.melritix.ds.net.UrlConstant;
import com.melritix.ds.view.RatingBar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_comment)
public class CommentActivity extends SimpleBaseActivity {

    @ViewInject(R.id.ratingBar)
    RatingBar ratingBar;

    @ViewInject(R.id.ratingContent)
    TextView ratingContent;

    @ViewInject(R.id.anonymity)
    RelativeLayout anonymity;

    @ViewInject(R.id.img_anonymity)
    ImageView img_anonymity;

    @ViewInject(R.id.comment)
    EditText comment;

    /**
     * Read from the intent in initExtra; coachId and outTradeNo are sent with the comment.
     */
    String coachName;
    String coachId;
    String outTradeNo;
    /**
     * Flipped by taps on the anonymity row and sent as-is with the comment.
     */
    boolean isAnonymity = false;
    /**
     * 0 means no star has been chosen yet and blocks submission.
     */
    int ratingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("评论");
    }

    @Override
    public void initExtra() {
        super.initExtra();
        coachName = intent.getStringExtra("coachName");
        coachId = intent.getStringExtra("coachId");
        outTradeNo = intent.getStringExtra("outTradeNo");
    }

    @Override
    protected void initView() {
        super.initView();

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int RatingCount) {
                CommentActivity.this.ratingCount = RatingCount;
                // Only 1 to 5 get a label; any other value is still stored but leaves the previous
                // text in place.
                switch (RatingCount) {
                    case 1:
                        ratingContent.setText("非常差");
                        break;
                    case 2:
                        ratingContent.setText("很差");
                        break;
                    case 3:
                        ratingContent.setText("一般");
                        break;
                    case 4:
                        ratingContent.setText("好");
                        break;
                    case 5:
                        ratingContent.setText("很好");
                        break;
                }
            }
        });
    }

    @Event(R.id.submit)
    private void submit(View view) {
        String content = comment.getText().toString().trim();
        // Length is counted after trimming, so ten characters is the minimum: "  short  " trims to
        // 5 characters and is rejected.
        if (content.length() < 10) {
            showToast(view, "评论要超过十个字哦！");
        } else if (ratingCount == 0) {
            showToast(view, "请点下星星进行评分哦！");
        } else {
            RequestParams requestParams = new RequestParams(UrlConstant.commentCreate);
            requestParams.addParameter("coachId", coachId);
            requestParams.addParameter("studentId", getStudent().getId());
            requestParams.addParameter("isAnonymity", isAnonymity);
            requestParams.addParameter("content", content);
            requestParams.addParameter("ratingCount", ratingCount);
            requestParams.addParameter("outTradeNo", outTradeNo);
            // The response body is not read, so any successful HTTP response counts as a submitted
            // review and closes the screen.
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    showToast("评价成功，谢谢您的参与!");
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The screen stays open with the text and rating intact, so the user can
                    // submit again.
                    showToast("评价失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Event(R.id.anonymity)
    private void anonymity(View view) {
        // Each tap flips the flag; the check mark uses INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        isAnonymity = !isAnonymity;
        if (isAnonymity) {
            img_anonymity.setVisibility(View.VISIBLE);
        } else {
            img_anonymity.setVisibility(View.INVISIBLE);
        }
    }
}
