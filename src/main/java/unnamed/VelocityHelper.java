/*
 * Wraps a VelocityTracker and records where the current gesture began and where it is now. Callers
 * can read the gesture's total movement and, after it ends, its horizontal speed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;

public class VelocityHelper {
  private VelocityTracker velocityTracker;
  protected float baseOffset = 0.0F;
  private float[] xPositions = new float[2];
  private float[] yPositions = new float[2];

  public VelocityHelper() {
  }

  public void onTouchEvent(MotionEvent event, int pointerIndex) {
    this.ensureTracker(event);
    // Velocity is computed only on up or cancel, in pixels per second.
    switch(event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // Down resets both positions, so the deltas measure from the touch-down point.
        this.xPositions[0] = this.xPositions[1] = event.getX(pointerIndex);
        this.yPositions[0] = this.yPositions[1] = event.getY(pointerIndex);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        this.velocityTracker.computeCurrentVelocity(1000);
    }

    this.xPositions[1] = event.getX(pointerIndex);
    this.yPositions[1] = event.getY(pointerIndex);
  }

  /**
   * Must follow at least one onTouchEvent, which creates the tracker; it restarts the deltas from
   * this event.
   */
  public void onTouchDown(MotionEvent event, int pointerIndex) {
    this.velocityTracker.addMovement(event);
    this.xPositions[0] = this.xPositions[1] = event.getX(pointerIndex);
    this.yPositions[0] = this.yPositions[1] = event.getY(pointerIndex);
  }

  public float getDeltaX() {
    return this.xPositions[1] - this.xPositions[0];
  }

  public float getDeltaY() {
    return this.yPositions[1] - this.yPositions[0];
  }

  public float getXVelocity() {
    // Reads pointer id 0 and reflects the last computeCurrentVelocity call, made on up or cancel.
    return this.velocityTracker.getXVelocity(0);
  }

  private void ensureTracker(MotionEvent event) {
    if(this.velocityTracker == null) {
      this.velocityTracker = VelocityTracker.obtain();
    }

    this.velocityTracker.addMovement(event);
  }
}
