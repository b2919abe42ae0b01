/*
 * Download request assembled through the nested Builder. The caller sets the source (file id, url
 * or DlType), the target category, the naming rule, the conflict policy, request headers, body and
 * cookies, traffic ids and flags. build() then resolves the traffic id and hands every field to
 * the private constructor. DlSetup itself has only getters, but its four maps are the builder's
 * own map objects and the getters return them directly. equals and hashCode cover every field, so
 * two setups with the same settings compare as the same request.
 */
package com.ixlaren.resource.model;

import com.ixlaren.common.Strings;
import com.ixlaren.resource.ResourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 文件下载配置项
 */

public class DlSetup {
    private String fileId; // 该参数用来下载指定的文件
    private ResourceType resourceType;
    private boolean thumbnail; // 是否下载的是缩略图
    private boolean breakpoint; // 是否需要使用断点续传功能
    private String ext; // 文件名后缀，包含'.'
    private DlType dlType; // url非null，则该参数无效
    private String url;
    private DlNameRule dlNameRule; // 文件命名规则,默认是AUTO_GEN
    private String fileName; // dlNameRule为GIVEN_NAME时生效
    private String fromDesc; // 文件下载来源
    private String trafficRecordId; // 本次下载流量记录Id,不为空时表示需要记录文件流量
    private String trafficSessionId; // 本次下载所在的文件下载会话Id
    private Map<String, Object> extras; // 附加信息
    private Map<String, Object> dlBody; // 下载请求体
    private Map<String, Object> dlHeader; // 下载请求头
    private Map<String, String> dlCookies; // 下载请求的Cookie
    private String overrideCacheKeyword; // 指定缓存关键字段
    private boolean checkDlMd5; // 是否在下载完毕后计算文件的MD5值
    private OnConflict onNameConflict; // 文件命名冲突的处理策略,{@link OnConflict}

    /**
     * Fields are copied by reference, so the maps here are the very HashMap instances the builder
     * filled, and calling dlHeader, dlBody, dlCookie or extra on the builder after build() also
     * changes this object. genTrafficIdIfAbsent is not copied because build() has already acted on
     * it.
     */
    private DlSetup(Builder builder) {
        fileId = builder.fileId;
        resourceType = builder.resourceType;
        thumbnail = builder.thumbnail;
        breakpoint = builder.breakpoint;
        ext = builder.ext;
        dlType = builder.dlType;
        url = builder.url;
        dlNameRule = builder.dlNameRule;
        fileName = builder.fileName;
        fromDesc = builder.fromDesc;
        trafficRecordId = builder.trafficRecordId;
        trafficSessionId = builder.trafficSessionId;
        extras = builder.extras;
        dlBody = builder.dlBody;
        dlHeader = builder.dlHeader;
        dlCookies = builder.dlCookies;
        overrideCacheKeyword = builder.overrideCacheKeyword;
        checkDlMd5 = builder.checkDlMd5;
        onNameConflict = builder.onNameConflict;
    }

