/*
 * Passes the stored delegate to the ResultConsumer that accept receives; any other argument type
 * throws ClassCastException.
 */
package app.core;

public final class ConsumerDelegate implements Consumer {
    public final Delegate delegate;

    public ConsumerDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void accept(Object obj) {
        ((ResultConsumer) obj).consume(this.delegate);
    }
}
