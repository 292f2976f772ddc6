/*
 * Keeps up to a fixed number of released objects in an array used as a stack. release pushes onto
 * the end, and acquire pops the last one or returns null when empty. Each release first checks
 * membership by reference. No locks are taken.
 */
package app.core;

public class ObjectPool<T> implements Pool<T> {

    public final Object[] items;

    public int size;

    public ObjectPool(int maxPoolSize) {
        // A size of zero or less is rejected, so items always has at least one slot.
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (this.size > 0) {
            final int lastPooledIndex = this.size - 1;
            T instance = (T) this.items[lastPooledIndex];
            // Clearing the slot drops the pool's reference to the object it hands out.
            this.items[lastPooledIndex] = null;
            this.size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T instance) {
        // A linear identity scan, so each release costs time in proportion to size. Releasing an
        // object twice throws. When the pool is full, release returns false and the object is not
        // kept.
        if (isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (this.size < this.items.length) {
            this.items[this.size] = instance;
            this.size++;
            return true;
        }
        return false;
    }

    public final boolean isInPool(T instance) {
        for (int i = 0; i < this.size; i++) {
            if (this.items[i] == instance) {
                return true;
            }
        }
        return false;
    }
}
