/*
 * Sends the text typed into the feedback box to the feedback endpoint as a POST, adding the
 * logged-in student's phone when there is one. A progress dialog covers the request. Success
 * closes the screen, while failure leaves it open with the text still in place.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melritix.ds.R;
import com.melritix.ds.net.UrlConstant;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_feed_back)
public class FeedBackActivity extends SimpleBaseActivity {
    @ViewInject(R.id.feedback)
    EditText feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("用户反馈");
    }


    /**
     * Click handler for the submit button, bound by id through xUtils event injection.
     */
    @Event(R.id.submit)
    private void submit(View view) {
        // Trimming first means input of only spaces counts as empty and gets a prompt before any
        // request is made.
        String content = feedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入点意见哦");
        } else {
            showDialog();
            RequestParams param = new RequestParams(UrlConstant.feedback);
            param.addParameter("feedback", content);

            // Feedback is accepted without an account, and the phone parameter is added only for a
            // logged-in student.
            if(isLogin()){
                param.addParameter("phone",getStudent().getPhone());
            }

            x.http().post(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    showToast("反馈成功，谢谢您的参与!");
                    finish();
                    hideDialog();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    showToast("反馈失败");
                    hideDialog();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }
}
