/*
 * Single-method callback run once a requested permission is held.
 */
package com.tortevel.news.service.permission;

/**
 * des:权限执行结果
 */

public interface IMaterialPermissionsResult {

    void onPermissionResultSuccess();
}
