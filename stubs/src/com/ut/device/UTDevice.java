// Stand-in for Alibaba UTDID (a vendor device-id SDK that no registry serves).
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A device id made once and kept in the app's own preferences. */
public class UTDevice {
    private static final String PREFS = "utdid";
    private static final String KEY = "utdid";

    public static synchronized String getUtdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
