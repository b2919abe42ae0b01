// Stand-in for the Sangfor SSL VPN SDK (a vendor VPN client that can't be had): a plain VPN host that lets the app run.
package com.sangfor.ssl.common;

public enum ErrorCode {
    UNKNOWN_ERROR, SF_ERROR_SMS_PASSWORD_INVALID, SF_ERROR_PASSWORD_INVALID
}
