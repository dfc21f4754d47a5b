/*
 * Multipart entity that reports upload percent to its abstract onProgress while
 * writeToWithProgress streams it through ProgressOutputStream, which counts bytes against a total
 * built up with addContentLength.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public abstract class ProgressMultipartEntity extends MultipartEntity {
    /**
     * Sum of all addContentLength calls; it stays 0 if none is made, and the percent is computed
     * against it.
     */
    private float totalLength = 0;

    public ProgressMultipartEntity() {
        super();
    }

    public ProgressMultipartEntity(HttpMultipartMode mode) {
        super(mode);
    }

    public ProgressMultipartEntity(final HttpMultipartMode mode, final String boundary,
                                   final Charset charset) {
        super(mode, boundary, charset);
    }

    public void addContentLength(long length) {
        totalLength += length;
    }

    public void writeToWithProgress(OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(outstream, totalLength));
    }

    public abstract void onProgress(int progress);

    /**
     * Passes every write straight through, then reports written/total*100 truncated to an int, so
     * 512 of 2048 bytes gives 25; the same percent may be reported many times.
     */
    public class ProgressOutputStream extends FilterOutputStream {
        private float totalBytes;
        private long writtenBytes = 0l;

        public ProgressOutputStream(OutputStream out, float totalBytes) {
            super(out);
            this.totalBytes = totalBytes;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            writtenBytes += length;
            onProgress((int) (writtenBytes / totalBytes * 100));
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            writtenBytes++;
            onProgress((int) (writtenBytes / totalBytes * 100));
        }
    }
}
