/*
 * Checks the phone and password fields in a fixed order and stops at the first problem with a
 * toast. In order: the phone must be non-empty, the phone must pass TextFormatUtils.isMobileNO,
 * and the password must be non-empty. Only after all three pass does it show the dialog and post
 * both values to the login URL. On failure the server's message is shown and nothing is written to
 * the preferences.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.melritix.ds.R;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.model.StudentEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IObjectDataListener;
import com.melritix.ds.net.UrlConstant;
import com.melritix.ds.utils.TextFormatUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Logs in with phone and password. The student the server returns is kept as JSON under
 * SharePreKey.LOGIN, which isLogin() and getStudent() read.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends SimpleBaseActivity {

    @ViewInject(R.id.phone)
    private EditText phone;
    @ViewInject(R.id.password)
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("登录");
    }

    @Event(R.id.login)
    private void login(View view) {
        // Both fields are trimmed, so surrounding spaces are never sent, and a password of only
        // spaces counts as empty.
        String mPhone = phone.getText().toString().trim();
        String mPassword = password.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            showToast("手机号码不能为空");
        } else if (!TextFormatUtils.isMobileNO(mPhone)) {
            showToast("手机号码格式错误");
        } else if (TextUtils.isEmpty(mPassword)) {
            showToast("密码不能为空");
        } else {
            // The dialog is shown only once validation has passed, and each callback hides it
            // first so it never stays on screen.
            showDialog();
            RequestParams params = new RequestParams(UrlConstant.login);
            params.addParameter("phone", mPhone);
            params.addParameter("password", mPassword);
            HttpClient.getInstance(this).post2ObjectData(params, new IObjectDataListener<StudentEntity>() {
                @Override
                public void onSuccess(StudentEntity result) {
                    hideDialog();
                    sharePreMange.putString(SharePreKey.LOGIN, JSON.toJSONString(result));
                    showToast("登录成功");
                    // Closing the screen after saving returns the user to the caller, which can
                    // read the new login state.
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    hideDialog();
                    showToast(msg);
                }
            }, StudentEntity.class);
        }
    }
}
