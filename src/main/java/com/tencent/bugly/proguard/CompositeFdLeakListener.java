/*
 * Fans each listener callback out to every non-null listener in the wrapped list, in list order.
 * Dump-file collection concatenates the lists each listener returns into one new list. The wrapped
 * list is kept as given rather than copied, so changes to it made elsewhere show up in later
 * callbacks.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

final class CompositeFdLeakListener implements FdLeakListener {
    private final List<FdLeakListener> listeners;

    CompositeFdLeakListener(List<FdLeakListener> list) {
        this.listeners = list;
    }

    @Override
    public final void onStarted(int i) {
        // Null entries are skipped here and in every other callback, so a list with holes is
        // allowed.
        for (FdLeakListener fdLeakListener : this.listeners) {
            if (fdLeakListener != null) {
                fdLeakListener.onStarted(i);
            }
        }
    }

    @Override
    public final ArrayList<String> collectDumpFiles(int i, int i2) {
        // A fresh list is built on each call. With no listeners or only null ones, the result is
        // empty rather than null.
        ArrayList<String> arrayList = new ArrayList<>();
        for (FdLeakListener fdLeakListener : this.listeners) {
            if (fdLeakListener != null) {
                // Each non-null listener must return a non-null list, since addAll would throw on
                // null; results keep listener order.
                arrayList.addAll(fdLeakListener.collectDumpFiles(i, i2));
            }
        }
        return arrayList;
    }

    @Override
    public final void onStopped(int i) {
        for (FdLeakListener fdLeakListener : this.listeners) {
            if (fdLeakListener != null) {
                fdLeakListener.onStopped(i);
            }
        }
    }

    @Override
    public final void onTaskAdded(int i, LeakTask leakTask) {
        for (FdLeakListener fdLeakListener : this.listeners) {
            if (fdLeakListener != null) {
                fdLeakListener.onTaskAdded(i, leakTask);
            }
        }
    }

    @Override
    public final void onFinished() {
        for (FdLeakListener fdLeakListener : this.listeners) {
            if (fdLeakListener != null) {
                fdLeakListener.onFinished();
            }
        }
    }

    @Override
    public final void onRecordReady(LeakRecord leakRecord) {
        for (FdLeakListener fdLeakListener : this.listeners) {
            if (fdLeakListener != null) {
                fdLeakListener.onRecordReady(leakRecord);
            }
        }
    }
}
