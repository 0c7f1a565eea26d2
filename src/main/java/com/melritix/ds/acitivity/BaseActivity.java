/*
 * Common base for the app's screens: it injects views, sets up the toolbar and status-bar tint,
 * then runs the subclass hooks initExtra, initData and initView in that fixed order. Subclasses
 * can therefore read extras in initData and use loaded fields in initView. It also keeps one
 * lazily built progress dialog, reads the logged-in student from preferences as JSON and can
 * refresh it from the server, and offers helpers for dialing, tip dialogs, toasts, snackbars and
 * in-app web pages. Resume and pause are reported to the analytics agent for every subclass.
 */
package com.melritix.ds.acitivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.melritix.ds.R;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.manager.SharePreMange;
import com.melritix.ds.manager.SystemBarTintManager;
import com.melritix.ds.model.StudentEntity;
import com.melritix.ds.net.UrlConstant;
import com.thefinestartist.finestwebview.FinestWebView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Filled by view injection; when the layout has no view with this id it stays null and the
     * toolbar setup below is skipped.
     */
    @ViewInject(R.id.common_toolbar)
    public Toolbar toolbar;
    /**
     * Built on the first showDialog call and reused afterwards, so repeated show and hide calls
     * share one dialog.
     */
    public MaterialDialog materialDialog;
    public SharePreMange sharePreMange;
    /**
     * The launching intent, cached by initExtra; subclasses call super.initExtra() first and then
     * read their extras from it.
     */
    public Intent intent;

    /**
     * Runs inside onCreate after initExtra and before initView.
     */
    protected abstract void initData();

    protected abstract void initView();

    /**
     * When true, the status bar is tinted with the primary drawable on KitKat and later.
     */
    protected abstract boolean isApplyKitKatTranslucency();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the content view and fills the annotated fields, so it has to come before
        // the toolbar check and before any hook touches a view.
        x.view().inject(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextAppearance(this, R.style.toolbartext);
        }
        sharePreMange = SharePreMange.getInstace(x.app());
        if (this.isApplyKitKatTranslucency()) {
            setSystemBarTintDrawable(getResources().getDrawable(R.drawable.sr_primary));
        }
        // This order is relied on by subclasses: extras are read first, then data is loaded, then
        // views are wired.
        this.initExtra();
        this.initData();
        this.initView();
    }

    public void initExtra() {
        intent = getIntent();
    }

    public void startActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    protected void showDialog() {
        // Building the dialog with show() displays it at once; later calls only show the same
        // instance again.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0).progressIndeterminateStyle(true).widgetColorRes(R.color.sr_color_primary)
                    .show();
        } else {
            materialDialog.show();
        }
    }

    protected void hideDialog() {
        // Does nothing when no dialog was ever created, so failure paths can call it
        // unconditionally.
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }

    protected void setSystemBarTintDrawable(Drawable tintDrawable) {
        // Tinting is only attempted on KitKat and later; older versions keep the default status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager mTintManager;
            // create manager
            mTintManager = new SystemBarTintManager(this);
            // tint the status bar when a drawable is given, otherwise switch tinting off
            if (tintDrawable != null) {
                mTintManager.setStatusBarTintEnabled(true);
                mTintManager.setTintDrawable(tintDrawable);
            } else {
                mTintManager.setStatusBarTintEnabled(false);
                mTintManager.setTintDrawable(null);
            }
        }
    }

    /**
     * Login state is simply a non-empty string stored under the LOGIN key.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(SharePreMange.getInstace(this).getString(SharePreKey.LOGIN));
    }

    /**
     * Parses the stored LOGIN JSON into a student; with nothing stored it returns a new empty
     * StudentEntity rather than null.
     */
    public StudentEntity getStudent() {
        String json = SharePreMange.getInstace(this).getString(SharePreKey.LOGIN);
        if (!TextUtils.isEmpty(json)) {
            StudentEntity studentEntity = JSON.parseObject(json, StudentEntity.class);
            return studentEntity;
        } else {
            return new StudentEntity();
        }
    }

    /**
     * Fetches the student by id and, on success, overwrites the stored LOGIN JSON with the
     * response's result field, so later getStudent calls see the fresh data. Errors, cancellation
     * and a body without result leave the stored copy unchanged.
     */
    public void updateStudent() {
        StudentEntity studentEntity = getStudent();
        if (studentEntity != null) {
            RequestParams requestParams = new RequestParams(UrlConstant.student + studentEntity.getId());
            x.http().get(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String json = jsonObject.getString("result");
                        SharePreMange.getInstace(x.app()).putString(SharePreKey.LOGIN, json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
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

    public void makingCall(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * No button callbacks are set, so neither button triggers any action beyond the dialog itself.
     */
    public void showTipDialog(String content) {
        new MaterialDialog.Builder(this)
                .title(R.string.tip)
                .content(content)
                .negativeText("确定")
                .positiveText("取消")
                .negativeColorRes(R.color.sr_color_primary)
                .positiveColorRes(R.color.sr_color_primary)
                .show();

    }

    /**
     * The snackbar variant needs a view to anchor to; null or empty messages are dropped without
     * showing anything.
     */
    protected void showToast(View view, String msg) {
        if (msg != null && !TextUtils.isEmpty(msg)) {
            Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Same rule as above, shown as a toast tied to this activity.
     */
    protected void showToast(String msg) {
        if (msg != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the URL in the in-app browser in the app's colours, with the address line and default
     * menu shown.
     */
    protected void showWebViewActivity(String url) {
        new FinestWebView.Builder(this)
                .statusBarColorRes(R.color.sr_color_primary)
                .toolbarColorRes(R.color.sr_color_primary)
                .swipeRefreshColorRes(R.color.orage)
                .iconDefaultColorRes(R.color.white)
                .progressBarColorRes(R.color.orage)
                .titleColorRes(R.color.white)
                .urlColorRes(R.color.white)
                .menuColorRes(R.color.white)
                .show(url);
    }

    /**
     * Same browser styling, but with the URL line and the menu icon hidden and a fixed title size.
     */
    protected void showWebViewLocalActivity(String url) {
        new FinestWebView.Builder(this)
                .statusBarColorRes(R.color.sr_color_primary)
                .toolbarColorRes(R.color.sr_color_primary)
                .swipeRefreshColorRes(R.color.orage)
                .iconDefaultColorRes(R.color.white)
                .progressBarColorRes(R.color.orage)
                .showUrl(false)
                .titleSizeRes(R.dimen.textsize_16)
                .titleColorRes(R.color.white)
                .urlColorRes(R.color.white)
                .menuColorRes(R.color.white)
                .showIconMenu(false)
                .show(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the call in onPause so every subclass screen is counted by the analytics
        // agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
