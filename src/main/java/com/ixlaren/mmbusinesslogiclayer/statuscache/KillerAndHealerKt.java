/*
 * Reads up to bytesCount bytes from the start of a file and decodes them as UTF-8, closing the
 * stream on every path.
 */
package com.ixlaren.mmbusinesslogiclayer.statuscache;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class KillerAndHealerKt {
    @NotNull
    public static final String readString(@NotNull File receiver, int bytesCount) throws IOException {
        Intrinsics.checkParameterIsNotNull(receiver,"receiver$0");
        Closeable closeable = new FileInputStream(receiver);
        Throwable t = (Throwable) null;
        try {
            FileInputStream it = (FileInputStream)closeable;
            // available() can report 0 when the size is unknown, so the limit falls back to
            // bytesCount; a 100-byte file read with 64 gives a 64-byte buffer.
            int available = it.available();
            if(available <=0){
                available = bytesCount;
            }

            byte[] data = new byte[Math.min(bytesCount, available)];
            int len = it.read(data);
            // read() returns -1 at end of stream, e.g. for an empty file
            if(len < 0){
                return "";
            }
            // A single read may fill less than the buffer, so only len bytes are decoded.
            return (new String(data, 0, len, Charsets.UTF_8));


        } catch (Throwable e1) {
            // Recorded so closeFinally keeps this as the main error if closing also fails.
            t = e1;
            throw e1;
        } finally {
            CloseableKt.closeFinally(closeable, t);
        }

    }
}
