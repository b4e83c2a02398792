/*
 * Wraps the runtime check-then-request step for a single dangerous permission. Each
 * checkDangerousPermissions overload first asks ContextCompat whether the permission is held. If
 * it is not, the overload starts the system request, and the answer arrives later in the host's
 * onRequestPermissionsResult. If it is held, the overload reports success, either by returning
 * true or, in the BasicActivity variant, by calling the callback at once. The BasicActivity and
 * BasicFragment variants also store the callback on the host before asking, and permissionsMessage
 * turns a denied permission into a toast chosen by category.
 */
package com.tortevel.news.service.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.StringDef;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.jiongbull.jlog.JLog;
import com.tortevel.news.options.base.BasicActivity;
import com.tortevel.news.options.base.BasicFragment;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.utils.ToastHelper;

/**
 * des:动态权限申请工具类
 */

public class MaterialPermissions implements DangerousPermissions,RequestCode {

    @StringDef({
            WRITE_CONTACTS,
            READ_CONTACTS,
            GET_ACCOUNTS,

            READ_CALENDAR,
            WRITE_CALENDAR,

            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION,

            READ_PHONE_STATE,
            CALL_PHONE,
            READ_CALL_LOG,
            WRITE_CALL_LOG,
            USE_SIP,
            PROCESS_OUTGOING_CALLS,
            ADD_VOICEMAIL,

            CAMERA,

            RECORD_AUDIO,

            READ_SMS,
            RECEIVE_WAP_PUSH,
            RECEIVE_MMS,
            RECEIVE_SMS,
            SEND_SMS,
            READ_CELL_BROADCASTS,

            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE
    })
    public @interface Permission{}

