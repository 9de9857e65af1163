/*
 * Routes an event for one skcName to every subscriber registered under that name, choosing the
 * delivery mechanism by the unique id type string. The subscriber set is looked up first, so an
 * event with no subscribers is logged and dropped before the type string is even checked.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.server.message;

import com.qiyukf.android.extension.log.Logger;
import com.qiyukf.android.extension.servicekeeper.constant.UniqueIdType;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.IpcPack;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.Subscriber;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.message.handler.BinderMessageHandler;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.message.handler.MessageHandler;
import com.qiyukf.android.extension.util.CollectionUtil;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MessageDispatcher implements MessageDispatcherPort {

    private static final String TAG = "b";

    /**
     * Filled once in the static initializer and only read afterwards. Only
     * IPC_OBSERVABLE_SERVICE_UNIQUE_ID has a handler, so every other enum value reaches the
     * UnsupportedOperationException below.
     */
    private static final HashMap<UniqueIdType, MessageHandler> handlers = new HashMap<UniqueIdType, MessageHandler>();

    static {
        handlers.put(UniqueIdType.IPC_OBSERVABLE_SERVICE_UNIQUE_ID, new BinderMessageHandler());
    }

    @Override
    public final void dispatch(ConcurrentHashMap<String, Set<Subscriber>> subscriberMap, String uniqueIdType, String eventName, IpcPack ipcPack) {
        String skcName = ipcPack.getMeta().getServiceInfo().getSkcName();
        if (skcName == null) {
            throw new IllegalArgumentException("[" + TAG + "]send, skcName is null !");
        }
        Set<Subscriber> subscribers = subscriberMap.get(skcName);
        if (CollectionUtil.isEmpty(subscribers)) {
            Logger.info("[" + TAG + "]send, empty subscribers with skcName[" + skcName + "]");
            return;
        }
        UniqueIdType uniqueIdTypeEnum;
        // valueOf throws for a null or unknown name, and either failure is rethrown as
        // UnsupportedOperationException.
        try {
            uniqueIdTypeEnum = UniqueIdType.valueOf(uniqueIdType);
        } catch (Throwable t) {
            throw new UnsupportedOperationException("[" + TAG + "]Unique id type '" + uniqueIdType + "' is not found !");
        }
        MessageHandler messageHandler = handlers.get(uniqueIdTypeEnum);
        if (messageHandler == null) {
            throw new UnsupportedOperationException("[" + TAG + "]The ServerMessageHandler with Unique id type '" + uniqueIdType + "' is not found !");
        }
        // The live set from subscriberMap is passed on, so the handler may remove entries from it.
        messageHandler.deliver(subscribers, eventName, ipcPack);
    }
}
