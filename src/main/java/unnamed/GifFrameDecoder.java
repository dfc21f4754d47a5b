/*
 * Plays a parsed GIF frame by frame. advance moves framePointer around the frames. getNextFrame
 * brings the shared canvas up to that frame by disposing and drawing each frame since lastDecoded,
 * then copies a sampled image into a provider bitmap. The canvas state persists between calls, so
 * stepping forward costs one frame, while going back redraws from frame 0. advance must come
 * before the first getNextFrame.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Decodes the frames of a parsed GIF: LZW-decodes each image into its rectangle over the canvas
 * left by the previous frame (disposal 2 clears the rectangle, 3 restores what was there), then
 * samples the canvas by sampleSize into a bitmap from the provider.
 */
public class GifFrameDecoder implements FrameDecoder {
    /**
     * Size of the LZW code table; GIF codes are at most 12 bits.
     */
    private static final int MAX_STACK_SIZE = 4096;

    private final BitmapProvider provider;
    private final GifHeader header;
    private final byte[] data;
    private final int sampleSize;
    /**
     * Stays -1 until the first advance, and getNextFrame returns null while it does.
     */
    private int framePointer = -1;
    private int[] canvas;
    private int[] previous;
    private int lastDecoded = -1;

    public GifFrameDecoder(BitmapProvider provider, GifHeader header, byte[] data, int sampleSize) {
        this.provider = provider;
        this.header = header;
        this.data = data;
        // A sampleSize of 0 or below becomes 1, so sampling never divides by zero.
        this.sampleSize = Math.max(1, sampleSize);
    }

    @Override
    public int getFrameCount() {
        return header.getFrameCount();
    }

    @Override
    public void advance() {
        if (getFrameCount() > 0) {
            // Wraps to 0 after the last frame, and from -1 the first call lands on 0. With no
            // frames the pointer stays where it is.
            framePointer = (framePointer + 1) % getFrameCount();
        }
    }

    @Override
    public int getCurrentFrameIndex() {
        return framePointer;
    }

    @Override
    public int getDelay(int n) {
        return n >= 0 && n < getFrameCount() ? header.frames.get(n).delay : -1;
    }

