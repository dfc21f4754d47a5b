// Stand-in for the Tingyun (networkbench) APM agent's NBSOkHttp3Instrumentation, which is not
// served: builderInit() passes through to a plain OkHttp 3 client builder.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public final class NBSOkHttp3Instrumentation {

    private NBSOkHttp3Instrumentation() {
    }

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
