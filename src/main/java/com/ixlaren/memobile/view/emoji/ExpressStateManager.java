/*
 * Builds state markers that ExpressionTextView turns into styled spans. buildState writes a STATE
 * as "$mode#label#param$", and TextStateHandler's pattern parses that form back. For example,
 * SENDING becomes "$1#发送中#FF11A600$". The mode decides whether the label is shown bare, wrapped in
 * [], or drawn as an image.
 */
package com.ixlaren.memobile.view.emoji;

import com.ixlaren.memobile.mmuilayer.R;

/**
 * <p>
 * 用来给TextView设置特殊Span的管理器
 */
public class ExpressStateManager {
    static final int PURE_MODE = 0;
    static final int BRACKET_MODE = 1;
    static final int IMAGE_MODE = 2;

    /**
     * <p>
     * 用来标记的状态
     */
    public enum STATE {
        DRAFT(IMAGE_MODE, "草稿", R.drawable.chat_list_draft),
        AT_ME(BRACKET_MODE, "有人@我", "FFFF0000"),
        SENDING(BRACKET_MODE, "发送中", "FF11A600"),
        SEND_FAIL(PURE_MODE, "!", "FFFF0011");

        //显示模式：0纯文字，1[]包裹，2图片
        private int mode;
        //状态
        private String state;
        //标记颜色【十六进制】 或 图片id
        private String param;

        /**
         * Either branch turns param into a String. For DRAFT, the drawable id becomes its decimal
         * digits, which TextStateHandler later parses back with Integer.valueOf.
         */
        STATE(int mode, String state, Object param) {
            this.mode = mode;
            this.state = state;
            if (mode != ExpressStateManager.IMAGE_MODE) {
                this.param = param.toString();
            } else {
                this.param = String.valueOf(param);
            }
        }

    }

    /**
     * No separator is escaped, so the label must not contain "$" or "#", or TextStateHandler's
     * pattern will not match the marker.
     */
    public static String buildState(STATE state) {
        return "$" + state.mode + "#" + state.state + "#" + state.param + "$";
    }
}
