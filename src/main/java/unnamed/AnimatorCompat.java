/*
 * A caller drives one animation through this wrapper in a fixed order. setFloatValues builds a
 * fresh ValueAnimator, and the listeners, duration and interpolator are then applied to that
 * instance before start. Every other call goes straight to the current animator, so isCreated is
 * the only call that means anything before the first setFloatValues. The inner implementation
 * reaches the outer callback through the enclosing instance, so the callback given to the
 * constructor receives every animated value and the end of each run.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Float animation behind one interface, on the platform ValueAnimator. Updates and ends are
 * forwarded to the callback.
 */
public class AnimatorCompat {
  private AnimatorImpl impl;
  private AnimatorCompat.AnimatorCallback callback;

  public AnimatorCompat(AnimatorCompat.AnimatorCallback callback) {
    this.impl = new AnimatorCompat.HoneycombAnimatorImpl();

    this.callback = callback;
  }

  public void setFloatValues(float from, float to) {
    this.impl.setFloatValues(from, to);
  }

  public boolean isRunning() {
    return this.impl.isRunning();
  }

  public void removeListeners() {
    this.impl.removeListeners();
  }

  public void cancel() {
    this.impl.cancel();
  }

  public void addUpdateListener() {
    this.impl.addUpdateListener();
  }

  public void addEndListener() {
    this.impl.addEndListener();
  }

  public void setDuration(int duration) {
    this.impl.setDuration(duration);
  }

  public void setInterpolator(Interpolator interpolator) {
    this.impl.setInterpolator(interpolator);
  }

  public void start() {
    this.impl.start();
  }

  public boolean isCreated() {
    return this.impl.isCreated();
  }

  interface AnimatorImpl {
    void setFloatValues(float v1, float v2);

    boolean isRunning();

    void removeListeners();

    void cancel();

    void addUpdateListener();

    void addEndListener();

    void setDuration(int duration);

    void setInterpolator(Interpolator interpolator);

    void start();

    boolean isCreated();
  }

  /**
   * Holds at most one ValueAnimator at a time; the two listener objects are created once and
   * reused for every animator this instance builds.
   */
  class HoneycombAnimatorImpl implements AnimatorCompat.AnimatorImpl {
    private ValueAnimator animator;
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        AnimatorCompat.this.callback.onAnimationUpdate(value);
      }
    };
    private Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // ValueAnimator also calls onAnimationEnd after cancel, so a caller that cancels without
        // wanting this callback must remove the listeners first.
        AnimatorCompat.this.callback.onAnimationEnd();
      }
    };

    HoneycombAnimatorImpl() {
    }

    public void setFloatValues(float from, float to) {
      // Replaces any previous animator without cancelling it or carrying over its listeners, so
      // duration, interpolator and listeners must be set again after this call.
      this.animator = ValueAnimator.ofFloat(new float[]{from, to});
    }

    public boolean isRunning() {
      return this.animator.isRunning();
    }

    public void removeListeners() {
      this.animator.removeAllListeners();
    }

    public void cancel() {
      this.animator.cancel();
    }

    public void addUpdateListener() {
      this.animator.addUpdateListener(this.updateListener);
    }

    public void addEndListener() {
      this.animator.addListener(this.endListener);
    }

    public void setDuration(int duration) {
      this.animator.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
      this.animator.setInterpolator(interpolator);
    }

    public void start() {
      this.animator.start();
    }

    public boolean isCreated() {
      // False until setFloatValues first runs; once true it stays true, since the field is never
      // cleared.
      return this.animator != null;
    }
  }

  public interface AnimatorCallback {
    void onAnimationEnd();

    void onAnimationUpdate(float value);
  }
}
