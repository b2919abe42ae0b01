package com.ixlaren.memobile.utils.string;

import java.util.regex.Pattern;

/**
 * Regular-expression checks on strings.
 */
public class RegularUtils {

    private static final Pattern HTTP_PREFIX = Pattern.compile("^(?i)https?://.*", Pattern.DOTALL);
    /** scheme://host[:port][/path...], host a name, an IPv4 address or localhost. */
    private static final Pattern URL = Pattern.compile(
            "^(?i)(https?|ftp|file)://([\\w-]+(\\.[\\w-]+)*|localhost)(:\\d{1,5})?(/[^\\s]*)?$");

    private RegularUtils() {
    }

    /**
     * Whether the string starts with http:// or https:// (any case).
     */
    public static boolean isHttpOrHttpsPrefixURL(String url) {
        return url != null && HTTP_PREFIX.matcher(url.trim()).matches();
    }

    /**
     * Whether the string is a whole URL: a scheme, a host and optionally a port and path.
     */
    public static boolean isValidURL(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }
}
