package com.renvozo.youyan.app.widget.keyframes;

/**
 * A drawable that can be scaled up or down depending on the scroll direction.
 */
public interface KeyframesDirectionallyScalingDrawable {

  /**
   * The direction of the scroll
   */
  enum ScaleDirection {
    /**
     * UP and DOWN are the scroll directions passed to scale.
     */
    UP,
    DOWN
  }

  /**
   * Scales the drawable in the given direction.
   */
  void scale(float offsetY, float totalScrollDistance, ScaleDirection scaleDirection);
}
