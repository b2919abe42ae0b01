/*
 * Builds request URLs by handing a relative path, sometimes with id, ticket and mac filled in by
 * String.format, to GeneralUrlProtocol.appCAHostPlusRelativeURL. The id-taking methods return an
 * empty string without building anything when the id is empty, and h5AppUnreadUrl returns null for
 * a blank url. h5AppRequestUrl chooses between formatting a full URL and adding path segments to a
 * relative one. Placeholder substitution is left to GeneralUrlProtocol.format and
 * ReplaceablePattern.
 */
package com.ixlaren.preferences;

import com.ixlaren.api.Converter;
import com.ixlaren.common.Strings;

public class CaUrls {
    public static String h5AppCenterFragmentBannerClickedUrl() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/mobile-app/intro/");
    }

    public static String h5AppDataListUrl() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/company_app/mobile_company_app_list?");
    }

    /**
     * Puts the id first and ticket and mac after it; String.format writes a null ticket or mac as
     * the text null.
     */
    public static String h5AppIconUrlWithSourceId(String sourceId, String ticket, String mac){
        String url = "";
        if(!Strings.isEmpty(sourceId)){
            String format = String.format("%s%s&ticket=%s&mac=%s", "/api/v2/company_app/download_app_icon?id=", sourceId, ticket, mac);
            url = GeneralUrlProtocol.appCAHostPlusRelativeURL(format);
        }
        return url;
    }

    /**
     * A null or empty fileId becomes the empty string, which makes the download method return an
     * empty string too.
     */
    public static String h5AppIconUrlWithFileId(String fileId, String aTicket, String mac) {
        final String id = (!Strings.isEmpty(fileId)) ? fileId : "";
        return h5AppFileDownloadUrlWithId(id, aTicket, mac);
    }

    /**
     * Blank input yields null, unlike h5AppRequestUrl, which yields an empty string; the url goes
     * through appCAHostPlusRelativeURLOrSelf first and is formatted afterwards.
     */
    public static String h5AppUnreadUrl(String url,
                                        Converter<DynamicReplaceablePattern, String> dynamicConverter) {
        if (Strings.isBlank(url)) {
            return null;
        }
        url = GeneralUrlProtocol.appCAHostPlusRelativeURLOrSelf(url);
        return GeneralUrlProtocol.format(url, dynamicConverter);
    }

    public static String h5AppRequestUrl(String url,
                                         Converter<DynamicReplaceablePattern, String> dynamicConverter) {

        if (null == url) {
            return "";
        }

        String reqStr = url;

        // A URL with a valid protocol is only formatted and never passed to
        // appCAHostPlusRelativeURL.
        if (GeneralUrlProtocol.isProtocolValidURL(reqStr)) {
            return GeneralUrlProtocol.format(url, dynamicConverter);
        } else if (!Strings.isEmpty(reqStr)) {
            // Without a ${ticket} placeholder, three segments are appended and the converter is
            // unused: for example reqStr a/b becomes a/b/T/M/R, where T, M and R are what
            // ReplaceablePattern TICKET, MAC and ROOT_DEPT_ID return from getReplaced.
            if (!reqStr.contains("${ticket}")) {
                return GeneralUrlProtocol.appCAHostPlusRelativeURL(String.format
                        ("%s/%s/%s/%s", reqStr, ReplaceablePattern.TICKET.getReplaced("", true),
                                ReplaceablePattern.MAC.getReplaced("", true), ReplaceablePattern
                                        .ROOT_DEPT_ID.getReplaced("", true)));
            } else {
                // With the placeholder present, formatting comes before appCAHostPlusRelativeURL,
                // the reverse of h5AppUnreadUrl's order.
                reqStr =  GeneralUrlProtocol.format(reqStr, dynamicConverter);
                return GeneralUrlProtocol.appCAHostPlusRelativeURL(reqStr);
            }
        } else return "";

    }

    /**
     * Ticket and mac precede the id here, the reverse of the source-id icon URL; an empty or null
     * resId returns an empty string.
     */
    public static String h5AppFileDownloadUrlWithId(String resId, String aTicket, String mac) {
        String url = "";
        if (!Strings.isEmpty(resId)) {
            String format = String.format("%sticket=%s&mac=%s&id=%s", "/api/v2/file/download?", aTicket, mac, resId);
            url = GeneralUrlProtocol.appCAHostPlusRelativeURL(format);
        }
        return url;
    }

    /**
     * 文件上传api
     */
    public static String h5AppFileUploadUrl() {
        // The trailing question mark leaves the result ready for query parameters to be appended;
        // the sign-in, user removal, captcha and cache listing paths have none.
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/file/upload?");
    }

    /**
     * 检测文件是否已上传api
     */
    public static String h5AppDetectFileExistUrl() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/file/exist_file_by_md5?");
    }

    /**
     * 登录
     */
    public static String h5AppSignIn() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/auth/sign_in");
    }

    /**
     * 忘记密码
     */
    public static String h5AppForgetPassword() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/auth/forgot_password?");
    }

    /**
     * 绑定
     */
    public static String h5AppBind() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/auth/bind?");
    }

    public static String h5AppUnbind() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/auth/unbind?");
    }

    public static String h5AppChangeBind() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/auth/change_sign_in_id?");
    }

    public static String h5AppListBind() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/auth/list_accounts?");
    }

    /*
    * 创建用户
    * **/
    public static String oaCreateUser() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/user/create?");
    }

    /*
   * 删除用户
   * **/
    public static String oaDeleteUser() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/user/remove");
    }

    public static String getOperationManual(){
        return GeneralUrlProtocol.appCAHostPlusRelativeURL
                ("/mobile-app/operation-manual/index.html");
    }

    public static String getCaptcha(){
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/auth/get_captcha");
    }

    public static String corpMomentCircleUrlWithCorpId(){
        // The ${ticket}, ${mac} and ${rootDeptId} placeholders go to GeneralUrlProtocol.format
        // with a null converter before the path reaches appCAHostPlusRelativeURL.
        return GeneralUrlProtocol.appCAHostPlusRelativeURL(GeneralUrlProtocol.format("/mobile-app/v2.0/prod/circle/app-1.4.html#/auth?ticket=${ticket}&mac=${mac}&rootDeptId=${rootDeptId}", null));
    }


    public static String listH5CacheAssets() {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL("/api/v2/cache/resource/md5.do");
    }
}
