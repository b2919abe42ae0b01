/*
 * Maps file names to local ids and back, keeping each pair in one process-wide concurrent map. An
 * id is the Base64 of the name's bytes, or the name plus "_localId" if encoding returns null.
 * getName searches the cached ids first, then tries Base64 decoding, and finally strips the
 * suffix.
 */
package com.ixlaren.memobile.fragment.webview;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.common.Base64;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalIdCache {
    private static final String FORMAT = "_localId";

    private static final Map<String, String> LOCAL_ID_CACHE = new ConcurrentHashMap<>();

    public static String cache(File file) {
        return cache(file.getName());
    }

    /**
     * A null name returns null and caches nothing; repeated names reuse their cached id.
     */
    public static String cache(String name) {
        String localId = null;
        if (name != null) {
            localId = getLocalId(name);
            LOCAL_ID_CACHE.put(name, localId);
        }
        return localId;
    }

    @Nullable
    public static String getLocalId(String name) {
        String localId = LOCAL_ID_CACHE.get(name);
        if (localId == null) {
            // Uses the platform default charset, so the same name yields the same id only under
            // the same charset.
            localId = Base64.encodeBytes(name.getBytes());
            localId = localId == null ? name + FORMAT :localId ;
        }

        return localId;
    }

    /**
     * A linear scan over all entries, returning the first key whose cached id matches.
     */
    public static String getName(String localId) {
        String name = null;
        Set<Map.Entry<String, String>> entries = LOCAL_ID_CACHE.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (TextUtils.equals(entry.getValue(), localId)) {
                name = entry.getKey();
                break;
            }
        }

        if (name == null) {
            try {
                name = new String(Base64.decode(localId));
            }catch (Exception ex) {
                // The replace removes every occurrence of "_localId", not just the ending:
                // "a_localId_localId" becomes "a".
                name = localId.replace(FORMAT, "");
            }
        }

        return name;
    }
}
