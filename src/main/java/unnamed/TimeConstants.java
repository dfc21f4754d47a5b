package unnamed;

public class TimeConstants {
    /**
     * isFrameGapOk divides this by the fps to get the frame interval.
     */
    public static final int MS_PER_SECOND = 1000;
}
