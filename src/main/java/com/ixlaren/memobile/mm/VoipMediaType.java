/*
 * Two media values. Companion.from returns AUDIO only for the exact string "AUDIO", and any other
 * input, such as "audio", maps to VIDEO.
 */
package com.ixlaren.memobile.mm;

import org.jetbrains.annotations.NotNull;

public enum VoipMediaType {
    AUDIO, VIDEO;

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final VoipMediaType from(@NotNull String name) {
            return AUDIO.name().equals(name) ? AUDIO : VIDEO;
        }
    }
}
