package com.ixlaren.documentviewer;

public final class R {
    public static final class layout {
        public static final int dv_wv_based_preview = 2130968700;
    }
    public static final class id {
        public static final int dv_wv_preview = 2131755567;
    }
    public static final class string {
        public static final int dv_preview_web_path_not_exist = 2131296651;
    }
}
