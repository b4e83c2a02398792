package com.tortevel.news.options.base;

import android.content.pm.PackageManager;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Response;
import com.jiongbull.jlog.JLog;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.permission.IMaterialPermissionsResult;
import com.tortevel.news.service.permission.MaterialPermissions;

/**
 * Activity 基类
 */

public abstract class BasicActivity extends AppCompatActivity implements Response.Listener<String>, IMaterialPermissionsResult {

    private IMaterialPermissionsResult iMaterialPermissionsResult;

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels requests queued under this activity's class name, so their callbacks do not run
        // once the activity is stopped.
        MobileApplication.getInstance().getClientTask().cancelPendingRequests(getClass().getName());
    }

    /**
     * Subclasses must call super so the shared loading view is dismissed for every response.
     */
    @CallSuper
    @Override
    public void onResponse(String response, Enum<?> reqId) {
        JLog.json(MobileApplication.TAG, response);
        MobileApplication.getInstance().getClientTask().cancelLoadingView();
    }

    /**
     * 申请6.0权限的回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read, so each request is expected to ask for one permission. On
        // success the delegate is notified if one is set; otherwise nothing happens. An interrupted
        // request delivers no results and changes nothing.
        if (grantResults.length == 0) {
            return;
        }
        if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
            //用户同意授权
            if(iMaterialPermissionsResult != null) {
                iMaterialPermissionsResult.onPermissionResultSuccess();
            }
        } else {
            //用户拒绝授权
            MaterialPermissions.permissionsMessage(this, permissions[0]);
        }
    }

    @Override
    public void onPermissionResultSuccess() {

    }

    public IMaterialPermissionsResult getIMaterialPermissionsResult() {
        return iMaterialPermissionsResult;
    }

    public void setIMaterialPermissionsResult(IMaterialPermissionsResult iMaterialPermissionsResult) {
        this.iMaterialPermissionsResult = iMaterialPermissionsResult;
    }
}
