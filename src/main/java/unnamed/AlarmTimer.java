/*
 * Repeatedly notifies an AlarmListener on a fixed-rate schedule: a daemon java.util.Timer runs a
 * task that posts an empty message to a Handler, and the Handler calls the listener on the thread
 * it belongs to. start and startWithPeriod both call stop first, so at most one timer and task are
 * live per instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmTimer {
    private Timer timer;
    private  TimerTask timerTask;
    private int period;
    private int delay;

    private boolean running;

    public interface AlarmListener {
        void onAlarmClock();
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread constructing the
     * AlarmTimer; that thread must have one, and the listener runs there.
     */
    private Handler handler = new Handler(){
        public synchronized void handleMessage(Message message) {
            if (listener != null) {
                listener.onAlarmClock();
            }
        };
    };

    private AlarmListener listener;

    public AlarmTimer(AlarmListener listener, int delay, int period) {
        this.listener = listener;
        this.period = period;
        this.delay = delay;
    }

    /**
     * Uses period as the first delay too, so a period of 1000 first fires after 1000 ms.
     */
    public AlarmTimer(AlarmListener listener, int period) {
        this.listener = listener;
        this.period = period;
        this.delay = period;
    }

    public void start() { 
    	//清除上次调度
    	stop();
    	
        setRunning(true);
        timer=new Timer(true);
        
        timerTask=new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.scheduleAtFixedRate(timerTask,delay,period);
    }
    
    public void stop() {
    	setRunning(false);
		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}

		if (null != timer) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

    public void startWithPeriod(int period) {
        stop();
        setRunning(true);
        timer=new Timer(true);

        timerTask = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        this.period = period;
        timer.scheduleAtFixedRate(timerTask,delay,period);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
