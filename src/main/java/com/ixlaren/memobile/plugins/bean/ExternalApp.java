/*
 * Holder for an external app link: the package and class to launch, a url, and how to fetch the
 * app when it is missing. Fields are set only by the four-argument constructors and read through
 * getters, since there are no setters; the no-argument constructors leave every reference null and
 * request 0.
 */
package com.ixlaren.memobile.plugins.bean;

import java.util.Map;

/**
 * 外部应用（另一个 APK）：按包名、类名打开；未安装时按 downloadUrl 的策略打开下载地址。
 * 字符串解析时 "externalAppAndroid" 对象直接映射到本类。
 */
public class ExternalApp {
    private String packageName;
    private String className;
    private String url;
    private UrlOpenStrategy downloadUrl;

    public ExternalApp() {
    }

    public ExternalApp(String packageName, String className, String url, UrlOpenStrategy downloadUrl) {
        this.packageName = packageName;
        this.className = className;
        this.url = url;
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getUrl() {
        return url;
    }

    public UrlOpenStrategy getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 下载地址的打开方式：request 为 1 在网页中打开 url，2 直接下载 url 加 param 组成的地址，3 先请求该地址、从应答的 result 字段取下载地址
     */
    public static class UrlOpenStrategy {
        private String url;
        private String result;
        /**
         * Query parameters combined with url in mode 2; null when the instance was built with the
         * no-argument constructor.
         */
        private Map<String, Object> param;
        /**
         * Mode selector as described above; a default-built instance has 0, which is none of the
         * three listed modes.
         */
        private int request;

        public UrlOpenStrategy() {
        }

        public UrlOpenStrategy(String url, String result, Map<String, Object> param, int request) {
            this.url = url;
            this.result = result;
            this.param = param;
            this.request = request;
        }

        public String getUrl() {
            return url;
        }

        public String getResult() {
            return result;
        }

        public Map<String, Object> getParam() {
            return param;
        }

        public int getRequest() {
            return request;
        }

        @Override
        public String toString() {
            // Debug text: param prints through the map's own toString, and null fields print as
            // "null".
            return "UrlOpenStrategy{url='" + url + "', result='" + result + "', param=" + param + ", request=" + request + '}';
        }
    }
}
