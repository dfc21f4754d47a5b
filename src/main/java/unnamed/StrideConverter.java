/*
 * Copies the luma plane and then both chroma planes row by row from aligned strides into a tight
 * planar frame whenever the input is longer than one. Shorter or exact input is returned
 * unchanged.
 */
package unnamed;

/**
 * Removes the 16-byte row alignment from frames that are larger than a tight YUV 4:2:0 frame.
 */
public class StrideConverter implements FrameConverter
{
  private int width;
  private int height;

  public StrideConverter(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  @Override
  public byte[] convert(byte[] data)
  {
    int row = 0;
    int frameSize = width * height * 3 / 2;
    if (data.length > frameSize)
    {
      byte[] cropped = new byte[frameSize];
      int lumaStride = (int) Math.ceil(width / 16.0) * 16;
      // For width 360, lumaStride is 368 and chromaStride is ceil(184 / 16) * 16 = 192, so each
      // source luma row carries 8 spare bytes and each chroma row 12.
      int chromaStride = (int) Math.ceil(lumaStride / 2 / 16.0) * 16;
      for (int line = 0; line < height; line++)
      {
        System.arraycopy(data, line * lumaStride, cropped, width * line, width);
      }
      for (; row < height / 2; row++)
      {
        System.arraycopy(data, height * lumaStride + row * chromaStride, cropped, width * height + width * row / 2, width / 2);
        System.arraycopy(data, height * lumaStride + height * chromaStride / 2 + row * chromaStride, cropped,
            width * height + width / 2 * height / 2 + width * row / 2, width / 2);
      }
      data = cropped;
    }
    return data;
  }
}
