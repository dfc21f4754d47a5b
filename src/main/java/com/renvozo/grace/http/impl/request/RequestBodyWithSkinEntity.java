package com.renvozo.grace.http.impl.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body, forwarding its content type and length, and reports to a listener the
 * bytes written so far while OkHttp writes the body out. The listener may be null, and then the
 * body is written through unchanged.
 */
public class RequestBodyWithSkinEntity extends RequestBody {

    /**
     * Called on the thread that writes the request, after each chunk reaches the connection.
     */
    public interface RequestBodyOnWriteLinstener {
        /**
         * @param writeLength   bytes of the body written so far in this attempt
         * @param contentLength the body's total length, or -1 when it is not known
         */
        void onWrite(long writeLength, long contentLength);
    }

    private final RequestBody requestBody;

    private final RequestBodyOnWriteLinstener linstener;

    public RequestBodyWithSkinEntity(RequestBody requestBody, RequestBodyOnWriteLinstener linstener) {
        this.requestBody = requestBody;
        this.linstener = linstener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (linstener == null) {
            requestBody.writeTo(sink);
            return;
        }
        final long contentLength = contentLength();
        // The count starts at 0 on every write, so a retried request reports from the start again.
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            private long writeLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                writeLength += byteCount;
                linstener.onWrite(writeLength, contentLength);
            }
        });
        requestBody.writeTo(countingSink);
        // Pushes what is still buffered here down to the connection's sink; that sink is OkHttp's
        // and is not closed.
        countingSink.flush();
    }
}
