/*
 * Every obtain or create returns a new PooledTimingEntity; recycle accepts entities but keeps
 * none.
 */
package unnamed;

public class TimingEntityPool extends EntityPool {


    @Override
    public TimingEntity create() {
        return obtain();
    }

    public void recycle(PooledTimingEntity entity) {

    }

    @Override
    public void recycle(TimingEntity entity) {
        // A plain TimingEntity fails this cast.
        recycle((PooledTimingEntity) entity);
    }

    public PooledTimingEntity obtain() {
        return new PooledTimingEntity();
    }

}
