package com.ixlaren.mmbusinesslogiclayer.utils;

import com.ixlaren.memobile.utils.http.HttpUtils;

import java.util.Locale;

/**
 * <p>{@link String} Http链接场景下构造器</>
 */
public class HttpBuilder {
    private boolean https;

    private int port;

    private String ip;

    private String suffix;

    private String template = "%1$s://%2$s:%3$d%4$s";

    public HttpBuilder ip(String ip) {
        this.ip = ip;
        return this;
    }

    public HttpBuilder port(int port) {
        this.port = port;
        return this;
    }

    public HttpBuilder https(boolean https) {
        this.https = https;
        return this;
    }

    public HttpBuilder suffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public String build() {
        //scheme://ip:port/suffix
        String scheme = https ? "https" : "http";
        int port = HttpUtils.validateHttpPort(https, this.port);
        // A null suffix gives an empty path, so the URL ends at the port. Locale.ENGLISH keeps the
        // %d port in ASCII digits.
        String path = suffix == null ? "" : (suffix.startsWith("/") ? suffix : "/" + suffix);
        return String.format(Locale.ENGLISH, template, scheme, this.ip, port, path);
    }
}
