/*
 * Holds a scale and x/y offsets bound to one EditActivity, built either as a copy or at default
 * values.
 */
package com.belmevel.proed;

/** Image transformation parameters: scale and offset.
 */
class Transform {
  /**
   * Copies t's numbers, but the activity passed in is kept, not t's.
   */
  public Transform(EditActivity activity, Transform t) {
    this.activity = activity;
    offsetX = t.offsetX;
    offsetY = t.offsetY;
    scale = t.scale;
  }
  /**
   * Starts at scale 1 with zero offsets.
   */
  public Transform(EditActivity activity) {
    this.activity = activity;
    offsetX = 0.0f;
    offsetY = 0.0f;
    scale = 1.0f;
  }
  final EditActivity activity;
  float scale;
  float offsetX;
  float offsetY;
}
