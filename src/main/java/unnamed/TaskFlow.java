package unnamed;

/** Steps of an image task. */
public class TaskFlow {

    /** A step that could not be done. */
    public static class TaskFailure extends Exception {
        public TaskFailure(String message) {
            super(message);
        }
    }
}
