// Stand-in for the PingAn face SDK's tips: the named detector tips (negative ids) and, by id, the
// countdown ticks of a session (id = seconds left, 1 and up).
package com.pingan.paeauth;

public final class UserTip {

    public static final UserTip NO_FACE = new UserTip(-1), MUTII_FACE = new UserTip(-2),
            HAS_FACE = new UserTip(-3), TOO_NEAR = new UserTip(-4), TOO_LEFT = new UserTip(-5),
            TOO_RIGHT = new UserTip(-6), TOO_UP = new UserTip(-7), TOO_DOWN = new UserTip(-8),
            TOO_BLUR = new UserTip(-9), TOO_DARK = new UserTip(-10), TOO_LIGHT = new UserTip(-11),
            DECTECT_START = new UserTip(-12), DECTECT_MOUTH_START = new UserTip(-13),
            DECTECT_HEAD_START = new UserTip(-14), DETECTION_SUCCESS = new UserTip(-15),
            DETECTION_TIMEOUT = new UserTip(-16), DETECTION_FAILED_DISCONTINUITYATTACK = new UserTip(-17);

    public final int id;

    private UserTip(int id) {
        this.id = id;
    }

    /** The countdown tick with this many seconds left, or null when none are left. */
    public static UserTip getUserTipByID(int id) {
        return id > 0 ? new UserTip(id) : null;
    }
}
