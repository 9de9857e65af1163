/*
 * Sends an event to each subscriber through its IClientCallback binder and drops subscribers whose
 * binder reports a dead object.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.server.message.handler;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import com.qiyukf.android.extension.log.Logger;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.IClientCallback;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.IpcPack;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.Subscriber;

import java.util.Iterator;
import java.util.Set;

public class BinderMessageHandler implements MessageHandler {

    private static final String TAG = "b";

    @Override
    public final void deliver(Set<Subscriber> subscribers, String eventName, IpcPack ipcPack) {
        // An explicit iterator is used so dead subscribers can be removed mid-loop; the set's
        // iterator must support remove.
        Iterator<Subscriber> iterator = subscribers.iterator();
        while (iterator.hasNext()) {
            Subscriber o = iterator.next();
            IBinder binder = o.getBinder();
            try {
                Object bindProxy = IClientCallback.Stub.asInterface(binder);
                IClientCallback bindProxyExt = ((IClientCallback) bindProxy);
                bindProxyExt.onMessage(eventName, ipcPack);
            } catch (DeadObjectException e) {
                Logger.error("[" + TAG + "]Dead client bind proxy object error, remove it !", e);
                iterator.remove();
            } catch (RemoteException e) {
                Logger.error("[" + TAG + "]error: ", e);
            }
        }
    }
}
