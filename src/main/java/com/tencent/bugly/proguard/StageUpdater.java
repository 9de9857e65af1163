/*
 * Debounces stage changes: the first new stage schedules a task ten seconds later, and further
 * changes before it runs only overwrite the stored stage. When the task runs, it sends the latest
 * stage to the native crash handler, so A, B, C within ten seconds yields one call with C.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

/**
 * <p>
 * StageUpdater will update crash stage (using when there are rapid setting)
 * return the last value in 10 seconds
 * </p>
 */
public final class StageUpdater implements StageListener {
    private StageTask stageTask = null;
    boolean           pending   = false;
    String            stage     = null;

    @Override
    public final void setStage(String stage) {
        // Setting the stage it already holds does nothing and schedules nothing.
        if (TextUtils.equals(this.stage, stage)) {
            return;
        }
        this.stage = stage;

        if (!pending) {
            if (stageTask == null) {
                stageTask = new StageTask((byte) 0);
            }

            pending = true;
            TaskScheduler.postDelayed(stageTask, 10000);
        }
    }

    final class StageTask implements Runnable {
        private StageTask() {
        }

        /* synthetic */ StageTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null) {
                instance.setStage(stage);
            }

            // Clearing pending lets the next change schedule a new run.
            pending = false;
        }
    }
}
