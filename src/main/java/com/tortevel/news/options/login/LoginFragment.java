/*
 * Shows the login form and a toolbar register button, and handles both with one shared click
 * listener. A login click checks that account and password are non-empty, then posts them as a
 * JSON body under TASK_LOGIN_SIGNIN with this fragment as the callback. When the result comes back
 * in onResponse and the status code is 0, the response is parsed as UserInfo. The nickname and
 * phone number are cached, a login broadcast carries the nickname, and the host activity is
 * finished. The register button opens NextActivity instead. initialized relies on setupViews
 * having already assigned loginButton.
 */
package com.tortevel.news.options.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.tortevel.news.R;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.model.login.UserInfo;
import com.tortevel.news.options.NextActivity;
import com.tortevel.news.options.base.BroadcastAction;
import com.tortevel.news.options.base.NextActivityPosition;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.utils.ToastHelper;
import com.tortevel.news.views.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Overview     登陆页面
 */
public class LoginFragment extends ParentFragment {

    /**
     * Declared as ClearEditText, but only its text is read here.
     */
    private ClearEditText accountEditText;
    private EditText pwdEditText;
    private Button loginButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void setupViews(View parentView) {
        //当前页面标题
        setToolbarCenterText(R.string.login);
        //右上角
        LayoutInflater.from(activity).inflate(R.layout.toolbar_register, getToolbarRightParentView(), true)
                .findViewById(R.id.login_bar_register_Button).setOnClickListener(clickListener);
        // These casts throw ClassCastException if the widgets in fragment_login are of other
        // types.
        accountEditText = (ClearEditText) parentView.findViewById(R.id.login_account_EditText);
        pwdEditText = (EditText) parentView.findViewById(R.id.login_pwd_EditText);
        loginButton = (Button) parentView.findViewById(R.id.login_Button);
    }

    @Override
    protected void initialized(Bundle savedInstanceState) {
        loginButton.setOnClickListener(clickListener);
    }

    /**
     * Left empty because the screen sends no request until the user taps login.
     */
    @Override
    public void threadTask() {

    }

    @Override
    protected void onResponse(Enum<?> reqId, String response) {
        // Casting assumes every request id passed back is a TaskID; TaskID values other than the
        // login one fall through and do nothing.
        switch ((TaskID) reqId) {
            case TASK_LOGIN_SIGNIN://--用户登陆
                // Success is judged by the inherited status code, where 0 means success; any other
                // value only shows the failure toast.
                if (getStatusCode() == 0) {
                    ToastHelper.getInstance()._toast(R.string.login_success);

                    // The whole response body is parsed as UserInfo, so its fields must sit at the
                    // top level of the JSON.
                    UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                    //保存用户信息到缓存
                    MobileApplication.getInstance().getCacheUtil().put(StaticVariable.NICKNAME, userInfo.getNickName());
                    MobileApplication.getInstance().getCacheUtil().put(StaticVariable.ACCOUNT, userInfo.getPhoneNum());

                    //修改昵称广播
                    Intent intent = new Intent(BroadcastAction.ACTION_LOGIN);
                    // The extra uses the same NICKNAME key as the cache entry above.
                    intent.putExtra(StaticVariable.NICKNAME, userInfo.getNickName());
                    MobileApplication.getInstance().getBroadcastManager().sendBroadcast(intent);

                    // Runs last, after the cache writes and the broadcast have been issued.
                    activity.finish();

                } else {
                    ToastHelper.getInstance()._toast(R.string.login_fail);
                }
                break;
        }
    }

    //-----------------------------------------------------------------------------
    //  监听
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new object is built on every click; the register branch never uses it.
            JSONObject param = new JSONObject();
            switch (v.getId()) {
                case R.id.login_Button://用户登录

                    // TextUtils.isEmpty is true for null or zero-length text, so a value made only
                    // of spaces passes this check.
                    if (TextUtils.isEmpty(accountEditText.getText())) {
                        ToastHelper.getInstance()._toast(R.string.login_account_hint);
                    } else if (TextUtils.isEmpty(pwdEditText.getText())) {
                        ToastHelper.getInstance()._toast(R.string.login_pwd_hint);
                    } else {


                        // A JSONException is only printed, and the post below still goes out with
                        // whatever fields were added.
                        try {
                            param.put("userName", accountEditText.getText().toString());
                            param.put("password", pwdEditText.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Passing this fragment routes the result to onResponse under
                        // TASK_LOGIN_SIGNIN.
                        MobileApplication.getInstance().getClientTask()
                                .executePost(TaskID.TASK_LOGIN_SIGNIN, RequestURL.getLoginUrl(), param, LoginFragment.this);
                    }
                    break;
                case R.id.login_bar_register_Button://注册

                    // bundle is an inherited field; the REGISTER position is written under the
                    // POSITION key before NextActivity is started with it.
                    bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.REGISTER);
                    startActivity(NextActivity.class, bundle);
                    break;
            }
        }
    };

}
