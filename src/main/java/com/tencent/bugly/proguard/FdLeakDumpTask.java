/*
 * Runs one fd leak dump for an event. It starts from a task that is already done and appends
 * further dump tasks of types 2, optionally 4, then 3. Checkers run on the tasks that succeed, and
 * the record goes to a handler. The handler zips the files from every task plus the files the
 * listeners collect, then passes the record on to the manager's composite listener. Leak detection
 * is turned back on at the end when configuration allows it.
 */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.fd.FdLeakMonitor;

import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;

public final class FdLeakDumpTask implements Runnable {
    final FdLeakDumpManager manager;

    public FdLeakDumpTask(FdLeakDumpManager fdLeakDumpManager, LeakEvent leakEvent, int i, LeakTask leakTask) {
        this.manager = fdLeakDumpManager;
        this.event = leakEvent;
        this.index = i;
        this.task = leakTask;
    }

    final LeakEvent event;
    final int index;
    final LeakTask task;

    @Override
    final public void run() {
        FdLeakDumpManager fdLeakDumpManager = this.manager;
        final int i = this.event.type;
        final int i2 = this.index;
        LeakTask leakTask = this.task;
        TaskHandler taskHandler = new DelegatingHandler(fdLeakDumpManager.getListener()) {
            @Override
            final public void onRecordReady(LeakRecord leakRecord) {
                // Reads the manager through the outer field, so the listener is the manager's
                // cached composite.
                FdLeakDumpManager fdLeakDumpManager2 = manager;
                FdLeakListener listener = fdLeakDumpManager2.getListener();
                // The event type and index are captured as final locals, so each listener gets the
                // same pair that identifies this record.
                ArrayList<String> collectDumpFiles = listener != null ? listener.collectDumpFiles(i, i2) : new ArrayList<>();
                String zipPath = LeakDumpUtils.zipDumpFiles(leakRecord.tasks, collectDumpFiles);
                if (TextUtils.isEmpty(zipPath)) {
                    // A record whose zip path is empty is marked failed but still passed on below,
                    // so listeners see failures as well.
                    leakRecord.markFailed();
                    LogUtil.e("RMonitor_FdLeak_Trigger", "zip dump files failed when analyzed");
                } else {
                    LeakFileManager.attachZipFile(leakRecord, zipPath);
                }
                super.onRecordReady(leakRecord);
            }
        };
        // onFinished is sent before the new dump tasks are created; the handler is also passed
        // into each createDumpTask call.
        taskHandler.onFinished();
        List<LeakTask> arrayList = new ArrayList<>();
        arrayList.add(leakTask);
        LeakRecord leakRecord = new LeakRecord(i, i2);
        // The record shares this list, so tasks added later appear in leakRecord.tasks. The final
        // order is the given task, type 2, optionally type 4, then type 3.
        leakRecord.tasks = arrayList;
        if (leakTask.isSuccess()) {
            // Type-1 checkers see only the given task, and only when it succeeded; type-2 checkers
            // below see only the new type-2 task.
            for (LeakChecker leakChecker : LeakCheckerRegistry.getCheckers(1)) {
                LeakCheckerRegistry.runChecker(leakChecker, leakRecord, leakTask);
            }
        }
        LeakTask secondTask = LeakDumpUtils.createDumpTask(2, taskHandler);
        arrayList.add(secondTask);
        if (secondTask.isSuccess()) {
            for (LeakChecker leakChecker2 : LeakCheckerRegistry.getCheckers(2)) {
                LeakCheckerRegistry.runChecker(leakChecker2, leakRecord, secondTask);
            }
        }
        if (FdLeakHelper.isFdLeakEnabled()) {
            arrayList.add(LeakDumpUtils.createDumpTask(4, taskHandler));
        }
        arrayList.add(LeakDumpUtils.createDumpTask(3, taskHandler));
        // Calling this after all tasks are added means the zip covers every task's files.
        taskHandler.onRecordReady(leakRecord);
        if (FdLeakHelper.isDetectEnabled()) {
            FdLeakMonitor.nEnableLeakDetectThisTime(true);
        }
    }
}
