/*
 * Animates one end of a two-color gradient over keyframes. The superclass supplies the surrounding
 * keyframes and progress, and applyInterpolatedValue writes the blended color into a ColorPair, as
 * its start or end color according to the Position given at creation. Two instances, one per
 * Position, can fill the same ColorPair.
 */
package com.renvozo.youyan.app.widget.keyframes.model.keyframedmodels;

import android.graphics.Color;

import java.util.List;

import unnamed.ColorKeyFrame;
import unnamed.ColorKeyFrameAnimation;
import unnamed.KeyFramedObject;

public class KeyFramedGradient extends KeyFramedObject<ColorKeyFrame, KeyFramedGradient.ColorPair> {

  private final Position position;

  public static KeyFramedGradient fromKeyframes(ColorKeyFrameAnimation keyframes, Position position) {
    return new KeyFramedGradient(keyframes.getKeyFrames(), keyframes.getTimingCurves(), position);
  }

  private KeyFramedGradient(List<ColorKeyFrame> keyframes, float[][][] staticValues, Position position) {
    super(keyframes, staticValues);
    this.position = position;
  }

  @Override
  protected void applyInterpolatedValue(ColorKeyFrame from, ColorKeyFrame to, float progress, ColorPair shapePath) {
    // With no next keyframe, the current keyframe's color is held unchanged.
    if (to == null) {
      if (position == Position.START) {
        shapePath.setStartColor(from.getColor());
      } else {
        shapePath.setEndColor(from.getColor());
      }
    } else {
      if (position == Position.START) {
        shapePath.setStartColor(interpolateColor(progress, from.getColor(), to.getColor()));
      } else {
        shapePath.setEndColor(interpolateColor(progress, from.getColor(), to.getColor()));
      }
    }

  }

  /**
   * Blends each ARGB channel linearly, truncates toward zero and reassembles the int. Example:
   * start 0xFF000000, end 0xFFFFFFFF and 0.5 give alpha 255 and each color channel 127, so
   * 0xFF7F7F7F.
   */
  public static int interpolateColor(float percentage, int start, int end) {
    int startA = Color.alpha(start);
    int startR = Color.red(start);
    int startG = Color.green(start);
    int startB = Color.blue(start);

    int endA = Color.alpha(end);
    int endR = Color.red(end);
    int endG = Color.green(end);
    int endB = Color.blue(end);

    int newA = startA + (int) (percentage * (endA - startA));
    int newR = startR + (int) (percentage * (endR - startR));
    int newG = startG + (int) (percentage * (endG - startG));
    int newB = startB + (int) (percentage * (endB - startB));
    return (newA << 24) | (newR << 16) | (newG << 8) | newB;
  }

  public enum Position {
    START,
    END
  }

  public static class ColorPair {
    private int startColor;
    private int endColor;

    public int getStartColor() {
      return startColor;
    }

    /**
     * The setters are private, so only KeyFramedGradient can write the colors; other code can only
     * read them.
     */
    private void setStartColor(int startColor) {
      this.startColor = startColor;
    }

    public int getEndColor() {
      return endColor;
    }

    private void setEndColor(int endColor) {
      this.endColor = endColor;
    }
  }
}
