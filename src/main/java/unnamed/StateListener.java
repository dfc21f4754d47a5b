/*
 * Callback interface with two onStateChanged overloads: one takes a boolean, the other a boolean
 * and an int code.
 */
package unnamed;

public interface StateListener {
    void onStateChanged(boolean canTakePhoto);

    void onStateChanged(boolean isInitFilterFramework, int mErrorCode);
}
