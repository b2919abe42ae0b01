/*
 * Two call-side values, CALLING and RECEIVING. Companion.from returns CALLING only for the exact
 * name "CALLING", and every other string, including "calling", gives RECEIVING.
 */
package com.ixlaren.memobile.mm;

import org.jetbrains.annotations.NotNull;

public enum VoipChattingSourceAction {
    CALLING, RECEIVING;

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final VoipChattingSourceAction from(@NotNull String name) {
            return CALLING.name().equals(name) ? CALLING : RECEIVING;
        }
    }
}
