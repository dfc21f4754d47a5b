package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What a GIF's blocks say: its size, global color table, loop count and frames. */
public class GifHeader {

    /** One image of a GIF: its rectangle, colors, disposal, delay and where its LZW data starts. */
    static class Frame {
        int x;
        int y;
        int width;
        int height;
        boolean interlace;
        boolean transparency;
        int transIndex;
        int dispose;
        int delay;
        int[] lct;
        int dataStart;
    }

    int width;
    int height;
    int[] gct;
    int bgIndex;
    int loopCount = -1;
    final List<Frame> frames = new ArrayList<>();

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getLoopCount() {
        return loopCount;
    }
}
