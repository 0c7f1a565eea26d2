package com.melritix.ds;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.manager.SharePreMange;
import com.melritix.ds.model.StudentEntity;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Sets up xUtils and the database of wrong questions, and holds the last known location. The
 * location starts from the one saved by MainActivity, so distances work before a new fix.
 */
public class MainApplication extends Application {
    public DbManager.DaoConfig daoConfig;
    public double latitude;
    public double longitude;
    public float radius;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG);
        daoConfig = new DbManager.DaoConfig()
                .setDbName("ds.db")
                .setDbVersion(1);
        SharePreMange sharePreMange = SharePreMange.getInstace(this);
        String lat = sharePreMange.getString(SharePreKey.LATITUDE);
        String lng = sharePreMange.getString(SharePreKey.LONGITUDE);
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
        }
    }

    /**
     * Logged in means the LOGIN preference holds the cached student JSON.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(SharePreMange.getInstace(this).getString(SharePreKey.LOGIN));
    }

    /**
     * Never null: an empty StudentEntity when logged out.
     */
    public StudentEntity getStudent() {
        String json = SharePreMange.getInstace(this).getString(SharePreKey.LOGIN);
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, StudentEntity.class);
        } else {
            return new StudentEntity();
        }
    }
}
