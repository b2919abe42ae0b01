/*
 * Event requesting an automatic login; the no-arg constructor leaves skipNetCheck false, so the
 * network check runs unless asked otherwise.
 */
package com.ixlaren.memobile.event;

public class AutoLoginEvent {

    /**是否跳过网络检测，默认不跳过*/
    private boolean skipNetCheck;

    public AutoLoginEvent() {}

    public AutoLoginEvent(boolean skipNetCheck) {
        this.skipNetCheck = skipNetCheck;
    }

    public boolean isSkipNetCheck() {
        return skipNetCheck;
    }

    public void setSkipNetCheck(boolean skipNetCheck) {
        this.skipNetCheck = skipNetCheck;
    }
}
