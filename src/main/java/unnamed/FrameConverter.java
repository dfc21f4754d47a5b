/*
 * Turns one raw frame into another; implementations may return the same array.
 */
package unnamed;

public interface FrameConverter
{
  byte[] convert(byte[] data);
}
