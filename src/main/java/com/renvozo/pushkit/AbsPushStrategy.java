/*
 * Declares the on, off and close steps of a push strategy.
 */
package com.renvozo.pushkit;

abstract class AbsPushStrategy {
    protected abstract void turnOnPush();

    protected abstract void turnOffPush();

    protected abstract void close();
}
