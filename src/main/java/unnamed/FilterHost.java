package unnamed;

import android.content.Context;

/**
 * What a shader sees of the component that runs it.
 */
public interface FilterHost {
    String getName();

    FilterParams getParams();

    FilterShader getShader();

    Context getContext();

    boolean isEnabled();
}
