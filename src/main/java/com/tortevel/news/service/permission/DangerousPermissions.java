/*
 * Declares the dangerous Android permission names as string constants, grouped by category:
 * calendar, camera, contacts, location, microphone, phone, SMS and storage. MaterialPermissions
 * implements this interface so that it can use the names unqualified in its annotation and its
 * switch.
 */
package com.tortevel.news.service.permission;

/**
 * des:危险权限列表
 */

public interface DangerousPermissions  {


    /*日历*/
    String READ_CALENDAR="android.permission.READ_CALENDAR";
    String WRITE_CALENDAR="android.permission.WRITE_CALENDAR";

    /*相机*/
    String CAMERA="android.permission.CAMERA";

    /*通讯录*/
    String READ_CONTACTS="android.permission.READ_CONTACTS";
    String WRITE_CONTACTS="android.permission.WRITE_CONTACTS";
    String GET_ACCOUNTS="android.permission.GET_ACCOUNTS";

    /*定位*/
    String ACCESS_FINE_LOCATION="android.permission.ACCESS_FINE_LOCATION";
    String ACCESS_COARSE_LOCATION="android.permission.ACCESS_COARSE_LOCATION";

    /*麦克风*/
    String RECORD_AUDIO="android.permission.RECORD_AUDIO";

    /*电话*/
    String READ_PHONE_STATE="android.permission.READ_PHONE_STATE";
    String CALL_PHONE="android.permission.CALL_PHONE";
    String READ_CALL_LOG="android.permission.READ_CALL_LOG";
    String WRITE_CALL_LOG="android.permission.WRITE_CALL_LOG";
    String USE_SIP="android.permission.USE_SIP";
    String PROCESS_OUTGOING_CALLS="android.permission.PROCESS_OUTGOING_CALLS";
    /**
     * This is the only constant here whose value does not start with android.permission.
     */
    String ADD_VOICEMAIL="com.android.voicemail.permission.ADD_VOICEMAIL";

    /*短信*/
    String READ_SMS="android.permission.READ_SMS";
    String RECEIVE_WAP_PUSH="android.permission.RECEIVE_WAP_PUSH";
    String RECEIVE_MMS="android.permission.RECEIVE_MMS";
    String RECEIVE_SMS="android.permission.RECEIVE_SMS";
    String SEND_SMS="android.permission.SEND_SMS";
    String READ_CELL_BROADCASTS="android.permission.READ_CELL_BROADCASTS";

    /*存储*/
    String READ_EXTERNAL_STORAGE="android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Values must match the platform's permission strings exactly, since checkSelfPermission and
     * requestPermissions compare them as plain text.
     */
    String WRITE_EXTERNAL_STORAGE="android.permission.WRITE_EXTERNAL_STORAGE";

}
