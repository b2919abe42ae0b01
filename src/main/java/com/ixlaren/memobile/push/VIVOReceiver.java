package com.ixlaren.memobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the vivo push service's broadcasts. The registration id it is handed (extra "regId") is
 * kept, tagged with the channel name, as the push client id the server is told.
 */
public class VIVOReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion();

    @Override
    public void onReceive(Context context, Intent intent) {
        Companion.updateCI(intent.getStringExtra("regId"));
    }

    public static final class Companion {
        private Companion() {
        }

        public void updateCI(String regId) {
            PushContext.get().setCI("VIVO:" + regId);
        }
    }
}
