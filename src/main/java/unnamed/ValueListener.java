/*
 * Callback that receives a new float value for the layer with the given id.
 */
package unnamed;

public interface ValueListener {

    void update(float newValue, int layerId);
}
