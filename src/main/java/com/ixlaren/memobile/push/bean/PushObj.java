package com.ixlaren.memobile.push.bean;

import android.text.TextUtils;

/**
 * One push channel's credentials, as the push config names them: {"id", "key", "secret"}.
 */
public class PushObj {
    private String id;
    private String key;
    private String secret;

    public PushObj() {
    }

    public PushObj(String id, String key, String secret) {
        this.id = id;
        this.key = key;
        this.secret = secret;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * A channel can register only with both its key and its secret.
     */
    public boolean isValidate() {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret);
    }
}
