/*
 * Wraps a set of bit flags: memory, disk and network. addOption() changes this instance and
 * returns it, while forceNextOption() returns a new instance.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestOption {
    public static final int NONE = 0x0000; //无配置，此时直接按照规则进行
    public static final int MEMORY = 0x0001;
    public static final int DISK = 0x0002;
    public static final int NETWORK = 0x0004;
    /**
     * The three flags combined give 0x0007.
     */
    public static final int All = MEMORY | DISK | NETWORK;

    @Retention(RetentionPolicy.SOURCE)
    private @interface Bounds{}

    private int option;

    private RequestOption(@Bounds int option) {
        this.option = option;
    }

    public static RequestOption newOption(@Bounds int requestOption) {
        return new RequestOption(requestOption);
    }

    public RequestOption addOption(@Bounds int requestOption) {
        option |= requestOption;
        return this;
    }

    public boolean hasOption(@Bounds int requestOption) {
        // Every bit of the argument must be set. With only MEMORY set, hasOption(All) is false,
        // and hasOption(NONE) is always true.
        return (option & requestOption) == requestOption;
    }

    public RequestOption forceNextOption(@Bounds int... requestOption) {
        int force = option;
        for (int i : requestOption) {
            // For example, All with MEMORY cleared gives 0x0006, which is DISK and NETWORK, and
            // this instance keeps All.
            force &= ~i;
        }
        return newOption(force);
    }

    public boolean isNone() {
        return option == NONE;
    }

    public int getOption() {
        return option;
    }

    @Override
    public String toString() {
        return "RequestOption{" +
                "option=" + option +
                '}';
    }
}
