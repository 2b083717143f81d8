/*
 * Coordinates a horizontal swipe between a center view and optional left and right neighbours as a
 * three-state machine in state: 0 is idle, 1 is dragging after prepareDrag, and 2 is settling
 * after release until the animation ends. prepareDrag fixes the views and the start offset.
 * updateDragOffset is fed either by the caller's drag distance or by AnimatorCompat updates, and
 * passes dragOffset to listeners. release picks a settle direction and animates to it. A missing
 * neighbour is replaced by one shared placeholder view, which blocks settling toward that side and
 * adds drag resistance. Subclasses position the views by overriding updateDragOffset.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DragLayout implements AnimatorCompat.AnimatorCallback {
    public static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(0.8F);
    protected View leftView;
    protected View contentView;
    protected View rightView;
    protected float dragOffset;
    protected float dragFraction;
    protected float dragDirection;
    private View placeholderView;
    private boolean symmetric;
    private View symmetricView;
    private int state;
    /**
     * Offset the current drag started from: 0 for a fresh drag, or the re-based offset of an
     * interrupted settle.
     */
    private float startOffset;
    private int settleDirection;
    protected int contentWidth;
    protected int contentHeight;
    private long lastTimeMillis;
    private AnimatorCompat animator;
    private List<OnDragListener> listeners;
    private final int duration;
    private final OvershootInterpolator interpolator;

    public DragLayout() {
        this.animator = new AnimatorCompat(this);
        this.listeners = new ArrayList();
        this.duration = 250;
        this.interpolator = new OvershootInterpolator();
        this.state = 0;
    }

    public void onAnimationEnd() {
        this.state = 0;
        this.contentView.requestLayout();
    }

    public void onAnimationUpdate(float distance) {
        this.updateDragOffset(distance);
    }

    public void prepareDrag(View left, View center, View right) {
        // Views dropped from the new set are translated two content widths to the right, off
        // screen; this uses the current content width before it is reassigned.
        if (this.leftView != null && this.leftView != left && this.leftView != center && this.leftView != right) {
            this.offsetView(this.leftView);
        }

        if (this.contentView != null && this.contentView != left && this.contentView != center && this.contentView != right) {
            this.offsetView(this.contentView);
        }

        if (this.rightView != null && this.rightView != left && this.rightView != center && this.rightView != right) {
            this.offsetView(this.rightView);
        }

        if (this.state != 1) {
            this.placeholderView = this.placeholderView != null ? this.placeholderView : new View(center.getContext());
            this.symmetric = left == right;
            this.symmetricView = this.symmetric ? left : this.placeholderView;
            // With no neighbours, or with one view in all three slots, every slot becomes the
            // placeholder, so updates are not sent to listeners.
            if (!((left == center && right == center) || (left == null && right == null))) {
                this.leftView = left == null ? this.placeholderView : left;
                this.contentView = center;
                this.rightView = right == null ? this.placeholderView : right;
            } else {
                View placeholder = this.placeholderView;
                this.rightView = placeholder;
                this.contentView = placeholder;
                this.leftView = placeholder;
                this.symmetric = false;
            }

            this.contentWidth = this.getContentWidth();
            this.contentHeight = this.getContentHeight();
            if (this.animator.isCreated() && this.animator.isRunning()) {
                // Cancelling mid-settle re-bases the offset on the view the settle was heading to.
                // For example, with width 400, settling with direction 1 at offset 300 gives -100,
                // which is where the left view then sat.
                this.dragOffset -= (float) (this.settleDirection * this.contentWidth);
                this.startOffset = this.dragOffset;
                // Listeners are removed before cancel so that the end callback does not reset
                // state to 0 during the new drag.
                this.animator.removeListeners();
                this.animator.cancel();
            } else {
                this.startOffset = 0.0F;
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                leftView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                rightView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            this.state = 1;
        }
    }

    public void updateDragOffset(float distance) {
        if (this.state != 0) {
            float resistance = 1.0F;
            // Dragging past the start toward a placeholder side moves at 40%; for example,
            // startOffset 0 and distance 100 with no left view give dragOffset 40.
            if ((distance > 0.0F && this.startOffset + distance > 0.0F && this.leftView == this.placeholderView) || (distance < 0.0F && this.startOffset + distance < 0.0F && this.rightView == this.placeholderView)) {
                resistance = 0.4F;
            }

            this.dragOffset = (this.startOffset + distance) * resistance;
            this.dragFraction = this.dragOffset / (float) this.contentWidth;
            this.dragDirection = this.dragOffset > 0.0F?1.0F:(this.dragOffset < 0.0F?-1.0F:0.0F);
            if (this.symmetric) {
                this.leftView = this.dragOffset > 0.0F ? this.symmetricView : this.placeholderView;
                this.rightView = this.dragOffset <= 0.0F ? this.symmetricView : this.placeholderView;
            }

            if (this.contentView != this.placeholderView) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    OnDragListener listener = (OnDragListener)iterator.next();
                    listener.onDrag(this.contentView, this.dragOffset);
                }
            }

        }
    }

    public void release(float velocityX, float velocityY) {
        long now = System.currentTimeMillis();
        long timeSinceLastMoved = now - this.lastTimeMillis;
        this.lastTimeMillis = now;
        if (this.state == 1) {
            int direction = 0;
            // Past half the width, the drag settles toward that side; for example, width 400 and
            // offset -220 give -1, while -180 gives 0.
            if ((double) Math.abs(this.dragOffset) >= 0.5D * (double) this.contentWidth) {
                direction = this.dragOffset > 0.0F ? 1 : -1;
            }

            // A fling overrides the position rule only when velocityX and velocityY share a sign
            // and velocityY exceeds 200 in size.
            if ((velocityX > 0.0F && velocityY > 200.0F) || (velocityX < 0.0F && velocityY < -200.0F)) {
                direction = velocityX > 0.0F ? 1 : -1;
            }

            if (this.symmetric) {
                this.leftView = direction == 1 ? this.symmetricView : this.placeholderView;
                this.rightView = direction == -1 ? this.symmetricView : this.placeholderView;
                if (direction == 0) {
                    this.leftView = this.dragDirection == 1.0F ? this.symmetricView : this.placeholderView;
                    this.rightView = this.dragDirection == -1.0F ? this.symmetricView : this.placeholderView;
                }
            }

            if ((direction == 1 && this.leftView == this.placeholderView) || (direction == -1 && this.rightView == this.placeholderView)) {
                direction = 0;
            }

            this.settleDirection = direction;
            // The end value makes startOffset plus the last animated value equal direction times
            // the width; for example, startOffset 0, width 400 and direction -1 end at -400.
            this.animator.setFloatValues(velocityX, (float)(direction * this.contentWidth) - this.startOffset);
            this.animator.addUpdateListener();
            this.animator.addEndListener();
            // A release within 15 ms of the previous release call takes 250 ms and others take 650
            // ms. Under 150 ms the default-tension overshoot is used, otherwise the 0.8-tension
            // one.
            this.animator.setDuration(timeSinceLastMoved < 15L ? 250 : 650);
            this.animator.setInterpolator(timeSinceLastMoved < 150L ? this.interpolator : OVERSHOOT_INTERPOLATOR);
            this.animator.start();
            this.state = 2;
        }
    }

    public int getDirection() {
        return this.settleDirection;
    }

    public int getState() {
        return this.state;
    }

    protected int getContentWidth() {
        return this.contentView.getWidth();
    }

    protected int getContentHeight() {
        return this.contentView.getHeight();
    }

    protected void offsetView(View view) {
        ViewHelper.setTranslationX(view, this.contentView.getWidth() * 2);
    }

    public void addOnDragListener(OnDragListener listener) {
        this.listeners.add(listener);
    }

    public interface OnDragListener {
        void onDrag(View view, float offset);
    }
}
