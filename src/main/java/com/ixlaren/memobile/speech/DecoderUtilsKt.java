/*
 * Reads audio properties from a MediaFormat by their key strings, returning null instead of
 * throwing when a numeric key is absent.
 */
package com.ixlaren.memobile.speech;

import android.media.MediaFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DecoderUtilsKt {

@Nullable
public static final Integer getSampleRate(@NotNull MediaFormat format) {
        return format.containsKey("sample-rate") ? Integer.valueOf(format.getInteger("sample-rate")) : null;
        }

@Nullable
public static final Integer getChannelCount(@NotNull MediaFormat format) {
        return format.containsKey("channel-count") ? Integer.valueOf(format.getInteger("channel-count")) : null;
        }

@Nullable
public static final Long getDuration(@NotNull MediaFormat format) {
        // The value is in microseconds, as the "durationUs" key states.
        return format.containsKey("durationUs") ? Long.valueOf(format.getLong("durationUs")) : null;
        }

@Nullable
public static final String getMimeType(@NotNull MediaFormat format) {
        return format.getString("mime");
        }
}
