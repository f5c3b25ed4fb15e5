/*
 * Background task that loads the activity's config and then posts message 1 to the activity's
 * handler, even when loading throws an exception, so start-up goes on either way.
 */
package com.mirolor.funnyyyy;

class InitRunnable implements Runnable {
    final FirstActivity activity;

    InitRunnable(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.loadConfig();
        } catch (Exception e) {
        }
        activity.handler.sendEmptyMessage(1);
    }
}
