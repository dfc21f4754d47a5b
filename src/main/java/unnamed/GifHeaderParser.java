/*
 * Parses a GIF's bytes into a GifHeader without decoding any pixels. setData stores the bytes and
 * resets the cursor, then parseHeader walks the blocks with the private readers, which all advance
 * one shared position. A graphic control extension is held until the next image descriptor and
 * becomes that frame. Each frame records the offset of its image data so a decoder can jump there
 * later. The walk stops at the trailer or at any unknown byte, and an exception partway through
 * keeps the frames found so far.
 */
package unnamed;

/**
 * Reads the blocks of a GIF (GIF87a/GIF89a): logical screen, color tables, graphic control
 * extensions and image descriptors, noting where each image's data starts. Returns null for data
 * that is not a GIF.
 */
public class GifHeaderParser {
    public byte[] rawData;
    private int position;

    public GifHeaderParser setData(byte[] data) {
        rawData = data;
        position = 0;
        return this;
    }

    public GifHeader parseHeader() {
        // 13 bytes is the 6-byte signature and version plus the 7-byte logical screen descriptor;
        // only the three "GIF" letters are checked, not the version.
        if (rawData == null || rawData.length < 13 || rawData[0] != 'G' || rawData[1] != 'I' || rawData[2] != 'F') {
            return null;
        }
        GifHeader header = new GifHeader();
        try {
            // Skips the signature and version; all sizes that follow are little-endian.
            position = 6;
            header.width = readShort();
            header.height = readShort();
            int packed = read();
            header.bgIndex = read();
            // Pixel aspect ratio, read and ignored.
            read();
            if ((packed & 0x80) != 0) {
                // The low three bits give the table size: a value of 7 gives 2 << 7 = 256 entries
                // of three bytes each.
                header.gct = readColorTable(2 << (packed & 7));
            }
            GifHeader.Frame control = null;
            boolean done = false;
            while (!done && position < rawData.length) {
                int code = read();
                if (code == 0x21) {
                    int label = read();
                    if (label == 0xF9) {
                        control = new GifHeader.Frame();
                        // Block size byte, skipped; the flags, delay and transparent index follow,
                        // then the block terminator.
                        read();
                        int flags = read();
                        control.dispose = (flags & 0x1C) >> 2;
                        control.transparency = (flags & 1) != 0;
                        // The delay is stored in hundredths of a second, so 5 becomes 50 ms.
                        control.delay = readShort() * 10;
                        control.transIndex = read();
                        read();
                    } else if (label == 0xFF) {
                        int size = read();
                        // Math.min keeps the id read inside the array when the block claims more
                        // bytes than remain.
                        String id = new String(rawData, position, Math.min(size, rawData.length - position), "US-ASCII");
                        position += size;
                        int blockStart = position;
                        // The sub-block reads happen only for a NETSCAPE id, thanks to
                        // short-circuiting. A sub-block of size 3 with id 1 holds the loop count;
                        // otherwise the cursor returns to the sub-block start so skipBlocks skips
                        // the chain whole.
                        if (id.startsWith("NETSCAPE") && read() == 3 && read() == 1) {
                            header.loopCount = readShort();
                            read();
                        } else {
                            position = blockStart;
                            skipBlocks();
                        }
                    } else {
                        skipBlocks();
                    }
                } else if (code == 0x2C) {
                    // A pending control extension applies to this one image only and is cleared
                    // here.
                    GifHeader.Frame frame = control != null ? control : new GifHeader.Frame();
                    control = null;
                    frame.x = readShort();
                    frame.y = readShort();
                    frame.width = readShort();
                    frame.height = readShort();
                    int flags = read();
                    frame.interlace = (flags & 0x40) != 0;
                    if ((flags & 0x80) != 0) {
                        frame.lct = readColorTable(2 << (flags & 7));
                    }
                    // dataStart points at the LZW minimum code size byte, which is read next; the
                    // image's data sub-blocks are then skipped.
                    frame.dataStart = position;
                    read();
                    skipBlocks();
                    header.frames.add(frame);
                } else {
                    // The 0x3B trailer, or any byte that starts no known block, ends the walk.
                    done = true;
                }
            }
        } catch (Exception e) {
            // Truncated data surfaces here as an out-of-bounds index; if frames were already
            // found, the partial header is still returned.
            ImageLoaderLogger.warn("Bad GIF data at %d: %s", position, String.valueOf(e));
            if (header.frames.isEmpty()) {
                return null;
            }
        }
        return header;
    }

    private int read() {
        // Masks to 0..255 because Java bytes are signed.
        return rawData[position++] & 0xFF;
    }

    private int readShort() {
        return read() | (read() << 8);
    }

    private int[] readColorTable(int count) {
        int[] table = new int[count];
        for (int i = 0; i < count; i++) {
            // Each RGB triple becomes an opaque ARGB int: red 0x12, green 0x34 and blue 0x56 give
            // 0xFF123456.
            table[i] = 0xFF000000 | (read() << 16) | (read() << 8) | read();
        }
        return table;
    }

    private void skipBlocks() {
        int size;
        // A sub-block is a size byte followed by that many bytes; a zero size ends the chain and
        // is consumed too.
        while ((size = read()) > 0) {
            position += size;
        }
    }
}
