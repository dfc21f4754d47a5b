/*
 * Abstract pair that creates and takes back timing entities.
 */
package unnamed;

public abstract class EntityPool<AnalysisEntity extends TimingEntity> {


    public abstract AnalysisEntity create();

    public abstract void recycle(AnalysisEntity entity);
}
