package com.quanetia.xindao.feature.image.glide;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * <p> 描述：读取响应体时向 URL 对应的监听器回调进度
 * <p>
 */
public class ProgressResponseBody extends ResponseBody {

    private BufferedSource bufferedSource;
    private final ResponseBody responseBody;
    private ProgressListener listener;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        // The listener is fixed here; later changes to the map do not reach this body.
        this.listener = ProgressInterceptor.listeners.get(url);
    }

    @Override public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * Wraps the body's source in a ProgressSource so that reads report progress.
     */
    @Override public BufferedSource source() {
        // Built once so repeated calls share one counting source and bytes are not counted twice.
        if(bufferedSource==null){
            ProgressSource source = new ProgressSource(responseBody.source());
            bufferedSource = Okio.buffer(source);
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {
        // The total length of the current reading
        long totalBytesRead = 0L;
        int  lastPercent;

        ProgressSource(Source source) {
            super(source);
        }

        @Override public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            // read() returns the number of bytes read, or -1 if this source is exhausted.
            long contentLength = ProgressResponseBody.this.responseBody.contentLength();
            if (contentLength < 0) { // length unknown, no percentage can be given
                return bytesRead;
            }
            if (bytesRead == -1) { // this source is exhausted
                // At end of stream the total is set to the full length so the last call reports
                // 100.
                totalBytesRead = contentLength;
            } else {
                totalBytesRead += bytesRead;
            }
            // Example: 500 of 2000 bytes read gives 25.
            int percent = (int)(100f * totalBytesRead / contentLength);
            // Fires only when the whole percent changes. lastPercent starts at 0, so nothing is
            // sent until 1% is reached, and done is true only at exactly 100.
            if(ProgressResponseBody.this.listener!=null&&percent!=lastPercent){
                ProgressResponseBody.this.listener.update(percent==100, percent);
            }
            // Once the full length has been read the listener is dropped, so later reads report
            // nothing.
            if(ProgressResponseBody.this.listener!=null&&totalBytesRead==contentLength){
                ProgressResponseBody.this.listener = null;
            }
            lastPercent = percent;
            return bytesRead;
        }
    }
}
