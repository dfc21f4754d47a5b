/*
 * Maps the FrameConverterType codes to converters: 1 to ColorFormatConverter, 2 to
 * StrideConverter, and any other code to null, which callers must handle.
 */
package unnamed;

public final class FrameConverterFactory
{
  public static FrameConverter create(int type, int width, int height)
  {
    FrameConverter converter;
    switch (type)
    {
      case 1:
        converter = new ColorFormatConverter(width, height);
        break;
      case 2:
        converter = new StrideConverter(width, height);
        break;
      default:
        converter = null;
        break;
    }
    return converter;
  }
}
