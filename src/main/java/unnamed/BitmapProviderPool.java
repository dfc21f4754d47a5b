package unnamed;

import unnamed.FrameDecoder.BitmapProvider;

/**
 * Fixed-capacity stack of providers; the default capacity is 10.
 */
public class BitmapProviderPool {

    private final BitmapProvider[] pool;
    private int poolSize;

    public BitmapProviderPool() {
        pool = new BitmapProvider[10];
    }

    public BitmapProviderPool(int size) {
        pool = new BitmapProvider[size];
    }

    /**
     * Returns a pooled provider if the pool holds one, otherwise a new
     * {@link DefaultBitmapProvider}.
     */
    public BitmapProvider acquire() {
        BitmapProvider result;
        if (poolSize > 0) {
            // Takes from the top, so the last released provider is handed out first.
            int lastItemIndex = poolSize - 1;
            result = pool[lastItemIndex];
            pool[lastItemIndex] = null;
            poolSize--;
        } else {
            result = new DefaultBitmapProvider();
        }
        return result;
    }

    /**
     * Releases this instance back into the pool.  Once this method has returned,
     * this instance should no longer be interacted with.
     *
     * @return if successfully released into the pool
     * @throws java.lang.IllegalStateException if this instance has already been released
     */
    public boolean release(BitmapProvider instance) {
        // The check is by identity, so releasing the same instance twice throws.
        if (contains(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        boolean isAdded = false;
        // When the pool is full the instance is dropped and false is returned.
        if (poolSize < pool.length) {
            pool[poolSize] = instance;
            poolSize++;
            isAdded = true;
        }
        return isAdded;
    }

    private boolean contains(BitmapProvider instance) {
        boolean isInPool = false;

        for (int i = 0; i < poolSize; i++) {
            if (pool[i] == instance) {
                isInPool = true;
                break;
            }
        }

        return isInPool;
    }
}
