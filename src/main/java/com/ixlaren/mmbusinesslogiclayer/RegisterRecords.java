/*
 * Keeps a single register id for the whole process in a lazily created singleton. The instance is
 * built on the first call to get(), and its constructor also fetches a Context from
 * MMClient.get().app().
 */
package com.ixlaren.mmbusinesslogiclayer;

import android.content.Context;

public class RegisterRecords {
    private String registerId;
    private Context context;
    // region 单例
    private RegisterRecords() {
        this.context = MMClient.get().app();

    }

    public static RegisterRecords get() {
        return RegisterRecords.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * The holder class is loaded only when get() first reads this field, so the instance is
         * created once and only when needed, under the JVM's class-initialisation rules.
         */
        private static RegisterRecords instance = new RegisterRecords();
    }
    // endregion 单例

    // region Getter/Setter

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getRegisterId() {
        return registerId;

    }


    // endregion Getter/Setter
}
