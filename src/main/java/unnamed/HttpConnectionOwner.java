package unnamed;

/**
 * The owner of a source's connections: holds the cache state the FileCache reports (-1 starting,
 * 0 nothing cached, 1 partly, 2 complete) and is released when the network is gone.
 */
public class HttpConnectionOwner {
    private volatile int status = 0;
    private volatile boolean released;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
