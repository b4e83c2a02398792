/*
 * Runs a three-step registration: loading an image code, requesting an SMS code, and submitting
 * the form. threadTask posts for an image code, and on success the returned string is drawn as a
 * bitmap by the shared CodeUtil. The SMS button later compares typed input against
 * codeUtil.getCode(). It also checks that the account is 11 characters, then starts the button
 * countdown and posts TASK_SMS. On success the returned SMS code is written straight into the SMS
 * field. The register button posts phone, SMS code, nickname and password with no local checks,
 * and finishes the activity when the status is 0. onDestroy clears the countdown timer.
 */
package com.tortevel.news.options.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.tortevel.news.R;
import com.tortevel.news.model.login.SMSCode;
import com.tortevel.news.model.login.VerificationCode;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.ClientTask;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.utils.CodeUtil;
import com.tortevel.news.utils.ToastHelper;
import com.tortevel.news.views.TimeButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Overview     注册页面
 */
public class RegisterFragment extends ParentFragment {

    private EditText nicknameEditText;
    private EditText accountEditText;
    private EditText smsEditText;
    private EditText pwdEditText;
    private EditText imgEditText;
    private ImageView imageView;
    private TimeButton sendTimeButton;
    private Button registerButton;
    /**
     * A singleton from CodeUtil.getInstance(); both bitmap creation and the typed-code comparison
     * go through it.
     */
    private CodeUtil codeUtil;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void setupViews(View parentView) {
        //当前页面标题
        setToolbarCenterText(R.string.register);

        nicknameEditText = (EditText) parentView.findViewById(R.id.register_nickname_EditText);
        // The account and password fields use login_ ids, so fragment_register must contain views
        // with those ids.
        accountEditText = (EditText) parentView.findViewById(R.id.login_account_EditText);
        smsEditText = (EditText) parentView.findViewById(R.id.register_sms_EditText);
        pwdEditText = (EditText) parentView.findViewById(R.id.login_pwd_EditText);
        imgEditText = (EditText) parentView.findViewById(R.id.register_img_EditText);
        imageView = (ImageView) parentView.findViewById(R.id.register_img_ImageView);
        sendTimeButton = (TimeButton) parentView.findViewById(R.id.register_send_TimeButton);
        // The register button has the id login_Button, which is why the login_Button case in
        // onClick performs registration.
        registerButton = (Button) parentView.findViewById(R.id.login_Button);
    }

    @Override
    protected void initialized(Bundle savedInstanceState) {
        // Assigned before any listener is attached, so no click can reach the listener while
        // codeUtil is still null.
        codeUtil = CodeUtil.getInstance(); //初始化验证码工具

        sendTimeButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
    }

    @Override
    public void threadTask() {
        // Sends an empty JSON body; the image click also calls this method, so tapping the image
        // fetches a new code.
        MobileApplication.getInstance().getClientTask()
                .executePost(TaskID.TASK_IMAGE_CODE, RequestURL.getVerificationCodeUrl(), new JSONObject(), this);
    }

    @Override
    protected void onResponse(Enum<?> reqId, String response) {
        switch ((TaskID) reqId) {
            case TASK_REGISTER://--用户注册
                // A status code of 0 counts as success for every task handled here.
                ToastHelper.getInstance()._toast(getStatusCode() == 0 ?
                        R.string.register_success : R.string.register_fail);

                // The activity is finished only on success, so after a failure the user stays on
                // the form with the input intact.
                if (getStatusCode() == 0){
                    activity.finish();
                }
                break;
            case TASK_SMS://--获取注册短信验证码
                ToastHelper.getInstance()._toast(getStatusCode() == 0 ?
                        R.string.register_send_sms_success : R.string.register_send_sms_fail);

                if (getStatusCode() == 0) {
                    // On success the SMS code from the response fills the field, so the user does
                    // not need to type it.
                    SMSCode smsCode = JSON.parseObject(response, SMSCode.class);
                    smsEditText.setText(smsCode.getSMSverifycode());
                }
                break;
            case TASK_IMAGE_CODE:
                // On a non-zero status the image already shown is left unchanged.
                if (getStatusCode() == 0) {
                    VerificationCode verificationCode = JSON.parseObject(response, VerificationCode.class);
                    // The verifycode string from the response is turned into the bitmap that the
                    // user reads and types back.
                    imageView.setImageBitmap(codeUtil.createBitmap(verificationCode.getVerifycode()));
                }
                break;
        }
    }

    //-----------------------------------------------------------------------------
    //  监听
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject param = new JSONObject();

            switch (v.getId()) {
                case R.id.register_img_ImageView:
                    threadTask();
                    break;
                case R.id.register_send_TimeButton: //发送短信验证码
                    //获取输入验证码
                    String codeStr = imgEditText.getText().toString().trim();

                    // Each failed check shows a toast and returns before the countdown starts or
                    // any request is sent.
                    if (TextUtils.isEmpty(codeStr)) {
                        ToastHelper.getInstance()._toast(R.string.register_img_hint);
                        return;
                    } else if (!codeUtil.getCode().equalsIgnoreCase(codeStr)) {
                        ToastHelper.getInstance()._toast(R.string.register_img_error);
                        return;
                    } else if (TextUtils.isEmpty(accountEditText.getText())) {
                        ToastHelper.getInstance()._toast(R.string.login_account_hint);
                        return;
                    } else if (accountEditText.getText().length() != 11) {
                        ToastHelper.getInstance()._toast(R.string.login_account_error);
                        return;
                    }

                    // The countdown starts before the request is sent, so it runs whether or not
                    // the SMS request succeeds.
                    sendTimeButton.countDownTime();

                    try {
                        param.put("phoneNum", accountEditText.getText().toString());
                        // This sends the untrimmed text, while the check above compared the
                        // trimmed form.
                        param.put("verifycode", imgEditText.getText().toString());
                        param.put("type", "register");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The loading type is set on the shared ClientTask just before this post.
                    MobileApplication.getInstance().getClientTask()
                            .setLoadingType(ClientTask.LoadingType.CUSTUM_PRIVATE);
                    MobileApplication.getInstance().getClientTask()
                            .executePost(TaskID.TASK_SMS, RequestURL.getSMSCodeUrl(), param, RegisterFragment.this);
                    break;
                case R.id.login_Button://注册
                    // No fields are checked here, so empty inputs are sent as empty strings.
                    try {
                        param.put("phoneNum", accountEditText.getText().toString());
                        param.put("SMSverifycode", smsEditText.getText().toString());
                        param.put("nickName", nicknameEditText.getText().toString());
                        param.put("password", pwdEditText.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    MobileApplication.getInstance().getClientTask()
                            .executePost(TaskID.TASK_REGISTER, RequestURL.getRegisterUrl(), param, RegisterFragment.this);
                    break;

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the TimeButton timer after the base teardown.
        sendTimeButton.clearTimer();
    }

}
