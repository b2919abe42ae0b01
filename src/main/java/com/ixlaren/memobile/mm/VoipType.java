/*
 * Two chat targets. Companion.from returns GROUP only for the exact string "GROUP", so every other
 * name falls back to USER.
 */
package com.ixlaren.memobile.mm;

import org.jetbrains.annotations.NotNull;

public enum VoipType {
    USER, GROUP;

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final VoipType from(@NotNull String name) {
            return GROUP.name().equals(name) ? GROUP : USER;
        }
    }

}
