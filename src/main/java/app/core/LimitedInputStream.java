package app.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads, skips, mark and reset all pass to the wrapped stream unchanged. The limit only sets what
 * available() reports.
 */
public class LimitedInputStream extends InputStream {
    public final int limit;
    public final InputStream wrapped;

    public LimitedInputStream(InputStream inputStream, int limit) {
        this.wrapped = inputStream;
        this.limit = limit;
    }

    @Override // java.io.InputStream
    public int available() {
        // Always returns the fixed limit, so the value does not shrink as bytes are read.
        return this.limit;
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        // Closing this stream also closes the wrapped stream.
        this.wrapped.close();
    }

    @Override // java.io.InputStream
    public void mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        return this.wrapped.read();
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer) throws IOException {
        return this.wrapped.read(buffer);
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.wrapped.read(buffer, offset, length);
    }

    @Override // java.io.InputStream
    public void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override // java.io.InputStream
    public long skip(long count) throws IOException {
        return this.wrapped.skip(count);
    }
}
