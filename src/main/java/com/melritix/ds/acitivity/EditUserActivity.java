/*
 * Fills a form from the cached student and posts the edited user name, real name and sex to the
 * studentUpdate URL. A progress dialog brackets the request and is hidden in both callbacks. On
 * success the server's reply replaces the cached student under LOGIN and the screen closes. On
 * failure only the message is shown, and the cached student stays as it was. Logout empties LOGIN,
 * after which MainApplication.isLogin() reports false.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.melritix.ds.R;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.model.StudentEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IObjectDataListener;
import com.melritix.ds.net.UrlConstant;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Edits the student's user name, real name and sex through the server, or logs out.
 */
@ContentView(R.layout.activity_edit_user)
public class EditUserActivity extends SimpleBaseActivity {

    @ViewInject(R.id.username)
    private EditText username;
    @ViewInject(R.id.realname)
    private EditText realname;
    @ViewInject(R.id.sex)
    private RadioGroup sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("个人资料");
    }

    @Override
    protected void initView() {
        super.initView();
        // The form is prefilled from the cached student, so what the user sees is the last copy
        // the server returned.
        StudentEntity studentEntity = getStudent();
        username.setText(studentEntity.getUsername());
        realname.setText(studentEntity.getRealname());
        // Sex 0 is male, as the drawer header shows it.
        sex.check(studentEntity.getSex() == 0 ? R.id.sex_male : R.id.sex_female);
    }

    @Event(R.id.save)
    private void save(View view) {
        String mUsername = username.getText().toString().trim();
        // The user name is checked only after trimming, so a name of only spaces is refused before
        // any request is made. The real name is allowed to be empty.
        if (TextUtils.isEmpty(mUsername)) {
            showToast("用户名不能为空");
            return;
        }
        showDialog();
        RequestParams params = new RequestParams(UrlConstant.studentUpdate);
        // The id comes from the cached student rather than the form, so the update always targets
        // the record held under LOGIN.
        params.addParameter("id", getStudent().getId());
        params.addParameter("username", mUsername);
        params.addParameter("realname", realname.getText().toString().trim());
        // This uses the same mapping as initView: the male button sends 0 and any other checked id
        // sends 1.
        params.addParameter("sex", sex.getCheckedRadioButtonId() == R.id.sex_male ? 0 : 1);
        HttpClient.getInstance(this).post2ObjectData(params, new IObjectDataListener<StudentEntity>() {
            @Override
            public void onSuccess(StudentEntity result) {
                hideDialog();
                // The server's reply is stored, not the form values, so the cache holds whatever
                // the server actually saved.
                sharePreMange.putString(SharePreKey.LOGIN, JSON.toJSONString(result));
                showToast("保存成功");
                finish();
            }

            @Override
            public void onFailure(String msg) {
                hideDialog();
                showToast(msg);
            }
        }, StudentEntity.class);
    }

    @Event(R.id.logout)
    private void logout(View view) {
        // Writing an empty string is enough to log out, because isLogin() and getStudent() treat
        // an empty LOGIN value as logged out.
        sharePreMange.putString(SharePreKey.LOGIN, "");
        finish();
    }
}
