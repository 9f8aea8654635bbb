/*
 * Callbacks receiving gestures as floats: two values for drag, four for fling, three for scale.
 */
package com.melnodor.photoview.gestures;

public abstract interface OnGestureListener
{
  public abstract void onDrag(float paramFloat1, float paramFloat2);

  public abstract void onFling(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4);

  public abstract void onScale(float paramFloat1, float paramFloat2, float paramFloat3);
}
