/*
 * Counts ticks on a daemon Timer and forwards them to a listener through a Handler, so callbacks
 * run on the thread that created the object rather than on the timer thread. Each tick increments
 * countdown. While ticks remain it posts message 0, which calls onTick; on the tick that reaches
 * duration it cancels the timer and posts message 1, which calls onFinish. start and
 * startWithDelay both stop any running timer and reset the count first.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时时钟
 * 
 * 按固定周期计数，每次计数通知一次，计满duration后停止并通知结束
 */
public class PeriodicCountdown {

	private int duration;

	private TickListener listener;

	private Timer timer;
	private TimerTask timerTask;

	private int countdown;

	private Handler handler = new Handler() {
		@Override
		public synchronized void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (listener != null) {
					// For example, with duration 5, ticks 1 to 4 report remaining values 4, 3, 2
					// and 1; tick 5 sends finish instead, so onTick never sees 0.
					listener.onTick(duration, duration - countdown);
				}
				break;

			case 1:
				if (listener != null) {
					listener.onFinish();
				}
				break;
			}
		}
	};

	public PeriodicCountdown(int duration) {
		this.duration = duration;
	}

	public void start(int period) {
		stop();

		countdown = 0;
		// A cancelled Timer cannot be scheduled again, so each start builds a new one.
		timer = new Timer(true);
		timerTask = new TimerTask() {

			@Override
			public void run() {
				countdown++;
				// A duration of 0 or less finishes on the first tick.
				if (duration - countdown <= 0) {
					stop();
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		};

		// The first tick comes after 100 ms, then one every period ms.
		timer.scheduleAtFixedRate(timerTask, 100, period);
	}

	public void startWithDelay(int period, int initial) {
		stop();

		countdown = 0;
		timer = new Timer(true);
		timerTask = new TimerTask() {

			@Override
			public void run() {
				countdown++;
				if (duration - countdown <= 0) {
					stop();
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		};

		timer.scheduleAtFixedRate(timerTask, initial, period);
	}

	public void stop() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * Turns false once stop clears the fields, including when the countdown ends by itself.
	 */
	public boolean isRunning() {
		return timer != null && timerTask != null;
	}

	public void setListener(TickListener listener) {
		this.listener = listener;
	}

	public static interface TickListener {
		void onTick(int duration, int remaining);

		void onFinish();
	}
}
