/*
 * Sends Volley GET and POST requests for screens and shows a shared loading dialog while they run.
 * Each execute method finds the caller's Activity from its listener and shows the dialog through
 * the handler. It then builds a string-GET, form-POST or JSON-POST request with the common retry
 * policy and the caller's enum id, and queues it tagged with the listener's class name. Successes
 * go straight to the caller's listener. Failures come to onErrorResponse here, unless a GET passes
 * its own error listener; that method hides the dialog, re-enables the recorded fragment's views
 * and forwards HTTP errors. The queue is created on first use.
 */
package com.tortevel.news.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jiongbull.jlog.JLog;
import com.tortevel.news.R;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.utils.volley.JsonObjectRequestPost;
import com.tortevel.news.utils.volley.StringRequestGet;
import com.tortevel.news.utils.volley.StringRequestPost;
import com.tortevel.news.views.dialog.sweetalert.SweetAlertDialog;

import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 网络请求类（封装了Options方式）
 *
 */
@SuppressWarnings("UnhandledExceptionCode")
public class ClientTask implements Response.ErrorListener {

    /*SOCKET_TIMEOUT*/
    public static final int    SOCKET_TIMEOUT = 5000;
    /*COOKIES*/
    public static final String COOKIES        = "Cookies";
    /*Notify_DATA请求成功*/
    private static final int Notify_DATA = 0;
    /*Notify_VIEW_SHOW显示loading*/
    private static final int Notify_VIEW_SHOW = 1;
    /*Notify_VIEW_CANCEL取消loading*/
    private static final int Notify_VIEW_CANCEL = 2;
    /*请求响应错误接口*/
    private ResponseErrorListener responseErrorListener;
    /*retryPolicy 请求策略*/
    private RetryPolicy retryPolicy;
    /*context*/
    private Context context;
    /*mRequestQueue*/
    private RequestQueue mRequestQueue;
    /*ParentFragment*/
    private ParentFragment fragment;
    /*LoadingType*/
    private LoadingType loadingType = LoadingType.CUSTUM_PUBLIC;
    /*SweetAlertDialog加载提示框对象*/
    private SweetAlertDialog loadingDialog;
    /*Handler 用来更新UI*/
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages are told apart by arg1, not by what. Notify_DATA is accepted but does
            // nothing. The isShowing checks mean repeated show or cancel messages neither stack
            // dialogs nor cancel one that is already gone. The handler is bound to the Looper of
            // the thread that builds this object, and the dialog is shown and hidden on that
            // thread.
            switch (msg.arg1) {
                case Notify_DATA:
                    break;
                case Notify_VIEW_SHOW:
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    break;
                case Notify_VIEW_CANCEL:
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * 构造函数
     * @param context
     */
    public ClientTask(Context context) {
        this.context = context;
        // DefaultRetryPolicy(5000, 1, 1.0f) gives a first attempt of 5000 ms and one retry. With a
        // backoff of 1.0 the timeout grows by itself, so the retry waits 5000 + 5000 * 1.0 = 10000
        // ms.
        retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, 1.0f);
    }

    /**
     * executeGet
     * @param reqId
     * @param url
     * @param listener
     */
    public Request<?> executeGet(Enum<?> reqId, String url, Response.Listener<String> listener) {
        // Passes this object as the error listener, so failures reach onErrorResponse and the
        // dialog is closed.
        return executeGet(reqId, url, listener, this);
    }

    /**
     * executeGet
     * @param reqId
     * @param url
     * @param listener
     * @param errorListener
     */
    public Request<?> executeGet(Enum<?> reqId,
                                 String url,
                                 Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        // getActivity also records the listener as the current fragment when it is one, and
        // onErrorResponse later uses that record.
        showLoadingView(getActivity(listener));
        Request<?> request = new StringRequestGet(url, listener, errorListener);
        request.setRetryPolicy(retryPolicy);
        request.setReqId(reqId);
        // The tag is the listener's class name, so every request from the same listener class
        // shares it, and cancelPendingRequests with that name cancels all of them together.
        return this.addToRequestQueue(request, listener.getClass().getName());
    }

    /**
     * executePost
     * @param reqId
     * @param url
     * @param paramsMap
     * @param listener
     */
    public void executePost(Enum<?> reqId,
                            String url,
                            Map<String, String> paramsMap,
                            Response.Listener<String> listener) {
        showLoadingView(getActivity(listener));
        // The form parameters come from the map. Errors always go to this object's
        // onErrorResponse.
        Request<?> request = new StringRequestPost(url, paramsMap, listener, this);
        request.setRetryPolicy(retryPolicy);
        request.setReqId(reqId);
        this.addToRequestQueue(request, listener.getClass().getName());
    }

    /**
     * executePost
     * @param reqId
     * @param url
     * @param paramsJSONObject
     * @param listener
     */
    public void executePost(Enum<?> reqId,
                            String url,
                            JSONObject paramsJSONObject,
                            Response.Listener<String> listener) {
        showLoadingView(getActivity(listener));
        // Sends the JSONObject as the request body. Errors are handled here, just as in the map
        // overload.
        Request<?> request = new JsonObjectRequestPost(url, paramsJSONObject, listener, this);
        request.setRetryPolicy(retryPolicy);
        request.setReqId(reqId);
        this.addToRequestQueue(request, listener.getClass().getName());
    }

