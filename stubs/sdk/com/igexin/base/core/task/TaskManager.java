// Stand-in for the Getui push SDK's task manager: runs its timer tasks on one background thread.
package com.igexin.base.core.task;

import com.igexin.push.task.timer.ScheduledTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TaskManager {

    private static final TaskManager instance = new TaskManager();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "push-tasks");
            t.setDaemon(true);
            return t;
        }
    });

    public static TaskManager getInstance() {
        return instance;
    }

    /** Takes a task in: runNow runs it at once, start schedules it after its own delay. */
    public void register(ScheduledTask task, boolean runNow, boolean start) {
        if (runNow) executor.execute(task);
        if (start) task.schedule(task.getDelay(), TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture<?> schedule(Runnable task, long time, TimeUnit unit) {
        return executor.schedule(task, time, unit);
    }
}
