// Stand-in for com.renvozo.core.types.FaceData, face points held by the native library (not in the
// tree). The handle is 0: there is no native face data here.
package com.renvozo.core.types;

public class FaceData {
    private long nativeInstance;

    public long nativeInstance() {
        return nativeInstance;
    }
}
