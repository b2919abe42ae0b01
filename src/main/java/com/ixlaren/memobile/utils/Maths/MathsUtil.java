/*
 * Rounds float and double values half-up through BigDecimal, measures straight-line distances, and
 * orders long arrays one element at a time. Every method is static and keeps no state.
 */
package com.ixlaren.memobile.utils.Maths;

import android.support.annotation.Nullable;

import java.math.BigDecimal;

/**
 * 用于数字计算的工具类.
 */
public class MathsUtil {
    /**
     * 对数字四舍五入取整.
     *
     * @param number 传入的数字.
     * @return int 四舍五入后的整数.
     */
    public static int retainDecimal(float number) {
        // The float is widened to its exact binary value. NaN or an infinity makes this
        // constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(number);
        BigDecimal b = bd.setScale(0, BigDecimal.ROUND_HALF_UP);  //将bd中的数据四舍五入，不保留小数
        // intValue keeps only the low 32 bits, so a rounded value outside the int range wraps
        // around instead of being clamped.
        return b.intValue();
    }

    /**
     * 对数字按照指定的小数位数四舍五入.
     */
    public static float retainDecimal(int decimalNumber, float number) {
        BigDecimal bd = new BigDecimal(number);
        BigDecimal b = bd.setScale(decimalNumber, BigDecimal.ROUND_HALF_UP);  //将bd中的数据四舍五入，保留decimalNumber位小数
        return b.floatValue();
    }

    public static double retainDecimal(int decimalNumber, double number) {
        // The exact binary double is what gets rounded. For example, 0.15 is stored as 0.1499999…,
        // so retainDecimal(1, 0.15) gives 0.1, not 0.2.
        BigDecimal bd = new BigDecimal(number);
        BigDecimal b = bd.setScale(decimalNumber, BigDecimal.ROUND_HALF_UP);  //将bd中的数据四舍五入，保留decimalNumber位小数
        return b.doubleValue();
    }

    /**
     * 获取两个点之间的距离.
     */
    public static float getDistance(float startx, float starty, float endx, float endy) {
        float deltax = endx - startx;
        float deltay = endy - starty;
        // Reduces the two points to their x and y differences and reuses the delta version.
        return getDistance(deltax, deltay);
    }

    /**
     * 根据x、y方向的差值获取距离
     */
    public static float getDistance(float deltax, float deltay) {
        // Squaring in double keeps large float deltas from overflowing before the root is taken.
        // For example, deltas 3 and 4 give 9 + 16 = 25, so the length is 5.
        double xpow = Math.pow(deltax, 2);
        double ypow = Math.pow(deltay, 2);
        double length = Math.sqrt(xpow + ypow);
        return (float) length;
    }

    /**
     * 逐位比较两数组的大小，先对第一位比较，然后第二位...，长度不足的位按0处理
     *
     * @return 两者都为null或各位都相等，则0；为null的一方较小
     * 如果num1&lt;num2；则负数
     * 如果num1&gt;num2；则正数
     */
    public static int compare(@Nullable long[] num1, @Nullable long[] num2) {
        if (num1 == null && num2 == null) {
            return 0;
        } else if (num1 == null) {
            return -1;
        } else if (num2 == null) {
            return 1;
        }
        // Reading past the end of the shorter array yields 0, so {1, 2} and {1, 2, 0} compare as
        // equal.
        int maxlen = Math.max(num1.length, num2.length);
        for (int i = 0; i < maxlen; i++) {
            long n1 = i < num1.length ? num1[i] : 0;
            long n2 = i < num2.length ? num2[i] : 0;
            if (n1 != n2) {
                // The first differing element decides the result. For {1, 2} against {1, 3}, index
                // 1 gives -1. Long.compare avoids the overflow that subtracting the two values
                // could cause.
                return Long.compare(n1, n2);
            }
        }
        return 0;
    }
}
