/*
 * Sets up services for the whole process when the app starts and makes them reachable through a
 * static instance. onCreate stores that instance and creates the local broadcast manager, a
 * private preferences file named after TAG, and one ClientTask on the application context. When
 * caching is on, it also opens a 10 MB disk cache in a "data" cache directory, then sets up
 * logging, toasts, sharing and push. The getters return these objects, so they are only set after
 * onCreate has run. exitApp closes the cache and ends the process.
 */
package com.tortevel.news.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyLog;
import com.jiongbull.jlog.JLog;
import com.tortevel.news.utils.AppUtil;
import com.tortevel.news.utils.CacheUtil;
import com.tortevel.news.utils.FileUtil;
import com.tortevel.news.utils.ToastHelper;
import com.tortevel.news.utils.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 *
 * 系统环境配置
 *
 */
public class MobileApplication extends Application {

    /*TAG*/
    public static final String TAG              = "TortevelNews";
    /*UPDATE_FILEPATH*/
    public static final String UPDATE_FILEPATH  = TAG + File.separator + "Update";
    /*LOG_FILEPATH*/
    public static final String LOG_FILEPATH     = TAG + File.separator + "Log";
    /*APP MobileApplication*/
    private static      MobileApplication mobileApplication;
    /*是否需要使用缓存*/
    private boolean             use_cache   = true;
    /*DiskLruCache*/
    private DiskLruCache        mDiskLruCache;
    /*CacheUtil*/
    private CacheUtil           cacheUtil;
    /*ClientTask*/
    private ClientTask          clientTask;
    /*LocalBroadcastManager*/
    private LocalBroadcastManager broadcastManager;
    /*ActivityManager activityManager*/
    private ActivityManager activityManager;
    /*SharedPreferences*/
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so any code later in onCreate that calls getInstance gets this object.
        mobileApplication = this;
        broadcastManager = LocalBroadcastManager.getInstance(this);
        preferences = this.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // The application context lets the request queue live for the whole process without
        // holding onto any Activity.
        clientTask = new ClientTask(this.getApplicationContext());
        activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // is need cache
        if (use_cache) {
            cacheUtil = CacheUtil.get(this);
            try {
                // get cache
                File cacheDir = FileUtil.getDiskCacheDir(this, "data");
                FileUtil.mkdir(cacheDir);
                // The app version code is the cache version, so a cache written by another version
                // is thrown away when opened. valueCount 1 means one value per key, and the size
                // limit is 1024 * 1024 * 10 = 10,485,760 bytes.
                mDiskLruCache = DiskLruCache.open(
                        // get cache
                        cacheDir,
                        // get app version code
                        AppUtil.getVersionCode(this),
                        // set valueCount
                        1,
                        // 10M
                        1024 * 1024 * 10);
            } catch (IOException e) {
                // On failure only the stack trace is printed. mDiskLruCache stays null, so
                // getDiskLruCache returns null and exitApp skips closing it.
                e.printStackTrace();
            }
        }
        // JLOG
        JLog.init(this).setDebug(BuildConfig.DEBUG);
        // log
        VolleyLog.DEBUG = BuildConfig.DEBUG;
        // 初始化Toast
        ToastHelper.getInstance().init(this);
        // 初始化ShareSDK
        ShareSDK.initSDK(this);
        //极光初始化
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        // Push debug mode is set from BuildConfig.DEBUG just above, before init, so the flag
        // applies from the start. In this build it is false.
        JPushInterface.init(this);
    }

    /**
     * getInstance
     */
    public static synchronized MobileApplication getInstance() {
        // Returns null if called before onCreate has stored the instance.
        return mobileApplication;
    }

    /**
     * 退出应用
     */
    public void exitApp(Context context) {
        if (use_cache && mDiskLruCache != null) {
            try {
                // Closing writes out the cache state before the process is killed. An IOException
                // here is printed and the exit still goes ahead.
                mDiskLruCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        activityManager.restartPackage(context.getPackageName());
        // Ends the process at once. No lifecycle callbacks run afterward, so anything that must be
        // saved has to be saved before this call.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public ClientTask getClientTask() {
        return clientTask;
    }

    public DiskLruCache getDiskLruCache() {
        return mDiskLruCache;
    }

    public CacheUtil getCacheUtil() {
        return cacheUtil;
    }

    public LocalBroadcastManager getBroadcastManager() {
        return broadcastManager;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
