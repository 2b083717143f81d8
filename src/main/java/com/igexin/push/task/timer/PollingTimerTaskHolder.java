package com.igexin.push.task.timer;

/**
 * Holds the one PollingTimerTask, made on first use.
 */
class PollingTimerTaskHolder {

    static final PollingTimerTask INSTANCE = new PollingTimerTask();
}
