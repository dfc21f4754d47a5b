/*
 * Rearranges the chroma part of YUV 4:2:0 frames whose chroma bytes arrive interleaved. It
 * produces either two separate chroma planes (planar) or swapped byte pairs (semi-planar), and can
 * insert padding bytes between the luma and chroma parts. setSize fixes the source size that
 * lumaSize comes from, while setWidth and setHeight change only the target. convert rearranges
 * bytes only while the target equals the source; otherwise it returns the input as is. One scratch
 * array is kept across calls, and several paths change the caller's array in place or return the
 * scratch array itself.
 */
package unnamed;

import android.media.MediaCodecInfo;

import java.nio.ByteBuffer;

public class ColorFormatConverter implements FrameConverter
{
  private int height;
  private int srcHeight;
  private int width;
  private int srcWidth;
  /**
   * Byte count of the luma plane at source size; the chroma part after it is lumaSize / 2 bytes,
   * e.g. 307200 and 153600 for 640x480.
   */
  private int lumaSize;
  private boolean planar;
  private int padding;
  private byte[] buffer;
  private boolean nv12Input = false;

  public ColorFormatConverter(int width, int height)
  {
    setSize(width, height);
    setPlanar(true);
  }

  /**
   * Resets both source and target size, so conversion runs again until setWidth or setHeight makes
   * them differ.
   */
  public void setSize(int width, int height)
  {
    this.srcHeight = height;
    this.srcWidth = width;
    this.height = height;
    this.width = width;
    lumaSize = this.srcWidth * this.srcHeight;
  }

  public void setWidth(int width)
  {
    this.width = width;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

  public void setPlanar(boolean planar)
  {
    this.planar = planar;
  }

  public void setPadding(int padding)
  {
    this.padding = padding;
  }

  public int getFrameSize()
  {
    // Tight frame size at source size without padding: 640x480 gives 460800.
    return lumaSize * 3 / 2;
  }

  /**
   * Chooses planar or semi-planar output from a MediaCodec color format.
   */
  public void setColorFormat(int colorFormat)
  {
    switch (colorFormat)
    {
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
        setPlanar(true);
        break;
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
      case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
        setPlanar(false);
        break;
      // Other formats leave the previous planar setting in place.
      default:
        break;
    }
  }

  public void setNv12Input(boolean nv12Input)
  {
    this.nv12Input = nv12Input;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  public int getPadding()
  {
    return padding;
  }

  public boolean isPlanar()
  {
    return planar;
  }

  public boolean isNv12Input()
  {
    return nv12Input;
  }

  public void convert(byte[] data, ByteBuffer output)
  {
    // Copies the smaller of the output capacity and the converted length from the converted array.
    byte[] converted = convert(data);
    output.put(converted, 0, output.capacity() < converted.length ? output.capacity() : converted.length);
  }

  @Override
  public byte[] convert(byte[] data)
  {
    // Reallocates only when target size or padding changes, so a returned buffer is overwritten by
    // the next call.
    if (this.buffer == null || this.buffer.length != height * 3 * width / 2 + padding)
    {
      this.buffer = new byte[height * 3 * width / 2 + padding];
    }
    if (!planar)
    {
      if (height == srcHeight && width == srcWidth)
      {
        if (!nv12Input)
        {
          // swap the bytes of each interleaved chroma pair
          for (int index = this.lumaSize; index < this.lumaSize + this.lumaSize / 2; index += 2)
          {
            // buffer[0] is only the temporary for the swap, so the pairs are swapped inside the
            // caller's array.
            this.buffer[0] = data[index + 1];
            data[index + 1] = data[index];
            data[index] = this.buffer[0];
          }
        }
        if (padding > 0)
        {
          System.arraycopy(data, 0, this.buffer, 0, this.lumaSize);
          System.arraycopy(data, this.lumaSize, this.buffer, this.lumaSize + padding, this.lumaSize / 2);
          data = this.buffer;
        }
      }
    }
    else if (height == srcHeight && width == srcWidth)
    {
      // split the interleaved chroma plane into two separate planes
      if (!nv12Input)
      {
        // Runs over lumaSize / 4 chroma pairs: the odd byte of each pair goes to the first plane
        // and the even byte to the second.
        for (int index = 0; index < this.lumaSize / 4; index++)
        {
          this.buffer[index] = data[this.lumaSize + index * 2 + 1];
          this.buffer[this.lumaSize / 4 + index] = data[this.lumaSize + index * 2];
        }
      }
      else
      {
        for (int index = 0; index < this.lumaSize / 4; index++)
        {
          this.buffer[index] = data[this.lumaSize + index * 2];
          this.buffer[this.lumaSize / 4 + index] = data[this.lumaSize + index * 2 + 1];
        }
      }
      if (padding == 0)
      {
        System.arraycopy(this.buffer, 0, data, this.lumaSize, this.lumaSize / 2);
      }
      else
      {
        // The chroma planes must be moved out of the front of buffer before the luma copy
        // overwrites that region.
        System.arraycopy(this.buffer, 0, this.buffer, this.lumaSize + padding, this.lumaSize / 2);
        System.arraycopy(data, 0, this.buffer, 0, this.lumaSize);
        data = this.buffer;
      }
    }
    return data;
  }
}
