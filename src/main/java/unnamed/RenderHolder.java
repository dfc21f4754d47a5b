/*
 * Supplies the Surface a player draws into and registers the callback for render lifecycle events.
 */
package unnamed;

import android.view.Surface;

public interface RenderHolder {

    Surface getSurface();

    void setRenderHolderCallback(RenderCallback callback);

}
