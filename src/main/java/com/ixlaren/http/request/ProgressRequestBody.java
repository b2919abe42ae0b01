/*
 * Wraps another request body so that each chunk written while sending it is reported to a
 * ProgressCallback. Content type and length are taken straight from the wrapped body.
 */
package com.ixlaren.http.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 写出请求体时回调上传进度
 */
class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;

    private final ProgressCallback callback;

    ProgressRequestBody(RequestBody delegate, ProgressCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        // The byte count is reported only after the write to the real sink returns, so a write
        // that throws is not counted. total is read once before writing and may be -1.
        Sink counting = new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                callback.progress(byteCount, total);
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        // Flushing pushes the wrapper's buffered tail through the counting sink. Without it, the
        // last bytes would neither reach the real sink nor be reported.
        buffered.flush();
    }
}
