package com.ixlaren.memobile.fragment.appcenter;

/**
 * 功能：OA邮件版的应用中心（首页 "OAMailCenter" 页签）
 * <p>
 * The OA mail edition shows the same app center as the standard edition: its mail apps
 * ("oamail"/"emailapp" and "OAMailAddressbook") come from the same app list and open through
 * InternalPluginUtils. It is a class of its own so that HomeTabManager can tell the OAMailCenter
 * tab from the AppCenter tab by fragment class.
 */
public class OAMailAppCenterFragment extends AppCenterFragment {
}
