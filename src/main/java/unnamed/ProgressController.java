/*
 * Drives a progress value from 0 toward 100 on an AlarmTimer and reports each step to a
 * ProgressListener. ProgressState holds one of three states and calls back only when the state
 * changes. start moves FINISHED to STOPPED, which resets progress and creeps to a random stop from
 * 20 to 69. setTarget moves STOPPED to RUNNING, and the ticker then advances to the target,
 * re-timed on each new target. When a running tick finds progress at 100, the state becomes
 * FINISHED, the ticker stops and onFinish fires.
 */
package unnamed;

/**
 * 进度条控制器
 * 
 * 通过定时器逐步推进进度值，可多次设定目标值；停止状态下先滚动到一个随机位置，
 * 运行状态下滚动到设定的目标值，进度到100时进入完成状态
 */
public class ProgressController {
	private ProgressState state;
	// 定时运行的时钟 将影响刷新的频率
	private AlarmTimer ticker;

	/**
	 * The state starts as STATE_FINISHED, so setTarget() does nothing until start() moves it to
	 * STATE_STOPPED.
	 */
	private static int STATE_STOPPED = 0;
	private static int STATE_RUNNING = 1;
	private static int STATE_FINISHED = 2;
	private int target = 0;
	private int progress;
	private int step = 1;
	private int randomStop = 0;

	private ProgressListener listener;

	public ProgressController(ProgressListener l) {
		listener = l;
		setupTicker();
	}

	void setupTicker() {
		state = new ProgressState();
		state.setStateListener(new StateListener() {
			@Override
			public void onStateChanged(int newState) {
				if (newState == STATE_FINISHED) {
					finishRun();
				} else {
					if (newState == STATE_STOPPED) {
						beginRun();
					} else {
						// RUNNING is reached only from setTarget, so the ticker is re-timed for
						// the new target.
						scheduleNextTick();
					}
				}
			}
		});

		ticker = new AlarmTimer(new AlarmTimer.AlarmListener() {
			@Override
			public void onAlarmClock() {
				if (state.getState() == STATE_STOPPED) {
					// In STOPPED the ticks climb to randomStop and then stop the ticker until a
					// target arrives.
					if (progress >= randomStop) {
						ticker.stop();
					} else {
						progress += step;
						listener.onProgress(progress);
					}
				} else {
					// The 100 check comes before stepping, so onFinish fires one tick after
					// progress reaches 100. A target above 100 still finishes at 100. A target
					// below 100 stops the ticker in RUNNING until another setTarget.
					if (progress >= 100) {
						state.setState(STATE_FINISHED);
					} else {
						if (progress >= target) {
							ticker.stop();
						} else {
							progress += step;
							listener.onProgress(progress);
						}
					}
				}
			}
		}, 5);
	}

	public void setTarget(int value) {
		if (state.getState() == STATE_FINISHED)
			return;
		// A zero target is ignored and leaves the state unchanged.
		if (value == 0)
			return;
		target = value;
		if (state.getState() == STATE_STOPPED) {
			state.setState(STATE_RUNNING);
		} else {
			// 按与目标值的距离重新设定时钟频率，超出3到13的范围时取8
			scheduleNextTick();
		}
	}

	public void start() {
		if (state.getState() == STATE_FINISHED) {
			state.setState(STATE_STOPPED);
		}
	}

	private void beginRun() {
		randomStop = (int) (Math.random() * 50 + 20);
		progress = 0;
		listener.onStart();
		ticker.startWithPeriod(10);
	}

	private void scheduleNextTick() {
		int distance = Math.abs(target - progress);
		// Closer targets give slower ticks. Distance 30 gives 8 + 2 = 10; distance 0 gives 13;
		// distance 80 gives 8 - 3 = 5; distance 120 gives 1, which falls back to 8.
		int period = 8 + (50 - distance) / 10;
		if (period < 3 || period > 13) {
			period = 8;
		}
		ticker.startWithPeriod(period);
	}

	// 停止时钟并通知完成
	private void finishRun() {
		ticker.stop();
		listener.onFinish();
	}

	class ProgressState {
		private StateListener stateListener;
		/**
		 * Starting in FINISHED means a new controller stays idle until start is called.
		 */
		private int state = STATE_FINISHED;

		private ProgressState() {
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			if (this.state != state) {
				this.state = state;
				if (stateListener != null)
					stateListener.onStateChanged(state);
			}
		}

		public void setStateListener(StateListener sl) {
			this.stateListener = sl;
		}
	}

	interface StateListener {
		void onStateChanged(int newState);
	}

	public interface ProgressListener {
		void onStart();

		void onProgress(int current);

		void onFinish();
	}
}
