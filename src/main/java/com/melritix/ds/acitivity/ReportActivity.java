/*
 * Report form. It reads the reported party's id and name from the launching intent and shows the
 * name. On submit it posts the trimmed feedback text with that id and name, plus the logged-in
 * student's phone, to the report URL through xUtils HTTP.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melritix.ds.R;
import com.melritix.ds.net.UrlConstant;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_report)
public class ReportActivity extends SimpleBaseActivity {

    @ViewInject(R.id.feedback)
    EditText feedback;

    @ViewInject(R.id.report_name)
    TextView report_name;

    /**
     * Intent extra keys that a launching screen must use to pass the reported id and name.
     */
    public static String REPORTID = "reportId";
    public static String REPORTNAME = "name";

    private String mReportId;
    private String mReportName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("举报反馈");

        mReportId = getIntent().getStringExtra(REPORTID);
        mReportName = getIntent().getStringExtra(REPORTNAME);

        report_name.setText("被举报人:"+mReportName);

    }

    @Event(R.id.submit)
    private void submit(View view) {

        final String mfeedback = feedback.getText().toString().trim();

        // Text that is empty after trimming only shows a toast; no request is made.
        if(TextUtils.isEmpty(mfeedback)) {
            showToast("请输入点举报内容");
        }else {
            showDialog();


            RequestParams params = new RequestParams(UrlConstant.report);
            params.addParameter("feedback" ,mfeedback);
            params.addParameter("reportName" ,mReportName);
            params.addParameter("reportId" ,mReportId);

            // The phone parameter is added only for logged-in users, so anonymous reports omit it.
            if(isLogin()){
                params.addParameter("phone" ,getStudent().getPhone());
            }


            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    // Any reply reaching onSuccess counts as success, since the body is not
                    // inspected; the screen then closes.
                    showToast("举报成功，谢谢您的参与!");
                    finish();
                    hideDialog();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On error the screen stays open with the text kept, so the user can submit
                    // again.
                    showToast("举报失败,请检查网络");
                    hideDialog();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
