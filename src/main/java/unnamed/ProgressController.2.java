package unnamed;

/**
 * Simulated progress. While waiting it creeps to a random limit. While running it chases the
 * target from setTarget. At 100 it completes.
 */
public class ProgressController {
    private static int STATE_WAITING = 0;
    private static int STATE_RUNNING = 1;
    private static int STATE_DONE = 2;

    private StateMachine stateMachine;
    private AlarmTimer timer;
    private ProgressListener listener;
    private int progress;//当前进度值
    private int target = 0;//目标进度值，默认0
    private int step = 1;//每次增长幅度，默认1
    private int waitLimit = 0;//等待状态下，进度值上限

    public interface ProgressListener{
        void onStart();
        void onProgress(int progress);
        void onComplete();
    }

    public ProgressController(ProgressListener listener){
        this.listener = listener;
        init();
    }

    /**
     * The state machine starts in STATE_DONE, so nothing runs until reset() switches it to
     * waiting.
     */
    void init(){
        stateMachine = new StateMachine();
        stateMachine.setListener(new StateListener() {
            @Override
            public void onStateChanged(int state) {
                if(state == STATE_DONE){
                    finish();
                }else if(state == STATE_WAITING){
                    beginWaiting();
                }else{
                    scheduleProgress();
                }
            }
        });

        timer = new AlarmTimer(new AlarmTimer.AlarmListener() {
            @Override
            public void onAlarmClock() {
                if(stateMachine.getState() == STATE_WAITING){
                    // Progress is checked before adding step, so it can pass a limit by up to step
                    // - 1; with step 1 it stops exactly on it.
                    if(progress >= waitLimit){
                        timer.stop();
                    }else{
                        progress += step;
                        listener.onProgress(progress);
                    }
                }else{
                    // Done is reached on the tick after progress hits 100, not on the tick that
                    // reached it.
                    if(progress >= 100){
                        stateMachine.setState(STATE_DONE);
                    }else if(progress >= target){
                        timer.stop();
                    }else{
                        progress += step;
                        listener.onProgress(progress);
                    }
                }
            }
        }, 5);
    }

    public void setTarget(int target){
        // A target of 0 is ignored. Once done, targets are dropped until reset().
        if(stateMachine.getState() == STATE_DONE || target == 0) return;
        this.target = target;

        // The first target after waiting switches to running, whose state listener starts the
        // timer. Later targets only restart the timer.
        if(stateMachine.getState() == STATE_WAITING){
            stateMachine.setState(STATE_RUNNING);
        }else{
            scheduleProgress();
        }
    }

    public void reset(){
        if(stateMachine.getState() == STATE_DONE){
            stateMachine.setState(STATE_WAITING);
        }
    }

    //开始等待时，获取新的waitlimit
    private void beginWaiting(){
        int minVal = 20;
        int deltaVal = 50;
        // Limit lies in [20, 70). For example, a random value of 0.5 gives 20 + 25 = 45.
        waitLimit = (int) (minVal + Math.random() * deltaVal);
        progress = 0;
        listener.onStart();
        timer.startWithPeriod(10);
    }

    private void scheduleProgress(){
        int delta = 50;
        int stepSpan = 10;
        int mintime = 8, maxtime = 13;

        // Period grows as the gap shrinks. Gap 20 gives (50-20)/10+8 = 11, and gap 0 gives 13. Gap
        // 100 gives 3. Gap 110 gives 2, which is reset to 8.
        int timeout = (delta - Math.abs(target - progress))/stepSpan + mintime;
        if(timeout < mintime - 5 || timeout > maxtime){//防止各种奇葩数突变
            timeout = mintime;
        }
        timer.startWithPeriod(timeout);
    }

    private void finish(){
        timer.stop();
        listener.onComplete();
    }

    interface StateListener{
        abstract void onStateChanged(int state);
    }

    /**
     * setState notifies only on a real change, and does so on the caller's thread.
     */
    class StateMachine{
        private int state = STATE_DONE;
        private StateListener listener;

        private StateMachine(){}

        public int getState(){
            return state;
        }

        public void setState(int state){
            if(this.state != state){
                this.state = state;
                if(listener != null) listener.onStateChanged(this.state);
            }
        }

        public void setListener(StateListener listener){
            this.listener = listener;
        }
    }
}
