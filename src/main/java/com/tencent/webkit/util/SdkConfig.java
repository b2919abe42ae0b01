/*
 * Holds compile-time constants: a version string, twelve boolean feature flags, a sentinel value
 * and six Android package names.
 */
package com.tencent.webkit.util;

public class SdkConfig {

    public static final String SDK_VERSION = "3.2.0.1104";

    /**
     * As static final primitives, these flags are inlined into every class that reads them, so
     * code behind a false flag can be dropped and changing one needs a full recompile.
     */
    public static final boolean FEATURE_FLAG_H = false;

    public static final boolean FEATURE_FLAG_I = false;

    public static final boolean FEATURE_FLAG_J = false;

    /**
     * Only K and L are on.
     */
    public static final boolean FEATURE_FLAG_K = true;

    public static final boolean FEATURE_FLAG_L = true;

    public static final boolean FEATURE_FLAG_M = false;

    public static final boolean FEATURE_FLAG_N = false;

    public static final boolean FEATURE_FLAG_O = false;

    public static final boolean FEATURE_FLAG_P = false;

    public static final boolean FEATURE_FLAG_Q = false;

    public static final boolean FEATURE_FLAG_R = false;

    public static final boolean FEATURE_FLAG_S = false;

    public static final int NO_VALUE = -1;

    /**
     * String constants are likewise inlined into callers at compile time.
     */
    public static final String MTT_PACKAGE = "com.tencent.mtt";
    public static final String MM_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String TBS_PACKAGE = "com.tencent.tbs";
    public static final String TEST_PACKAGE = "com.tencent.mtt.sdk.test";
    public static final String QZONE_PACKAGE = "com.qzone";
}
