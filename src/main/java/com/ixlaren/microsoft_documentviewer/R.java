package com.ixlaren.microsoft_documentviewer;

public final class R {

    public static final class id {
        public static final int dv_wv_preview = 0x7f10022f;
    }

    public static final class layout {
        public static final int dv_wv_based_preview = 0x7f04007c;
    }

    public static final class string {
        public static final int app_name = 0x7f0900df;
        public static final int dv_preview_web_path_not_exist = 0x7f09018b;
    }
}
