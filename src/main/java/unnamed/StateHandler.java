/*
 * Receives an integer state code with optional extra data; returns a boolean.
 */
package unnamed;

/**
 * 云流状态回调
 */
public interface StateHandler {
    boolean onStateHandled(int state, Object extra);
}
