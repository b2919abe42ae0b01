/*
 * Groups app-wide constants as nested types: length caps for a group's name and intro, a
 * sync-state enum that pairs a numeric code with a display label, and string error codes.
 */
package com.ixlaren.memobile.constant;

/**
 * 描述：常量
 */

public interface CodeMode {

    /**常用最大值*/
    interface MaxLength{
        /**群名称*/
        int GROUP_NAME = 20;
        /**群介绍*/
        int GROUP_TIPS = 50;
    }

    /**
     * Each state carries an int code and a user-facing label. The codes run 0 to 5 in declaration
     * order, so code equals ordinal().
     */
    enum SyncState {
        NONE(0, "无状态"),
        NO_INTERNET(1, "无网络"),
        CONNECTING(2, "连接中..."),
        SYNCING(3, "接收中..."),
        UNABLE_CONN(4, "无法连接到服务器"),
        COMPLETE(5, "消息");

        private int code;
        private String desc;

        SyncState(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public String toString() {
            return "SyncState{" +
                    "code=" + code +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }


    /**错误码*/
    interface Error{
        /**用户登录非法*/
        String LOGIN_ILLEGAL            = "0002";
        /** 登录绑定错误 */
        String LOGIN_BIND_ERROR         = "0012";
    }
}
