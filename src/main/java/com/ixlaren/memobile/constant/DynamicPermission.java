package com.ixlaren.memobile.constant;

import android.Manifest;

/**
 * 描述：动态权限
 */

public interface DynamicPermission {

    /**读存储权限*/
    String READ_DISK                    = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**写存储权限*/
    String WRITE_DISK                   = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**读取手机状态权限*/
    String READ_PHONE_STATE             = Manifest.permission.READ_PHONE_STATE;
    /**摄像头权限*/
    String CAMERA                       = Manifest.permission.CAMERA;
    /**麦克风权限*/
    String RECORD_AUDIO                 = Manifest.permission.RECORD_AUDIO;
    /**通讯录权限*/
    String READ_CONTACTS                = Manifest.permission.READ_CONTACTS;
    /**打电话权限*/
    String CALL_PHONE                   = Manifest.permission.CALL_PHONE;
    /**高精度定位权限*/
    String FINE_LOCATION                = Manifest.permission.ACCESS_FINE_LOCATION;
    /**低精度定位权限*/
    String COARSE_LOCATION              = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**读写存储权限*/
    String[] DISK = {
            READ_DISK,
            WRITE_DISK
    };

    /**音频权限*/
    String[] AUDIO = {
            RECORD_AUDIO
    };

    /**视频权限*/
    String[] VIDEO = {
            RECORD_AUDIO,
            CAMERA
    };

    /**位置权限*/
    String[] LOCATION = {
            FINE_LOCATION,
            COARSE_LOCATION
    };

}
