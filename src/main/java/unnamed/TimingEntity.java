/*
 * Mutable record of one timed event: its times, source label, uri and thread.
 */
package unnamed;

public class TimingEntity {
    long startTime;
    long endTime;
    String source;
    String uri;
    long threadId;
}
