package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of share message objects: unique within the process (time + running number).
 */
public class MessageIdGenerator {

    private static final AtomicLong SEQ = new AtomicLong();

    public static String generate() {
        return System.currentTimeMillis() + "_" + SEQ.incrementAndGet();
    }
}
