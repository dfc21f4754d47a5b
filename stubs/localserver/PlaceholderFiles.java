// Placeholder media for the stand-in servers: the images and videos their data names are made here,
// the same bytes for the same name every time. Images are real PNGs (one colour taken from the
// name); videos are well-formed MP4 (ISO BMFF: ftyp, moov/mvhd, mdat) and FLV containers whose
// payload is filler bytes, so players and caches get a file of the right kind and size but no
// frames to decode. App update packages (.apk) are zip archives of filler, with no app inside.
// Resource packages (.zip) hold a folder with a keyframes animation (kf.json, image.json) of one
// placeholder picture.
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PlaceholderFiles {

    private PlaceholderFiles() {
    }

    /** The content type for a file name by its extension, or null when no placeholder is made for it. */
    public static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp")) {
            return "image/png";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".flv")) {
            return "video/x-flv";
        } else if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (lower.endsWith(".zip")) {
            return "application/zip";
        }
        return null;
    }

    /** The placeholder for name (see contentType), or null. */
    public static byte[] forName(String name) {
        String type = contentType(name);
        if (type == null) {
            return null;
        } else if (type.startsWith("image/")) {
            return png(name, 64, 64);
        } else if (type.equals("video/mp4")) {
            return mp4(name, 48 * 1024);
        } else if (type.equals("application/zip")) {
            return resourcePackage(name);
        } else if (type.startsWith("application/")) {
            return apk(name);
        }
        return flv(name, 16 * 1024);
    }

    /** A width x height PNG in one colour derived from seed. */
    public static byte[] png(String seed, int width, int height) {
        int rgb = seed.hashCode() & 0xffffff | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < width; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                zipped.write(buffer, 0, deflater.deflate(buffer));
            }
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.writeByte(8);  // bit depth
            h.writeByte(2);  // colour type: RGB
            h.writeByte(0);
            h.writeByte(0);
            h.writeByte(0);
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An MP4 of about size bytes: ftyp, a movie header (10 s) and filler media data. */
    public static byte[] mp4(String seed, int size) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.writeInt(24);
            d.write("ftypisom".getBytes(StandardCharsets.US_ASCII));
            d.writeInt(0x200);
            d.write("isommp41".getBytes(StandardCharsets.US_ASCII));
            // moov { mvhd version 0 }
            d.writeInt(8 + 108);
            d.write("moov".getBytes(StandardCharsets.US_ASCII));
            d.writeInt(108);
            d.write("mvhd".getBytes(StandardCharsets.US_ASCII));
            d.writeInt(0);           // version, flags
            d.writeInt(0);           // creation time
            d.writeInt(0);           // modification time
            d.writeInt(1000);        // timescale
            d.writeInt(10000);       // duration
            d.writeInt(0x00010000);  // rate 1.0
            d.writeShort(0x0100);    // volume 1.0
            d.write(new byte[10]);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) {
                d.writeInt(m);
            }
            d.write(new byte[24]);   // pre-defined
            d.writeInt(1);           // next track id
            int payload = Math.max(0, size - out.size() - 8);
            d.writeInt(8 + payload);
            d.write("mdat".getBytes(StandardCharsets.US_ASCII));
            d.write(filler(seed, payload));
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An FLV of about size bytes: the file header and one script-data tag of filler. */
    public static byte[] flv(String seed, int size) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{'F', 'L', 'V', 1, 0x05, 0, 0, 0, 9});
            d.writeInt(0);  // previous tag size 0
            int payload = Math.max(0, size - 13 - 11 - 4);
            d.writeByte(18);  // script data tag
            d.writeByte((payload >> 16) & 0xff);
            d.writeShort(payload & 0xffff);
            d.write(new byte[7]);  // timestamp, stream id
            d.write(filler(seed, payload));
            d.writeInt(11 + payload);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A zip archive with one entry of filler bytes. */
    public static byte[] apk(String seed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(filler(seed, 4096));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A folder with kf.json (the picture shown for a second), image.json and the picture. */
    public static byte[] resourcePackage(String seed) {
        String kf = "{\"frame_rate\": 30, \"frame_count\": 30, \"canvas_size\": [120, 120], \"features\": ["
                + "{\"name\": \"picture\", \"backed_image\": \"picture.png\", \"from_frame\": 0, \"to_frame\": 30}]}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            String[] names = {"kf.json", "image.json", "picture.png"};
            byte[][] data = {kf.getBytes(StandardCharsets.UTF_8),
                    "{\"picture.png\": \"picture.png\"}".getBytes(StandardCharsets.UTF_8), png(seed, 120, 120)};
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry("package/" + names[i]));
                zip.write(data[i]);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] filler(String seed, int length) {
        byte[] bytes = new byte[length];
        new Random(seed.hashCode()).nextBytes(bytes);
        return bytes;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
