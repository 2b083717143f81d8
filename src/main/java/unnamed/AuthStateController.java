/*
 * Holds one integer state out of five constants and reports every set to a listener with the
 * previous and new values.
 */
package unnamed;

/**
 * The input state of the identity screen; each change is told to the listener.
 */
public class AuthStateController {

    public static final int STATE_INPUT = 0;
    public static final int STATE_EDIT = 1;
    public static final int STATE_OCR_SUCCESS = 2;
    public static final int STATE_RECOGNIZING = 3;
    public static final int STATE_RESET = 4;

    /**
     * -1 means no state yet, so the first change reports oldState -1.
     */
    private int state = -1;
    private AuthStateListener listener;

    public void setStateListener(AuthStateListener listener) {
        this.listener = listener;
    }

    public void setState(int newState) {
        int oldState = state;
        state = newState;
        // Setting the same state again still notifies; with no listener the state is only stored.
        if (listener != null) listener.onStateChanged(oldState, newState);
    }

    public interface AuthStateListener {
        void onStateChanged(int oldState, int newState);
    }
}
