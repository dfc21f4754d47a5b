/*
 * Adapts a FilterShader into a FilterHost. Name, shader and enabled state come from the delegate,
 * and the context is the owner's application context. getParams builds a new FilterParams from
 * that context on every call.
 */
package unnamed;

import android.content.Context;

class FilterHostContext implements FilterHost {

    final FilterHostProvider owner;
    final FilterShader delegate;

    FilterHostContext(FilterHostProvider owner, FilterShader delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public FilterParams getParams() {
        return FilterParamsFactory.create(getContext());
    }

    @Override
    public FilterShader getShader() {
        return delegate;
    }

    @Override
    public Context getContext() {
        return owner.context.getApplicationContext();
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }
}
