/*
 * Callbacks for an AnimationDriver: init runs on start and checkNpotSupport runs on end.
 */
package unnamed;

public interface AnimationListener {
    void init();

    void checkNpotSupport();
}
