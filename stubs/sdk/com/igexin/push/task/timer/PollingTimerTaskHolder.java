// Stand-in for the Getui push SDK's holder of the polling timer's single instance.
package com.igexin.push.task.timer;

class PollingTimerTaskHolder {
    static final PollingTimerTask INSTANCE = new PollingTimerTask();
}
