/*
 * Contract for entities that expose a pinyin string, declared non-null.
 */
package com.ixlaren.memobile.countrypicker;

import android.support.annotation.NonNull;

public interface PyEntity {
    @NonNull
    String getPinyin();
}
