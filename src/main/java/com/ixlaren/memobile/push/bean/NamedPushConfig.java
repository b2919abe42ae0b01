package com.ixlaren.memobile.push.bean;

/**
 * A push channel's name ("oppo", "vivo", ...) with its credentials.
 */
public class NamedPushConfig {
    private String name;
    private PushObj config;

    public String getName() {
        return name;
    }

    public PushObj getConfig() {
        return config;
    }
}
