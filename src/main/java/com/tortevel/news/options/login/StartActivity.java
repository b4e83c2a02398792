/*
 * Runs the splash screen: it animates the logo, checks the storage permission, and creates the app
 * directories only if that check returns true. threadTask looks up the news classification list
 * cached under its own URL. A cache hit schedules the jump to MainActivity. A miss fetches the
 * list and handles the result in onResponse: errcode 0 caches the list and schedules the jump, and
 * anything else shows the error message and closes. Every jump goes through one Handler, so
 * onDestroy can cancel a pending one.
 */
package com.tortevel.news.options.login;

import android.Manifest;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSON;
import com.tortevel.news.R;
import com.tortevel.news.model.general.BasicRes;
import com.tortevel.news.model.news.NewsClassificationRes;
import com.tortevel.news.options.MainActivity;
import com.tortevel.news.options.base.ParentActivity;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.ClientTask;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.service.permission.MaterialPermissions;
import com.tortevel.news.service.permission.RequestCode;
import com.tortevel.news.utils.FileUtil;
import com.tortevel.news.utils.ToastHelper;

/**
 * 启动页
 */
public class StartActivity extends ParentActivity {
    /**
     * This Handler holds the delayed jump to the main screen; keeping it in a field lets onDestroy
     * remove that jump.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void setupViews() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.start_in);
        findViewById(R.id.start_logo_ImageView).startAnimation(animation);

    }

    @Override
    protected void initialized() {
        //获取.存储权限(文件)
        boolean granted = MaterialPermissions.checkDangerousPermissions(this, RequestCode.CODE_WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //创建项目的sd卡目录
        if (granted) {
            // If permission is not granted at this point, none of these directories are created
            // here.
            FileUtil.createMoreDocuments(MobileApplication.TAG);
            FileUtil.createMoreDocuments(MobileApplication.LOG_FILEPATH);
            FileUtil.createMoreDocuments(MobileApplication.UPDATE_FILEPATH);
        }
    }

    @Override
    protected void threadTask() {
        // The request URL is used as the cache key; onResponse writes the list under the same key.
        String json = MobileApplication.getInstance().getCacheUtil().getAsString(RequestURL.getNewsClassificationUrl());
        // A null value means nothing is cached yet, so the list must be fetched before the main
        // screen opens.
        if (json == null) {
            MobileApplication.getInstance().getClientTask().setLoadingType(ClientTask.LoadingType.CUSTUM_PRIVATE);
            MobileApplication.getInstance().getClientTask()
                    .executeGet(TaskID.TASK_NEWS_CLASSIFICATION, RequestURL.getNewsClassificationUrl(), this);
        } else {
            toMainActivity();
        }
    }

    @Override
    public void onResponse(String response, Enum<?> reqId) {
        // The base handling runs first, before the body is parsed here.
        super.onResponse(response, reqId);
        // The body is a wrapper whose errcode decides the result, where 0 means success; its data
        // field is parsed again below.
        BasicRes basicRes = JSON.parseObject(response, BasicRes.class);
        if (basicRes.getErrcode() == 0) {
            NewsClassificationRes classificationRes = JSON.parseObject(basicRes.getData(), NewsClassificationRes.class);
            // Once this list is cached, later launches take the cached branch in threadTask and
            // skip the request.
            MobileApplication.getInstance().getCacheUtil().put(RequestURL.getNewsClassificationUrl(), classificationRes.getList());
            toMainActivity();
        } else {
            //分类获取失败时提示并关闭启动页，下次启动重新获取
            ToastHelper.getInstance()._toast(basicRes.getErrmsg());
            // The activity closes without opening the main screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        //离开启动页后不再跳转到主页
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //-------------------------------------------------------------------
    //  跳转到主页
    private void toMainActivity() {
        // The delay is 3 * 1000 = 3000 ms; the cached and fetched paths both wait this long.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(MainActivity.class);
                // Finishing the splash activity keeps it out of the back stack behind
                // MainActivity.
                finish();
            }
        }, 3 * 1000);
    }

}
