/*
 * Builds absolute URLs from hosts, ports and relative paths, and fills '${...}' placeholders in
 * URL templates. IM URLs take their scheme from a per-call flag or from the IM setting. CA URLs
 * read their host from the JimContext attribute 'user.appUrl' and their scheme from the CA
 * setting, so Jim must already supply Settings and JimContext instances.
 */
package com.ixlaren.preferences;

import com.ixlaren.Jim;
import com.ixlaren.api.Converter;
import com.ixlaren.common.Strings;
import com.ixlaren.context.JimContext;
import com.ixlaren.settings.Settings;

import java.util.Locale;

public class GeneralUrlProtocol {

    private static final boolean IM_DEFAULT_HTTP_SCHEME_SECURE = false;
    private static final boolean CA_DEFAULT_HTTP_SCHEME_SECURE = false;

    private static String convertToValidURLString(String url, boolean protocolIsSecure) {
        if (!isProtocolValidURL(url)) {
            if (protocolIsSecure) {
                return "https://" + url;
            } else {
                return "http://" + url;
            }
        }

        return url;
    }

    private static boolean getImSchemeSecure() {
        Settings settings = Jim.getInstance().getInstance(Settings.class);
        return settings.getBoolean(SettingKeys.IM_DEFAULT_HTTP_SCHEME_SECURE, IM_DEFAULT_HTTP_SCHEME_SECURE);
    }

    public static String imResourceUrl(String host, int httpPort, int httpsPort, String pathAndQuery) {
        return imResourceUrl(host, httpPort, httpsPort, pathAndQuery, null);
    }

    public static String imResourceUrl(String host, int httpPort, int httpsPort, String pathAndQuery, Boolean schemeSecure) {
        if (schemeSecure == null) {
            schemeSecure = getImSchemeSecure();
        }

        int port = schemeSecure ? httpsPort : httpPort;

        String format = String.format(Locale.US, "%s:%d", convertToValidURLString(host, schemeSecure), port);
        return format + pathAndQuery;
    }


    /**
     * 将请求增加相对路径构成url
     * 保护参数和返回值正常
     *
     * @param urlParam 相对路径
     * @return
     */
    public static String appCAHostPlusRelativeURL(String urlParam) {
        String host = getCAHostUrl();
        String url;

        if (Strings.isBlank(host)) {
            url = "illegal_host" + urlParam;
        } else {
            if (Strings.isBlank(urlParam)) {
                urlParam = "";
                url = host + urlParam;
            } else {
                boolean endWithSlash = host.charAt(host.length() - 1) == '/';
                boolean startWithSlash = urlParam.charAt(0) == '/';
                if (endWithSlash) {
                    if (startWithSlash) {
                        urlParam = urlParam.substring(1, urlParam.length());
                    }
                } else {
                    if (!startWithSlash) {
                        urlParam = "/" + urlParam;
                    }
                }

                url = host + urlParam; // host 和相对路径合并为完整url
            }
        }

        return url;
    }

    /**
     * Absolute http or https URLs pass through unchanged, null becomes an empty string, and
     * anything else is treated as a path on the CA host.
     */
    public static String appCAHostPlusRelativeURLOrSelf(String s) {
        if (s == null) {
            s = "";
        } else if (!isProtocolValidURL(s)) {
            s = appCAHostPlusRelativeURL(s);
        }

        return s;
    }

    private static String getCAHostUrl() {
        JimContext context = Jim.getInstance().getInstance(JimContext.class);
        String host = context.getAttribute("user.appUrl", String.class);
        // A blank attribute yields the literal host "illegal_host". Because that host has no
        // trailing slash, a path joined to it gets a leading '/'.
        return Strings.isBlank(host) ? "illegal_host" : convertToValidURLString(host, getCaSchemeSecure());
    }

    private static boolean getCaSchemeSecure() {
        Settings settings = Jim.getInstance().getInstance(Settings.class);
        return settings.getBoolean(SettingKeys.CA_DEFAULT_HTTP_SCHEME_SECURE, CA_DEFAULT_HTTP_SCHEME_SECURE);
    }

    static boolean isProtocolValidURL(String url) {
        return !Strings.isBlank(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static String format(String url, Converter<DynamicReplaceablePattern, String> converter) {
        if (!Strings.isBlank(url)) {
            String defaultReplaceValue = "";
            // Every static placeholder is replaced in all its occurrences. One whose converter is
            // null or throws gets the empty default, passed through UrlCodecUtils.urlEncode.
            for (ReplaceablePattern replaceable : ReplaceablePattern.values()) {
                String repleced = replaceable.getReplaced(defaultReplaceValue, true);
                url = url.replace(replaceable.getKey(), repleced);
            }
            // Without a converter, '${appId}' stays in the returned URL. Because this pass runs
            // second, a dynamic key that appears inside a static value is replaced as well.
            if (converter != null) {
                for (DynamicReplaceablePattern dur : DynamicReplaceablePattern.values()) {
                    String repleced = null;
                    // A throwing converter is ignored and treated like a null result.
                    try {
                        repleced = converter.convert(dur);
                    } catch (Exception e) {
                    }
                    if (repleced == null) {
                        repleced = defaultReplaceValue;
                    }
                    url = url.replace(dur.getKey(), repleced);
                }
            }
        }
        return url;
    }
}
