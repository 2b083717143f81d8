/*
 * Runs a repeating poll that, only when the push core is initialized, started, not stopped,
 * push-enabled, outside silent time and online, checks the connection and then starts a follow-up
 * task. Each run of execute schedules the next run before checking anything, so the cycle
 * continues even when a run does nothing. Calling start registers the task with the task manager
 * on the first call and arms the next run after pollingInterval; getInstance returns the instance
 * held by the holder class.
 */
package com.igexin.push.task.timer;

import com.igexin.base.core.log.Logger;
import com.igexin.base.core.task.TaskManager;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.core.CoreState;
import com.igexin.push.util.PushUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PollingTimerTask extends ScheduledTask {

    /**
     * Delay between polls, read once from SdkConfig when the instance is built.
     */
    private long pollingInterval = SdkConfig.pollingInterval;

    private AtomicBoolean started = new AtomicBoolean(false);

    private void scheduleNext(long delay) {
        this.schedule(delay, TimeUnit.MILLISECONDS);
    }

    public static PollingTimerTask getInstance() {
        return PollingTimerTaskHolder.INSTANCE;
    }

    @Override
    protected void execute() {
        // Rescheduling before the checks keeps polling alive when one of the conditions below
        // makes this run return early.
        this.schedule(this.pollingInterval, TimeUnit.MILLISECONDS);

        boolean inSilentTime = PushUtils.isSilentTime(System.currentTimeMillis());
        if (CoreState.stopped
                || !CoreState.initialized
                || !CoreState.started
                || !CoreState.pushEnabled
                || inSilentTime
                || !PushUtils.isNetworkAvailable()) {
            return;
        }

        Logger.log("PollingTimerTask|run = true");

        ConnectionManager.getInstance().checkConnection();

        // Stores 100 in the shared CoreState.nextDelay just before the follow-up task is started.
        CoreState.nextDelay = 100L;
        PollingFollowUpTask.getInstance().start();
    }

    @Override
    public int getTaskId() {
        return 20160629;
    }

    public void start() {
        // The flag keeps registration to the first start; later calls only re-arm the timer with
        // the polling interval.
        if (!this.started.get()) {
            TaskManager.getInstance().register(this, false, true);
            this.started.set(true);
        }

        this.scheduleNext(this.pollingInterval);
    }

    public void scheduleDefault() {
        // 604800000 ms is seven days, the same long default the constructor passes.
        this.schedule(604800000L, TimeUnit.MILLISECONDS);
    }

    public PollingTimerTask() {
        super(604800000L);
        // Marks the task as repeating, on top of execute rescheduling itself.
        this.repeat = true;
    }
}
