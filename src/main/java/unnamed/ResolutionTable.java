/*
 * Fixed tables of five preset frame sizes per aspect ratio, looked up by size id. findResolution
 * selects the table from an AspectRatio code and returns the entry with the matching id; for
 * example, RATIO_4_3 with SIZE_ID_3 gives 960x720.
 */
package unnamed;

public final class ResolutionTable {
    public static final int SIZE_ID_0 = 0;
    public static final int SIZE_ID_1 = 1;
    public static final int SIZE_ID_2 = 2;
    public static final int SIZE_ID_3 = 3;
    public static final int SIZE_ID_4 = 4;

    public static final Resolution[] RESOLUTIONS_16_9 = {
            new Resolution(SIZE_ID_0, 424, 240),//0
            new Resolution(SIZE_ID_1, 848, 480),//1
            new Resolution(SIZE_ID_2, 960, 544),//2
            new Resolution(SIZE_ID_3, 1280, 720),//3
            new Resolution(SIZE_ID_4,1920, 1088),//4
    };
    public static final Resolution[] RESOLUTIONS_4_3 = {
            new Resolution(SIZE_ID_0,320, 240),
            new Resolution(SIZE_ID_1,640, 480),
            new Resolution(SIZE_ID_2,720, 544),
            new Resolution(SIZE_ID_3,960, 720),
            new Resolution(SIZE_ID_4,1440, 1088),
    };

    public static Resolution findResolution(int aspectRatio, int sizeId) {
        Resolution resolution;
        if (aspectRatio == AspectRatio.RATIO_16_9) {
            resolution = findById(RESOLUTIONS_16_9, sizeId);
        } else if (aspectRatio == AspectRatio.RATIO_4_3) {
            resolution = findById(RESOLUTIONS_4_3, sizeId);
        } else {
            // Any ratio code other than the two AspectRatio values is rejected with an exception
            // rather than a null.
            throw new IllegalArgumentException("Only support 16:9/4:3 ratio!");
        }
        return resolution;
    }

    /**
     * Linear search by id, not by array position; an id missing from the table gives null.
     */
    private static Resolution findById(Resolution[] resolutions, int id) {
        Resolution resolution = null;
        for (Resolution temp : resolutions) {
            if (temp.getId() == id) {
                resolution = temp;
                break;
            }
        }
        return resolution;
    }
}
