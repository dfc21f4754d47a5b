package unnamed;

import android.content.Context;

/**
 * Owner of FilterHostContext objects: hands each shader a host bound to its context.
 */
public class FilterHostProvider {
    final Context context;

    public FilterHostProvider(Context context) {
        this.context = context;
    }

    public FilterHost createHost(FilterShader shader) {
        return new FilterHostContext(this, shader);
    }
}
