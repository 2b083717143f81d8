/*
 * Counts down the detection timeout once per timer tick, sending the start tip on the first tick
 * and a UserTip looked up by seconds left; when no tip exists for that number it reports timeout
 * and stops detection.
 */
package unnamed;

import com.pingan.paeauth.UserTip;

import java.util.TimerTask;

class TipTimerTask extends TimerTask {
    private int remaining;
    private DetectionCallback callback;
    private FaceLivenessDetector detector;

    public TipTimerTask(FaceLivenessDetector detector, DetectionCallback callback) {
        super();
        this.detector = detector;
        remaining = detector.timeoutSeconds;
        this.callback = callback;
    }

    @Override
    public void run() {
        remaining--;
        // With timeoutSeconds 10, successive ticks look up 10, 9, 8 and so on.
        int tipId = remaining + 1;
        UserTip usertip = UserTip.getUserTipByID(tipId);
        if (tipId == detector.timeoutSeconds) {
            callback.onTip(UserTip.DECTECT_START);
        }
        if (usertip != null)
            callback.onTip(usertip);
        else {
            callback.onTip(UserTip.DETECTION_TIMEOUT);
            detector.timer.cancel();
            detector.stopped = true;
            detector.stop();
        }
    }
}