    @Override
    public synchronized Bitmap getNextFrame() {
        if (framePointer < 0 || getFrameCount() == 0) {
            return null;
        }
        int width = header.width;
        int height = header.height;
        // A fresh transparent canvas is started on the first call, at frame 0, and whenever the
        // pointer moved back, because disposal can only be replayed forward.
        if (canvas == null || framePointer == 0 || framePointer <= lastDecoded) {
            canvas = new int[width * height];
            lastDecoded = -1;
        }
        try {
            // Example: with lastDecoded 2 and framePointer 5, this disposes 2, draws 3, disposes
            // 3, draws 4, disposes 4 and draws 5.
            for (int i = lastDecoded + 1; i <= framePointer; i++) {
                if (i > 0) {
                    dispose(header.frames.get(i - 1));
                }
                drawFrame(header.frames.get(i));
            }
        } catch (RuntimeException e) {
            ImageLoaderLogger.warn("GIF frame %d can't be decoded: %s", framePointer, String.valueOf(e));
            return null;
        }
        lastDecoded = framePointer;
        // Nearest-pixel subsampling: a 101x60 GIF with sampleSize 2 gives 50x30, reading every
        // second canvas pixel.
        int outWidth = Math.max(1, width / sampleSize);
        int outHeight = Math.max(1, height / sampleSize);
        int[] pixels = provider.getIntArray(outWidth * outHeight);
        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                pixels[y * outWidth + x] = canvas[(y * sampleSize) * width + x * sampleSize];
            }
        }
        Bitmap bitmap = provider.getBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return null;
        }
        bitmap.setPixels(pixels, 0, outWidth, 0, 0, outWidth, outHeight);
        provider.releaseIntArray(pixels);
        return bitmap;
    }

    private void dispose(GifHeader.Frame frame) {
        // Disposal 2 clears the rectangle to 0, which is fully transparent in ARGB. Disposal 3
        // restores the copy drawFrame took before drawing this frame. Any other value leaves the
        // canvas as it is.
        if (frame.dispose == 2) {
            fillRect(frame, 0);
        } else if (frame.dispose == 3 && previous != null) {
            System.arraycopy(previous, 0, canvas, 0, canvas.length);
        }
    }

    private void fillRect(GifHeader.Frame frame, int color) {
        for (int y = frame.y; y < Math.min(header.height, frame.y + frame.height); y++) {
            for (int x = frame.x; x < Math.min(header.width, frame.x + frame.width); x++) {
                canvas[y * header.width + x] = color;
            }
        }
    }

    private void drawFrame(GifHeader.Frame frame) {
        if (frame.dispose == 3) {
            // Takes a snapshot before this frame draws, for disposal 3 to restore.
            previous = canvas.clone();
        }
        int[] colors = frame.lct != null ? frame.lct : header.gct;
        if (colors == null) {
            throw new IllegalStateException("no color table");
        }
        byte[] indices = decodeLzw(frame);
        int pass = 1;
        int step = 8;
        int interlaceRow = 0;
        for (int row = 0; row < frame.height; row++) {
            int line = row;
            if (frame.interlace) {
                // Interlaced rows come in four passes: every 8th row from 0, every 8th from 4,
                // every 4th from 2, then every 2nd from 1. For height 10 the order is 0, 8, 4, 2,
                // 6, 1, 3, 5, 7, 9.
                if (interlaceRow >= frame.height) {
                    pass++;
                    if (pass == 2) {
                        interlaceRow = 4;
                    } else if (pass == 3) {
                        interlaceRow = 2;
                        step = 4;
                    } else if (pass == 4) {
                        interlaceRow = 1;
                        step = 2;
                    }
                }
                line = interlaceRow;
                interlaceRow += step;
            }
            int y = frame.y + line;
            if (y >= header.height) {
                continue;
            }
            for (int col = 0; col < frame.width; col++) {
                int x = frame.x + col;
                if (x >= header.width) {
                    break;
                }
                int index = indices[row * frame.width + col] & 0xFF;
                // Transparent pixels keep what the earlier frames left, and indices past the table
                // are skipped.
                if (frame.transparency && index == frame.transIndex) {
                    continue;
                }
                if (index < colors.length) {
                    canvas[y * header.width + x] = colors[index];
                }
            }
        }
    }

    /** Decodes the frame's LZW data into one color index per pixel. */
    private byte[] decodeLzw(GifHeader.Frame frame) {
        int pixelCount = frame.width * frame.height;
        byte[] pixels = provider.getByteArray(pixelCount);
        int position = frame.dataStart;
        int minCodeSize = data[position++] & 0xFF;
        // Example: minCodeSize 2 gives clear 4, end 5, first free code 6 and 3-bit codes with mask
        // 7.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int available = clear + 2;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] stack = new byte[MAX_STACK_SIZE + 1];
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        int oldCode = -1;
        int first = 0;
        int bits = 0;
        int datum = 0;
        int blockLeft = 0;
        int out = 0;
        int top = 0;
        while (out < pixelCount) {
            if (top == 0) {
                // Data comes in sub-blocks, each led by a length byte; a zero length ends it.
                // Bytes are fed into datum from the low bits up.
                if (bits < codeSize) {
                    if (blockLeft == 0) {
                        blockLeft = data[position++] & 0xFF;
                        if (blockLeft == 0) {
                            break;
                        }
                    }
                    datum |= (data[position++] & 0xFF) << bits;
                    bits += 8;
                    blockLeft--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // A code of end, or one beyond the next free slot, stops decoding.
                if (code == end || code > available) {
                    break;
                }
                if (oldCode == -1) {
                    stack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code that is not yet in the table stands for the previous string plus that
                // string's first byte.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                // Strings are unwound last byte first onto the stack, which the pixel step then
                // pops in order.
                while (code >= clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // The code width grows when the table fills its range: with mask 7, reaching 8
                    // makes codes 4 bits wide with mask 15. It stops at 12 bits.
                    if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            // One pixel is popped per loop pass, so a string is drained before the next code is
            // read.
            top--;
            pixels[out++] = stack[top];
        }
        // Pixels the data did not reach get index 0.
        for (int i = out; i < pixelCount; i++) {
            pixels[i] = 0;
        }
        return pixels;
    }

    @Override
    public void clear() {
        canvas = null;
        previous = null;
        lastDecoded = -1;
        framePointer = -1;
    }
}
