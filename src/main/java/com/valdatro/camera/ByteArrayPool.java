package com.valdatro.camera;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Thread-safe class that stores reusable byte arrays.
 */
@Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, k = 1, d1 = {"\0<\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u0012\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 \u001d2\u00020\u0001:\u0001\u001dB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005J\u0006\u0010\u000e\u001a\u00020\u000fJ\u0013\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0001H\u0096\u0002J\u0006\u0010\u0013\u001a\u00020\bJ\u0018\u0010\u0013\u001a\u0004\u0018\u00010\b2\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0017J\u001a\u0010\u0018\u001a\u0004\u0018\u00010\b2\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0017H\u0002J\b\u0010\u0019\u001a\u00020\u0003H\u0016J\n\u0010\u001a\u001a\u0004\u0018\u00010\bH\u0002J\u000e\u0010\u001b\u001a\u00020\u00112\u0006\u0010\u001c\u001a\u00020\bR\u000e\u0010\u0006\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\t\u001a\b\u0012\u0004\u0012\u00020\b0\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\f\u00a8\u0006\u001e"}, d2 = {"Lcom/valdatro/camera/ByteArrayPool;", "", "maxSize", "", "perSize", "(II)V", "mExistInstanceCount", "mInstanceCountLock", "", "mPool", "Ljava/util/concurrent/LinkedBlockingDeque;", "getMaxSize", "()I", "getPerSize", "clear", "", "equals", "", "other", "getBytes", "timeout", "", "unit", "Ljava/util/concurrent/TimeUnit;", "hasAvailableBytes", "hashCode", "newBytesArray", "releaseBytes", "bytes", "Companion", "camera_release"})
public final class ByteArrayPool {
    private final java.util.concurrent.LinkedBlockingDeque<byte[]> mPool;
    private int mExistInstanceCount;
    private final byte[] mInstanceCountLock;
    private final int maxSize;
    private final int perSize;
    @org.jetbrains.annotations.NotNull()
    private static final com.valdatro.camera.ByteArrayPool EMPTY = new ByteArrayPool(1, 1);
    @org.jetbrains.annotations.NotNull()
    public static final com.valdatro.camera.ByteArrayPool.Companion Companion = new Companion(null);
    
    @org.jetbrains.annotations.NotNull()
    public final byte[] getBytesForced() {
        byte[] result = getBytes(0L, TimeUnit.MILLISECONDS);
        if (result == null) {
            // Nothing available right now: wait for an array to come back
            result = getBytes(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }
        if (result == null) {
            throw new NullPointerException("force get bytes is null.");
        }
        return result;
    }
    
    private final byte[] allocateBytes() {
        byte[] bytes;
        synchronized (mInstanceCountLock) {
            if (mExistInstanceCount >= maxSize) {
                bytes = null;
            } else {
                mExistInstanceCount++;
                bytes = new byte[perSize];
            }
        }
        return bytes;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final byte[] getBytes(long timeout, @org.jetbrains.annotations.NotNull()
    java.util.concurrent.TimeUnit unit) {
        byte[] result = pollBytes(timeout, unit);
        if (result == null) {
            result = allocateBytes();
        }
        return result;
    }
    
    private final byte[] pollBytes(long timeout, java.util.concurrent.TimeUnit unit) {
        byte[] result = null;
        // The deque is thread-safe; waiting must not hold its monitor, which releaseBytes needs
        try {
            result = mPool.poll(timeout, unit);
        } catch (InterruptedException e) {
            // interrupted while waiting: no bytes, keep the interrupt status for the caller
            Thread.currentThread().interrupt();
        }
        return result;
    }
    
    public final boolean releaseBytes(@org.jetbrains.annotations.NotNull()
    byte[] bytes) {
        boolean released = false;
        if (bytes.length == perSize) {
            synchronized (mPool) {
                if (mPool.size() < maxSize) {
                    mPool.offer(bytes);
                    released = true;
                }
            }
        }
        return released;
    }
    
    public final void clear() {
        synchronized (mPool) {
            mPool.clear();
        }
        synchronized (mInstanceCountLock) {
            mExistInstanceCount = 0;
        }
    }
    
    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ByteArrayPool)) {
            return false;
        }
        ByteArrayPool pool = (ByteArrayPool) other;
        return perSize == pool.perSize && maxSize == pool.maxSize;
    }
    
    @java.lang.Override()
    public int hashCode() {
        return perSize * 31 + maxSize;
    }
    
    public final int getMaxSize() {
        return maxSize;
    }
    
    public final int getPerSize() {
        return perSize;
    }
    
    public ByteArrayPool(int maxSize, int perSize) {
        super();
        this.maxSize = maxSize;
        this.perSize = perSize;
        this.mPool = new LinkedBlockingDeque<>(maxSize);
        this.mInstanceCountLock = new byte[0];
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final com.valdatro.camera.ByteArrayPool getEmpty() {
        return EMPTY;
    }
    
    @kotlin.Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, k = 1, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/valdatro/camera/ByteArrayPool$Companion;", "", "()V", "EMPTY", "Lcom/valdatro/camera/ByteArrayPool;", "getEMPTY", "()Lcom/valdatro/camera/ByteArrayPool;", "camera_release"})
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final com.valdatro.camera.ByteArrayPool getEmpty() {
            return ByteArrayPool.getEmpty();
        }
        
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
