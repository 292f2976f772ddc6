/*
 * Wraps another InputStream and passes every call straight through, except available. available
 * always reports the limit given at construction, whatever has been read so far. Reads are not
 * capped by the limit: read, skip, mark and reset behave exactly as the wrapped stream does.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends InputStream {
    public final int limit;
    public final InputStream wrapped;

    public LimitedInputStream(InputStream inputStream, int limit) {
        this.wrapped = inputStream;
        this.limit = limit;
    }

    @Override
    public int available() {
        // The value never drops as data is read. For example, with a limit of 100, it still
        // returns 100 after 60 bytes have been read.
        return this.limit;
    }

    @Override
    public void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public void mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        return this.wrapped.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return this.wrapped.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.wrapped.read(buffer, offset, length);
    }

    @Override
    public void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override
    public long skip(long count) throws IOException {
        return this.wrapped.skip(count);
    }
}