    public String getFileId() {
        return fileId;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public boolean isBreakpoint() {
        return breakpoint;
    }

    public String getExt() {
        return ext;
    }

    public String getFileName() {
        return fileName;
    }

    public DlType getDlType() {
        return dlType;
    }

    public String getUrl() {
        return url;
    }

    public String getFromDesc() {
        return fromDesc;
    }

    /**
     * Returns the live extras map rather than a copy; entries put into it change equals and
     * hashCode results and are seen by the builder that created it.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getTrafficRecordId() {
        return trafficRecordId;
    }

    public String getTrafficSessionId() {
        return trafficSessionId;
    }

    public DlNameRule getDlNameRule() {
        return dlNameRule;
    }

    public Map<String, Object> getDlBody() {
        return dlBody;
    }

    public Map<String, Object> getDlHeader() {
        return dlHeader;
    }

    public Map<String, String> getDlCookies() {
        return dlCookies;
    }

    public String getOverrideCacheKeyword() {
        return overrideCacheKeyword;
    }

    public boolean isCheckDlMd5() {
        return checkDlMd5;
    }

    public OnConflict getOnNameConflict() {
        return onNameConflict;
    }

    /**
     * Starts with defaults: category AppFile, naming AUTO_GEN, conflict policy MASK, empty
     * fromDesc, false flags and four empty HashMaps, so a setup built with no setter calls has
     * non-null maps, category, naming rule and policy. Each setter returns this for chaining and
     * validates nothing, so resType, nameRule or onNameConflict can still set null.
     */
    public static class Builder {
        private String fileId;
        private ResourceType resourceType = ResourceType.AppFile;
        private boolean thumbnail = false;
        private boolean breakpoint = false;
        private String ext = null;
        private String fileName = null;
        private DlType dlType = null;
        private String url = null;
        private DlNameRule dlNameRule = DlNameRule.AUTO_GEN;
        private String fromDesc = "";
        private String trafficRecordId;
        private String trafficSessionId;
        /**
         * Each map is created once per builder and filled in place by the single-entry and merging
         * setters; build() passes these same objects on instead of copying them.
         */
        private Map<String, Object> extras = new HashMap<>();
        private Map<String, Object> dlBody = new HashMap<>();
        private Map<String, Object> dlHeader = new HashMap<>();
        private Map<String, String> dlCookies = new HashMap<>();
        private String overrideCacheKeyword;
        private boolean checkDlMd5;
        private OnConflict onNameConflict = OnConflict.MASK; // 默认是MASK策略
        /**
         * Read only by build(): when true and no trafficRecordId has been set, build() generates
         * one.
         */
        private boolean genTrafficIdIfAbsent;


        public Builder id(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder resType(ResourceType resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public Builder type(DlType dlType) {
            this.dlType = dlType;
            return this;
        }

        public Builder nameRule(DlNameRule dlNameRule) {
            this.dlNameRule = dlNameRule;
            return this;
        }

        public Builder thumbnail(boolean thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder breakpoint(boolean breakpoint) {
            this.breakpoint = breakpoint;
            return this;
        }

        public Builder ext(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder genTrafficIdIfAbsent(boolean genTrafficIdIfAbsent) {
            this.genTrafficIdIfAbsent = genTrafficIdIfAbsent;
            return this;
        }

        public Builder trafficRecordId(String trafficRecordId) {
            this.trafficRecordId = trafficRecordId;
            return this;
        }

        public Builder trafficSessionId(String trafficSessionId) {
            this.trafficSessionId = trafficSessionId;
            return this;
        }

        public Builder overrideCacheKeyword(String overrideCacheKeyword) {
            this.overrideCacheKeyword = overrideCacheKeyword;
            return this;
        }

        public Builder fromDesc(String fromDesc) {
            this.fromDesc = fromDesc;
            return this;
        }

        /**
         * Adds or overwrites one entry; HashMap accepts null keys and values, so extra(null, x) is
         * stored as well.
         */
        public Builder extra(String key, Object val) {
            this.extras.put(key, val);
            return this;
        }

        /**
         * Merges into the existing extras instead of replacing them: a repeated key keeps the last
         * value and a null argument is ignored. For example, extra("a",1) followed by
         * extras({a=2,b=3}) leaves {a=2,b=3}.
         */
        public Builder extras(Map<String, Object> extras) {
            if (extras != null) {
                this.extras.putAll(extras);
            }
            return this;
        }

        public Builder dlHeader(String key, Object val) {
            this.dlHeader.put(key, val);
            return this;
        }

        /**
         * Same merge behaviour as extras(Map): header entries accumulate across calls, a repeated
         * key keeps the last value, and null is skipped.
         */
        public Builder dlHeader(Map<String, Object> header) {
            if (header != null) {
                this.dlHeader.putAll(header);
            }
            return this;
        }

        public Builder dlBody(String key, Object val) {
            this.dlBody.put(key, val);
            return this;
        }

        /**
         * Merges body entries the same way; no builder call clears entries that were already
         * added.
         */
        public Builder dlBody(Map<String, Object> body) {
            if (body != null) {
                this.dlBody.putAll(body);
            }
            return this;
        }

        public Builder dlCookie(String key, String val) {
            this.dlCookies.put(key, val);
            return this;
        }

        /**
         * Merges cookies into dlCookies; null is ignored and a repeated cookie name keeps the last
         * value.
         */
        public Builder dlCookie(Map<String, String> cookies) {
            if (cookies != null) {
                this.dlCookies.putAll(cookies);
            }
            return this;
        }

        public Builder checkDlMd5(boolean checkDlMd5) {
            this.checkDlMd5 = checkDlMd5;
            return this;
        }

        /**
         * Replaces the MASK default; passing null leaves the built setup with no conflict policy.
         */
        public Builder onNameConflict(OnConflict onNameConflict) {
            this.onNameConflict = onNameConflict;
            return this;
        }


        /**
         * The generated id is written into the builder's own field. Calling build() twice on one
         * builder therefore yields two setups that share that id, and because the maps are shared
         * as well, the two setups are equal to each other.
         */
        public DlSetup build() {
            if (genTrafficIdIfAbsent && trafficRecordId == null) {
                trafficRecordId = Strings.randomBase64UUID();
            }
            return new DlSetup(this);
        }
    }

    /**
     * Requires an exact class match, then compares field by field: booleans and enums with ==,
     * strings null-safely, and the four maps by content through Map.equals, so the same entries
     * added in a different order still match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DlSetup dlSetup = (DlSetup) o;

        return thumbnail == dlSetup.thumbnail
                && breakpoint == dlSetup.breakpoint
                && checkDlMd5 == dlSetup.checkDlMd5
                && (fileId != null ? fileId.equals(dlSetup.fileId) : dlSetup.fileId == null)
                && resourceType == dlSetup.resourceType
                && (ext != null ? ext.equals(dlSetup.ext) : dlSetup.ext == null)
                && (fileName != null ? fileName.equals(dlSetup.fileName) : dlSetup.fileName == null)
                && dlType == dlSetup.dlType
                && dlNameRule == dlSetup.dlNameRule
                && (url != null ? url.equals(dlSetup.url) : dlSetup.url == null)
                && (fromDesc != null ? fromDesc.equals(dlSetup.fromDesc) : dlSetup.fromDesc == null)
                && (trafficRecordId != null ? trafficRecordId.equals(dlSetup.trafficRecordId) : dlSetup.trafficRecordId == null)
                && (trafficSessionId != null ? trafficSessionId.equals(dlSetup.trafficSessionId) : dlSetup.trafficSessionId == null)
                && (overrideCacheKeyword != null ? overrideCacheKeyword.equals(dlSetup.overrideCacheKeyword) : dlSetup.overrideCacheKeyword == null)
                && (dlBody != null ? dlBody.equals(dlSetup.dlBody) : dlSetup.dlBody == null)
                && (dlHeader != null ? dlHeader.equals(dlSetup.dlHeader) : dlSetup.dlHeader == null)
                && (extras != null ? extras.equals(dlSetup.extras) : dlSetup.extras == null)
                && (dlCookies != null ? dlCookies.equals(dlSetup.dlCookies) : dlSetup.dlCookies == null)
                && onNameConflict == dlSetup.onNameConflict;
    }

    /**
     * Combines the same nineteen fields as equals, multiplying by 31 at each step, with booleans
     * adding 1 or 0 and null fields adding 0, which keeps the result consistent with equals. Enum
     * hashCode is identity-based, so the value differs between JVM runs and should not be
     * persisted. The hash also changes whenever the shared maps are altered.
     */
    @Override
    public int hashCode() {
        int result = fileId != null ? fileId.hashCode() : 0;
        result = 31 * result + (resourceType != null ? resourceType.hashCode() : 0);
        result = 31 * result + (thumbnail ? 1 : 0);
        result = 31 * result + (breakpoint ? 1 : 0);
        result = 31 * result + (ext != null ? ext.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (dlType != null ? dlType.hashCode() : 0);
        result = 31 * result + (dlNameRule != null ? dlNameRule.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (fromDesc != null ? fromDesc.hashCode() : 0);
        result = 31 * result + (trafficRecordId != null ? trafficRecordId.hashCode() : 0);
        result = 31 * result + (trafficSessionId != null ? trafficSessionId.hashCode() : 0);
        result = 31 * result + (overrideCacheKeyword != null ? overrideCacheKeyword.hashCode() : 0);
        result = 31 * result + (dlBody != null ? dlBody.hashCode() : 0);
        result = 31 * result + (dlHeader != null ? dlHeader.hashCode() : 0);
        result = 31 * result + (extras != null ? extras.hashCode() : 0);
        result = 31 * result + (dlCookies != null ? dlCookies.hashCode() : 0);
        result = 31 * result + (checkDlMd5 ? 1 : 0);
        result = 31 * result + (onNameConflict != null ? onNameConflict.hashCode() : 0);
        return result;
    }
}
