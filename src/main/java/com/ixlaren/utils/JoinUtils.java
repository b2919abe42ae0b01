/*
 * Joins the string forms of the non-null items with a separator, up to a limit, with an optional
 * marker when more items remain.
 */
package com.ixlaren.utils;

/**
 * 拼接工具
 */
public final class JoinUtils {

    private JoinUtils() {
    }

    /**
     * 用separator拼接,null元素跳过;items为null时返回null
     */
    public static String join(Iterable<?> items, String separator) {
        return join(items, separator, Integer.MAX_VALUE, null);
    }

    /**
     * 最多拼接max个元素
     */
    public static String join(Iterable<?> items, String separator, int max) {
        return join(items, separator, max, null);
    }

    /**
     * 最多拼接max个元素,超出时在末尾加上ellipsis
     */
    public static String join(Iterable<?> items, String separator, int max, String ellipsis) {
        // Example: [a, null, b, c] with "," as separator, max 2 and "..." gives "a,b...". Nulls
        // neither count nor add separators. The ellipsis is added with no separator, and only when
        // a further non-null item exists.
        if (items == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Object item : items) {
            if (item == null) {
                continue;
            }
            if (count >= max) {
                if (ellipsis != null) {
                    sb.append(ellipsis);
                }
                break;
            }
            if (count > 0) {
                sb.append(separator);
            }
            sb.append(item);
            count++;
        }
        return sb.toString();
    }
}
