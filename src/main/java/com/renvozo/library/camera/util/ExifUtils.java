/*
 * Works out how a captured JPEG should be oriented. getOrientationFromCameraData scans the JPEG
 * bytes for the EXIF orientation and turns it into degrees. getRotationAngle and getExifValue add
 * a model-specific correction and the per-facing adjustment from CameraStore, then take the sum
 * modulo 360. getExifValue then maps that angle and a mirror flag onto an EXIF orientation value
 * through getExif. setExif writes such a value into a file, and pack is the byte reader the parser
 * uses.
 */
package com.renvozo.library.camera.util;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Build;

import com.renvozo.library.camera.MTCamera;

import java.io.IOException;

public class ExifUtils {

    private static final String TAG = "ExifUtils";

    /**
     * EXIF orientation values 1 to 8, which getExif returns.
     */
    public static final int kExif_Normal = 1;
    public static final int kExif_H = 2;
    public static final int kExif_180 = 3;
    public static final int kExif_V = 4;
    public static final int kExif_90H = 5;
    public static final int kExif_90 = 6;
    public static final int kExif_90V = 7;
    public static final int kExif_270 = 8;

    /**
     * The integer is stored verbatim as the orientation attribute, so it should be one of the
     * values above; an IOException is only logged.
     */
    public static void setExif(String path, int degrees) {
        try {
            ExifInterface ei = new ExifInterface(path);
            if (ei != null) {
                Logger.d(TAG, "exif:" + degrees);
                ei.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(degrees));
                ei.saveAttributes();
            }
        } catch (IOException e) {
            Logger.e(TAG, "cannot read exif");
        }
    }

    public static int getExifValue(Context context, byte[] jpeg, boolean isFrontCam, boolean needMirror, int screenRotation) {
        // Example: EXIF value 6 gives 90, and a model with no special case adds 0. A stored front
        // adjustment of 90 then gives (90 + 90) % 360 = 180, and with mirroring on a front camera
        // getExif returns kExif_V, which is 4.
        int userRotateExif = getOrientationFromCameraData(jpeg) + getSpecialDeviceOrientation(isFrontCam, screenRotation);
        //增加拍摄照片时旋转定义
        if (isFrontCam)
            userRotateExif = (userRotateExif + CameraStore.getAdjustPictureOrientation(context, MTCamera.Facing.FRONT)) % 360;
        else
            userRotateExif = (userRotateExif + CameraStore.getAdjustPictureOrientation(context, MTCamera.Facing.BACK)) % 360;

        // Mirroring is applied only for the front camera, whatever needMirror says.
        return getExif(userRotateExif, isFrontCam && needMirror);
    }

    public static int getRotationAngle(Context context, byte[] jpeg, boolean isFrontCam, int screenRotation) {
        int userRotateExif = getOrientationFromCameraData(jpeg) + getSpecialDeviceOrientation(isFrontCam, screenRotation);
        //增加拍摄照片时旋转定义
        if (isFrontCam)
            userRotateExif = (userRotateExif + CameraStore.getAdjustPictureOrientation(context, MTCamera.Facing.FRONT)) % 360;
        else
            userRotateExif = (userRotateExif + CameraStore.getAdjustPictureOrientation(context, MTCamera.Facing.BACK)) % 360;
        return userRotateExif;
    }

    public static boolean isNeedMirror(Context context, boolean isFrontCam) {
        return isFrontCam ? CameraStore.isAutoMirror(context) : false;
    }

    /**
     * Returns 0 for any model other than the three listed. A result can reach 360 or more before
     * the callers take it modulo 360. For example, on M040 before KitKat, a front camera at screen
     * rotation 0 gives 450, which ends up as 90 when the JPEG angle and the adjustment are both 0.
     */
    private static int getSpecialDeviceOrientation(boolean isFrontCamera, int screenRotation) {
        int orientation = 0;
        Logger.d(TAG, "isFrontCam : " + isFrontCamera + " screenRotation = " + screenRotation);
        if (Build.MODEL.equals("M032")) {
            Logger.d(TAG, "M032");
            if (isFrontCamera && (screenRotation == 90 || screenRotation == 270)) {
                orientation = 180;
            } else {
                orientation = 0;
            }
        } else if (Build.MODEL.equals("M040")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isFrontCamera) {
                    if (screenRotation == 90 || screenRotation == 270) {
                        orientation = 0;
                    } else {
                        orientation = 360 - screenRotation;
                    }
                } else {
                    if (screenRotation == 90 || screenRotation == 270) {
                        orientation = 180 - screenRotation;
                    } else {
                        orientation = 360 - screenRotation;
                    }
                }
            } else {
                if (isFrontCamera) {
                    orientation = 450 - screenRotation;
                } else {
                    if (screenRotation == 90 || screenRotation == 270) {
                        orientation = 270 - screenRotation;
                    } else {
                        orientation = 450 - screenRotation;
                    }
                }
            }

        } else if (Build.MODEL.equals("HTC Incredible S")) {
            if (isFrontCamera && (screenRotation == 90 || screenRotation == 270)) {
                orientation = 180;
            }
        }
        return orientation;
    }

    /**
     * Angles other than exactly 0, 90, 180 or 270 are treated as 0. With mirroring, 0, 90, 180 and
     * 270 map to 2, 5, 4 and 7.
     */
    public static int getExif(int userRotateExif, boolean isMirror) {
        switch (userRotateExif) {
            case 0:
                return isMirror ? kExif_H : kExif_Normal;
            case 90:
                return isMirror ? kExif_90H : kExif_90;
            case 180:
                return isMirror ? kExif_V : kExif_180;
            case 270:
                return isMirror ? kExif_90V : kExif_270;
            default:
                return isMirror ? kExif_H : kExif_Normal;
        }
    }


    /**
     * 获取jpeg的旋转角度
     *
     * @param jpeg jpeg 数据
     * @return 旋转角度（0、90、180、270）
     */
    private static int getOrientationFromCameraData(byte[] jpeg) {
        int degree = 0;

        if (jpeg == null) {
            return degree;
        }

        // Look for the EXIF segment; length stays 0 if none is found.
        int offset = 0;
        int length = 0;
        // The condition consumes the 0xFF that must come before each marker, so the scan stops at
        // the first place where a marker was expected but not found. The check offset + 3 < length
        // leaves room for the marker byte and a two-byte length.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;
            // Padding byte, read the marker again.
            if (marker == 0xFF) {
                // offset was not advanced past this byte, so the next loop test consumes it as the
                // 0xFF prefix.
                continue;
            }
            offset++;
            // SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }
            // The big-endian segment length counts its own two bytes, so a value under 2, or one
            // that runs past the array, ends parsing with 0.
            int section = pack(jpeg, offset, 2, false);
            if (section < 2 || offset + section > jpeg.length) {
                Logger.e(TAG, "Invalid length");
                return degree;
            }
            // EXIF in APP1.
            if (marker == 0xE1 && section >= 8 && pack(jpeg, offset + 2, 4, false) == 0x45786966 && pack(jpeg, offset + 6, 2, false) == 0) {
                // Skipping 8 bytes passes the length field and the six-byte identifier. This
                // leaves offset at the TIFF header and length as the number of bytes remaining in
                // the segment.
                offset += 8;
                length = section - 8;
                break;
            }
            offset += section;
        }

        if (length > 8) {
            int tag = pack(jpeg, offset, 4, false);
            // The TIFF header sets the byte order that every later read uses.
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                Logger.e(TAG, "Invalid byte order");
                return degree;
            }
            boolean littleEndian = (tag == 0x49492A00);

            // The first directory offset is relative to the TIFF header, and adding 2 skips its
            // entry count, so offset lands on the first entry; a value under 10 would point inside
            // the header.
            int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                Logger.e(TAG, "Invalid offset");
                return degree;
            }
            offset += count;
            length -= count;

            // Get the number of entries.
            count = pack(jpeg, offset - 2, 2, littleEndian);
            // Each directory entry is 12 bytes; tag 0x0112 is the EXIF orientation tag, and its
            // short value sits at offset + 8.
            while (count-- > 0 && length >= 12) {
                tag = pack(jpeg, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    switch (pack(jpeg, offset + 8, 2, littleEndian)) {
                        case 1:
                            degree = 0;
                            break;
                        case 3:
                            degree = 180;
                            break;
                        case 6:
                            degree = 90;
                            break;
                        case 8:
                            degree = 270;
                            break;
                        default:
                            Logger.d(TAG, "Unsupported orientation");
                            degree = 0;
                            break;
                    }
                    return degree;
                }
                offset += 12;
                length -= 12;
            }
        }
        Logger.e(TAG, "Orientation not found");
        return degree;
    }

    /**
     * Builds an int from up to 4 bytes. Big-endian reads forward; little-endian starts at the last
     * byte and reads backward, so the bytes 0x12 0x34 give 0x1234 and 0x3412 respectively. The
     * method does no bounds checks of its own; the checks at each call site keep its reads inside
     * the array.
     */
    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }
}
