// Stand-in for the Getui push SDK's timer task, the base of the in-tree PollingTimerTask: a task
// runs once at its time; a repeating one that set no new time runs again after its delay.
package com.igexin.push.task.timer;

import com.igexin.base.core.task.TaskManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class ScheduledTask implements Runnable {

    protected boolean repeat;
    private final long delay;
    private ScheduledFuture<?> pending;

    protected ScheduledTask(long delay) {
        this.delay = delay;
    }

    protected abstract void execute();

    public abstract int getTaskId();

    public long getDelay() {
        return delay;
    }

    public synchronized void schedule(long time, TimeUnit unit) {
        if (pending != null) pending.cancel(false);
        pending = TaskManager.getInstance().schedule(this, time, unit);
    }

    @Override
    public void run() {
        ScheduledFuture<?> before = pending;
        execute();
        synchronized (this) {
            if (repeat && pending == before) schedule(delay, TimeUnit.MILLISECONDS);
        }
    }
}
