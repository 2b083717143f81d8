// Stand-in for the Getui push SDK's follow-up to a poll: checks the connection again after the
// core's next delay.
package com.igexin.push.task.timer;

import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.core.CoreState;

import java.util.concurrent.TimeUnit;

public class PollingFollowUpTask extends ScheduledTask {

    private static final PollingFollowUpTask instance = new PollingFollowUpTask();

    private PollingFollowUpTask() {
        super(0L);
    }

    public static PollingFollowUpTask getInstance() {
        return instance;
    }

    public void start() {
        schedule(CoreState.nextDelay, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void execute() {
        ConnectionManager.getInstance().checkConnection();
    }

    @Override
    public int getTaskId() {
        return 20160630;
    }
}
