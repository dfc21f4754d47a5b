/*
 * Chooses between the database-backed store and the no-op store that remembers nothing.
 */
package unnamed;

import android.content.Context;

public class SourceInfoStoreFactory {
    public static SourceInfoStore create(Context context) {
        return new SourceInfoDatabase(context);
    }

    public static SourceInfoStore createEmpty() {
        return new EmptySourceInfoStore();
    }
}