    /**
     * Same lint-only constraint for request codes, drawn from the CODE_ constants.
     */
    @IntDef({
            CODE_WRITE_CONTACTS,
            CODE_READ_CONTACTS,
            CODE_GET_ACCOUNTS,

            CODE_READ_CALENDAR,
            CODE_WRITE_CALENDAR,

            CODE_ACCESS_FINE_LOCATION,
            CODE_ACCESS_COARSE_LOCATION,

            CODE_READ_PHONE_STATE,
            CODE_CALL_PHONE,
            CODE_READ_CALL_LOG,
            CODE_WRITE_CALL_LOG,
            CODE_USE_SIP,
            CODE_PROCESS_OUTGOING_CALLS,
            CODE_ADD_VOICEMAIL,

            CODE_CAMERA,

            CODE_RECORD_AUDIO,

            CODE_READ_SMS,
            CODE_RECEIVE_WAP_PUSH,
            CODE_RECEIVE_MMS,
            CODE_RECEIVE_SMS,
            CODE_SEND_SMS,
            CODE_READ_CELL_BROADCASTS,

            CODE_READ_EXTERNAL_STORAGE,
            CODE_WRITE_EXTERNAL_STORAGE
    })
    public @interface RequestCode{

    }
    /**
     * 适用于Activity请求
     * @param activity
     * @param requestCode
     * @param permission
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkDangerousPermissions(final Activity activity, final int requestCode,@Permission final String permission){
        // Returns true only if the permission is already held; false means a request was started,
        // and the caller must wait for the result delivered to the activity under requestCode.
        boolean flag=false;
        if ((ContextCompat.checkSelfPermission(activity, permission))!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,new String[]{permission},requestCode);
        }else {
            flag=true;
        }
        return flag;
    }

    /**
     * 适用于BasicActivity
     * @param activity
     * @param permission
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void checkDangerousPermissions(final Activity activity, @Permission final String permission,IMaterialPermissionsResult iMaterialPermissionsResult){
        try {
            // Any activity that is not a BasicActivity throws ClassCastException here, and the
            // catch below only logs it, so neither a request nor the callback happens.
            BasicActivity basicActivity=(BasicActivity)activity;
            // The callback is stored before the request is sent, so the activity already holds it
            // when the asynchronous result comes back.
            basicActivity.setIMaterialPermissionsResult(iMaterialPermissionsResult);
            if ((ContextCompat.checkSelfPermission(basicActivity, permission)) != PackageManager.PERMISSION_GRANTED) {
                // Uses the fixed request code 100 rather than a caller-supplied one.
                ActivityCompat.requestPermissions(basicActivity,new String[]{permission}, 100);
            }else {
                // When the permission is already granted, the callback runs synchronously here, on
                // the calling thread.
                if(iMaterialPermissionsResult!=null){
                    iMaterialPermissionsResult.onPermissionResultSuccess();
                }
            }
        }catch (ClassCastException e){
            JLog.e("MaterialPermissions",e.getMessage());
        }

    }
    /**
     * 适用于BasicFragment
     * @param fragment
     * @param requestCode
     * @param permission
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkDangerousPermissions(final Fragment fragment, final int requestCode, @Permission final String permission, IMaterialPermissionsResult iMaterialPermissionsResult){
        // Unlike the activity variant, an already granted permission is reported through the
        // return value rather than by calling the callback, which is only registered on the
        // fragment. A failed cast also returns false.
        boolean flag=false;
        try {
            BasicFragment baseFragment=(BasicFragment)fragment;
            baseFragment.setIMaterialPermissionsResult(iMaterialPermissionsResult);

            if ((ContextCompat.checkSelfPermission(baseFragment.getContext(), permission)) != PackageManager.PERMISSION_GRANTED) {
                // Fragment.requestPermissions sends the result to this fragment's
                // onRequestPermissionsResult rather than to its activity's.
                baseFragment.requestPermissions(new String[]{permission}, requestCode);
            }else {
                flag=true;
            }
        }catch (ClassCastException e){
            JLog.e("MaterialPermissions",e.getMessage());
        }
        return flag;
    }

    /**
     * Plain-fragment variant with no cast and no callback, so any support Fragment can use it; the
     * boolean means the same as in the activity overload.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkDangerousPermissions(final Fragment fragment, final int requestCode, @Permission final String permission){
        boolean flag=false;
        if ((ContextCompat.checkSelfPermission(fragment.getContext(), permission)) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{permission}, requestCode);
        }else {
           flag=true;
        }
        return flag;
    }

    /**
     * 未授权处理
     * @param context
     * @param permission
     */
    public static void permissionsMessage(final Context context,final String permission){
        // Calendar permissions and any other unlisted string fall through with no message, and a
        // null permission throws NullPointerException from the string switch.
        switch (permission){
            case ACCESS_COARSE_LOCATION:
            case ACCESS_FINE_LOCATION:
                ToastHelper.getInstance()._toast("未授权访问当前位置权限,请设置应用允许访问该权限");
                break;
            case WRITE_CONTACTS:
            case READ_CONTACTS:
            case GET_ACCOUNTS:
                ToastHelper.getInstance()._toast("未授权访问通讯录权限,请设置应用允许访问该权限");
                break;
            case USE_SIP:
            case CALL_PHONE:
            case READ_CALL_LOG:
            case READ_PHONE_STATE:
            case WRITE_CALL_LOG:
            case PROCESS_OUTGOING_CALLS:
            case ADD_VOICEMAIL:
                ToastHelper.getInstance()._toast("未授权手机通话相关权限,请设置应用允许访问该权限");
                break;
            case CAMERA:
                ToastHelper.getInstance()._toast("未授权相机权限,请设置应用允许访问该权限");
                break;
            case RECORD_AUDIO:
                ToastHelper.getInstance()._toast("未授权麦克风访问权限,请设置应用允许访问该权限");
                break;
            case READ_SMS:
            case RECEIVE_WAP_PUSH:
            case RECEIVE_MMS:
            case RECEIVE_SMS:
            case SEND_SMS:
            case READ_CELL_BROADCASTS:
                ToastHelper.getInstance()._toast("未授权短信相关权限,请设置应用允许访问该权限");
                break;
            case READ_EXTERNAL_STORAGE:
            case WRITE_EXTERNAL_STORAGE:
                ToastHelper.getInstance()._toast("未授权SD卡访问权限,请设置应用允许访问该权限");
                // A storage denial is also written to the log, unlike the other categories.
                JLog.e(MobileApplication.TAG,"未授权SD卡访问权限,请设置应用允许访问该权限");
                break;
        }
    }

}
