/*
 * Reacts to input on a watched file descriptor by reading it and passing a leak signal to the fd
 * leak monitor; any read failure turns off leak detection and reports the error.
 */
package com.tencent.bugly.proguard;

import android.os.MessageQueue;

import com.tencent.rmonitor.fd.FdLeakMonitor;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public final class FdEventListener implements MessageQueue.OnFileDescriptorEventListener {
    @Override
    public final int onFileDescriptorEvents(FileDescriptor fileDescriptor, int events) {
        if (events == EVENT_INPUT) {
            try {
                // Only the first byte is checked; the rest of the 1 KB buffer is ignored.
                byte[] buffer = new byte[1024];
                // a leading 'e' (101) byte signals the monitor
                if (new FileInputStream(fileDescriptor).read(buffer) > 0 && buffer[0] == 101) {
                    FdLeakMonitor.getInstance().onLeakSignal(true);
                }
            } catch (Throwable th) {
                FdLeakMonitor.nEnableLeakDetectThisTime(false);
                ErrorReporter.INSTANCE.report("RMonitor_FdLeak_Monitor", th);
                // Returning 0 unregisters this listener, so once reading fails no more events
                // arrive.
                return 0;
            }
        }
        // Returning EVENT_INPUT (1) keeps the descriptor registered for input events.
        return 1;
    }
}
