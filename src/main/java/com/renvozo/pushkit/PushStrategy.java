/*
 * Package-private contract for turning push delivery on and off.
 */
package com.renvozo.pushkit;

import android.content.Context;

interface PushStrategy {
    void turnOnPush(Context context);

    void turnOffPush(Context context);

}
