package com.valdatro.camera;

@kotlin.Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, k = 3, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "run"})
final class ReleaseFrameTask implements java.lang.Runnable {
    final com.valdatro.camera.CameraView.FrameData frameBytes;
    final com.valdatro.camera.ByteArrayPool bytesPool;
    final byte[] data;

    @java.lang.Override()
    public final void run() {
        // Return the bytes to the pool unless the frame retains them
        if (!frameBytes.isRetained()) {
            bytesPool.releaseBytes(data);
        }
    }
    
    ReleaseFrameTask(com.valdatro.camera.CameraView.FrameData frameBytes, com.valdatro.camera.ByteArrayPool bytesPool, byte[] data) {
        super();
        this.frameBytes = frameBytes;
        this.bytesPool = bytesPool;
        this.data = data;
    }
}
