package com.pritatix.sdk.core;

import android.content.Intent;

import com.gme.TMG.ITMGContext;
import com.gme.TMG.ITMGType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one delegate the voice engine gets (SetTMGDelegate); passes every engine event on to the
 * registered handlers (real-time voice, speech to text, voice messages).
 */
public class TMGCallbackDispatcher extends ITMGContext.ITMGDelegate {

    private final List<TMGDispatcherBase> mSubDispatchers = new CopyOnWriteArrayList<>();

    private static class Holder {
        private static final TMGCallbackDispatcher INSTANCE = new TMGCallbackDispatcher();
    }

    public static TMGCallbackDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    public void registerSubDispatcher(TMGDispatcherBase dispatcher) {
        if (dispatcher != null && !mSubDispatchers.contains(dispatcher)) {
            mSubDispatchers.add(dispatcher);
        }
    }

    public void unregisterSubDispatcher(TMGDispatcherBase dispatcher) {
        mSubDispatchers.remove(dispatcher);
    }

    @Override
    public void OnEvent(ITMGType.ITMG_MAIN_EVENT_TYPE type, Intent data) {
        for (TMGDispatcherBase dispatcher : mSubDispatchers) {
            dispatcher.OnEvent(type, data);
        }
    }
}