    /**
     * onErrorResponse
     * @param error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        cancelLoadingView();
        /*恢复不可点击*/
        if (fragment != null) {
            // fragment holds the last ParentFragment that passed through getActivity. It stays
            // null if only Activities have sent requests.
            fragment.recoveryDisableView();
        }
        JLog.e(MobileApplication.TAG, error.getMessage());
        /*请求响应错误通知监听*/
        if (error.networkResponse != null && responseErrorListener != null) {
            responseErrorListener.onErrorResponse(error);
        }
    }

    /**
     * getRequestQueue
     * @return mRequestQueue
     */
    public RequestQueue getRequestQueue() {
        // Created the first time it is needed, using the context given to the constructor.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    /**
     * addToRequestQueue
     * @param req
     * @param tag
     */
    public <T> Request<T> addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so such requests are grouped with those added
        // through the one-argument overload.
        req.setTag(TextUtils.isEmpty(tag) ? MobileApplication.TAG : tag);
        JLog.d(MobileApplication.TAG + "Adding request to queue: %s", req.getUrl());
        return getRequestQueue().add(req);
    }

    /*addToRequestQueue*/
    public <T> Request<T> addToRequestQueue(Request<T> req) {
        return addToRequestQueue(req, MobileApplication.TAG);
    }

    /**
     * cancelPendingRequests
     * @param tag
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            // A null tag cancels the requests tagged TAG. Requests tagged with a listener's class
            // name are untouched unless that exact name is passed. If the queue was never created,
            // there is nothing to cancel.
            mRequestQueue.cancelAll(tag == null ? MobileApplication.TAG : tag);
        }
    }

    /**
     * getActivity
     * @param listener
     * @return activity
     */
    public Activity getActivity(Response.Listener<?> listener) {
        Activity ac = null;
        // An Activity listener is used directly. A Fragment listener is cast to ParentFragment and
        // its activity is used. Any other listener gives null, and showLoadingView then only logs.
        if (listener instanceof Activity) {
            ac = (Activity) listener;
        } else if (listener instanceof Fragment) {
            fragment = (ParentFragment) listener;
            ac = fragment.getActivity();
        }
        return ac;
    }

    /**
     * showLoadingView
     * @param activity
     */
    public void showLoadingView(Activity activity) {
        if (activity == null) {
            JLog.e(MobileApplication.TAG, "Activity为空，LoadingDialog无法初始化...");
            return;
        }
        /*判断需要显示的Activity是否是一致的*/
        if (loadingDialog == null || loadingDialog.getContext() != activity) {
            loadingDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE)
                                    .setTitleText(activity.getString(R.string.dialog_loading));
        }
        // CUSTUM_PRIVATE skips the dialog for exactly one request and then resets to public. For
        // example, after setLoadingType(CUSTUM_PRIVATE), the first executeGet shows nothing and
        // the second shows the dialog. The dialog object is still created or replaced before this
        // switch.
        switch (loadingType) {
            case CUSTUM_PUBLIC: {
                Message message = handler.obtainMessage();
                message.arg1 = Notify_VIEW_SHOW;
                handler.sendMessage(message);
                break;
            }
            case CUSTUM_PRIVATE:
                loadingType = LoadingType.CUSTUM_PUBLIC;
                break;
        }
    }

    /**
     * cancelLoadingView 取消加载视图
     */
    public void cancelLoadingView() {
        // Posts the cancel message only if a dialog has ever been created. The handler then
        // cancels it only if it is showing.
        if (loadingDialog != null) {
            Message message = handler.obtainMessage();
            /*取消Loading*/
            message.arg1 = Notify_VIEW_CANCEL;
            /*更新UI*/
            handler.sendMessage(message);
        }
    }

    /**
     * setLoadingType
     * @param loadingType
     */
    public void setLoadingType(LoadingType loadingType) {
        // Only CUSTUM_PRIVATE has a lasting effect: it applies to the next showLoadingView call
        // that has an Activity, and is then reset.
        this.loadingType = loadingType;
    }

    public ResponseErrorListener getResponseErrorListener() {
        return responseErrorListener;
    }

    public void setResponseErrorListener(ResponseErrorListener responseErrorListener) {
        this.responseErrorListener = responseErrorListener;
    }

    /**
     *
     * 加载Dialog类型
     *
     */
    public enum LoadingType {
        /*CUSTUM_PUBLIC*/
        CUSTUM_PUBLIC,
        /*CUSTUM_PRIVATE*/
        CUSTUM_PRIVATE;
    }

    /**
     *
     * 服务器请求异常处理
     *
     */
    public interface ResponseErrorListener {
        /**
         * Called only for errors that carry an HTTP response, after the dialog has been asked to
         * close.
         */
        void onErrorResponse(VolleyError error);
    }
}
