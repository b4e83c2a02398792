/*
 * Base for fragments that issue network requests. It registers itself for request errors when
 * started, cancels its pending requests when stopped, and turns each successful reply into either
 * a toast or a call to the subclass. A reply goes through onResponse(String, Enum), which parses
 * the common envelope, records errcode and errmsg in fields, and passes only the data part to the
 * abstract onResponse(Enum, String) when the code is not one of the known failures. Subclasses can
 * read getStatusCode() inside their handler because the field is set before dispatch.
 */
package com.tortevel.news.options.base;

import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiongbull.jlog.JLog;
import com.tortevel.news.R;
import com.tortevel.news.model.general.BasicRes;
import com.tortevel.news.service.ClientTask;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.permission.IMaterialPermissionsResult;
import com.tortevel.news.utils.ToastHelper;

/**
 * Fragment 基类
 */

public abstract class BasicFragment extends Fragment implements Response.Listener<String>, ClientTask.ResponseErrorListener, IMaterialPermissionsResult {

    /**
     * Starts at -1 and keeps that value until the first reply arrives; request errors do not
     * change it.
     */
    private int statusCode = -1;
    private String errorMsg, response;
    private IMaterialPermissionsResult iMaterialPermissionsResult;


    /**
     * Empty hook called when a request fails, so subclasses can re-enable views they disabled
     * while the request was running.
     */
    public void recoveryDisableView() {

    }

    @Override
    public void onStart() {
        // Set again on each start, because it is a single setter on the shared client task that
        // every fragment built on this base also calls.
        MobileApplication.getInstance().getClientTask().setResponseErrorListener(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels using the concrete subclass's class name, not this base class's name.
        MobileApplication.getInstance().getClientTask().cancelPendingRequests(getClass().getName());
    }

    @CallSuper
    @Override
    public void onResponse(String response, Enum<?> reqId) {
        // Keeps the whole raw body for getResponse, while the subclass handler only receives the
        // data field.
        this.response = response;
        MobileApplication.getInstance().getClientTask().cancelLoadingView();
        JLog.json(MobileApplication.TAG, response);
        BasicRes res = JSON.parseObject(response, BasicRes.class);
        this.setStatusCode(res.getErrcode());
        this.setErrorMsg(res.getErrmsg());
        // Codes 1 to 28 end here with a toast and never reach the subclass. For example, errcode 0
        // falls to default and the subclass gets res.getData(). Code 5 also broadcasts
        // ACTION_LOGOUT before showing the token message.
        switch (getStatusCode()) {
            //异常处理
            case 1:
                ToastHelper.getInstance()._toast("参数错误");
                break;
            case 2:
                ToastHelper.getInstance()._toast("用户不存在");
                break;
            case 3:
                ToastHelper.getInstance()._toast("密码错误");
                break;
            case 4:
                ToastHelper.getInstance()._toast("修改密码失败");
                break;

            case 5:
                Intent intent = new Intent(BroadcastAction.ACTION_LOGOUT);
                MobileApplication.getInstance().getBroadcastManager().sendBroadcast(intent);
                ToastHelper.getInstance()._toast(R.string.token_invalid);
                break;

            case 6:
                ToastHelper.getInstance()._toast("获取验证码失败");
                break;

            case 7:
                ToastHelper.getInstance()._toast("注册失败");
                break;

            case 8:
                ToastHelper.getInstance()._toast("验证码失效");
                break;

            case 9:
                ToastHelper.getInstance()._toast("手机号已注册");
                break;


            case 10:
                ToastHelper.getInstance()._toast("登录失败");
                break;

            case 11:
                ToastHelper.getInstance()._toast("用户名/密码错误");
                break;

            case 12:
                ToastHelper.getInstance()._toast("用户锁定");
                break;

            case 13:
                ToastHelper.getInstance()._toast("用户不存在");
                break;

            case 14:
                ToastHelper.getInstance()._toast("用户退出失败");
                break;

            case 15:
                ToastHelper.getInstance()._toast("查询新闻类型失败");
                break;

            case 16:
                ToastHelper.getInstance()._toast("查询新闻失败");
                break;

            case 17:
                ToastHelper.getInstance()._toast("查询新闻详情失败");
                break;

            case 18:
                ToastHelper.getInstance()._toast("保存评论信息失败");
                break;

            case 19:
                ToastHelper.getInstance()._toast("新闻已收藏");
                break;

            case 20:
                ToastHelper.getInstance()._toast("新闻收藏失败");
                break;

            case 21:
                ToastHelper.getInstance()._toast("新闻未收藏");
                break;

            case 22:
                ToastHelper.getInstance()._toast("新闻取消收藏失败");
                break;

            case 23:
                ToastHelper.getInstance()._toast("查询评论列表失败");
                break;

            case 24:
                ToastHelper.getInstance()._toast("查询收藏列表失败");
                break;

            case 25:
                ToastHelper.getInstance()._toast("保存点赞失败");
                break;

            case 26:
                ToastHelper.getInstance()._toast("取消点赞失败");
                break;
            case 27:
                ToastHelper.getInstance()._toast("文章未点赞");
                break;
            case 28:
                ToastHelper.getInstance()._toast("Apk版本查询失败");
                break;

            default:
                // Calls the abstract overload, which differs from this method only in parameter
                // order, with the Enum first and the String second.
                onResponse(reqId,res.getData());
                break;
        }
    }

    protected abstract void onResponse(Enum<?> reqId,String response);


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // 无网络或超时时没有 networkResponse
        int statusCode = volleyError.networkResponse != null ? volleyError.networkResponse.statusCode : -1;
        // The local statusCode above shadows the field, so getStatusCode() still reports the last
        // successful reply's code after a failure; -1 here means there was no HTTP response, as
        // with no network or a timeout.
        recoveryDisableView();
        JLog.e(MobileApplication.TAG, "错误码：" + statusCode);
    }

    @CallSuper
    @Override
    public void onPermissionResultSuccess() {

    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Raw body of the most recent reply, or null before any reply.
     */
    public String getResponse() {
        return response;
    }

    public IMaterialPermissionsResult getIMaterialPermissionsResult() {
        return iMaterialPermissionsResult;
    }

    public void setIMaterialPermissionsResult(IMaterialPermissionsResult iMaterialPermissionsResult) {
        this.iMaterialPermissionsResult = iMaterialPermissionsResult;
    }
}
