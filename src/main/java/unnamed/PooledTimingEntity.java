/*
 * Subclass of TimingEntity with no added fields, produced by TimingEntityPool.
 */
package unnamed;

public class PooledTimingEntity extends TimingEntity {
}
