/*
 * Type codes passed to FrameConverterFactory.create to choose a frame converter.
 */
package unnamed;

public class FrameConverterType
{
  public static final int COLOR_FORMAT = 1;
  public static final int STRIDE = 2;
}
