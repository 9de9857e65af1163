/*
 * Stand-in for the voice engine's legacy API (same native engine, older package). It is the engine
 * stand-in of com.gme.TMG with the legacy forms: int log levels, a PTT object with its own volume
 * calls, and voice-message events under the legacy "EVNET" names. There is one engine per process.
 */
package com.tencent.TMG;

import android.content.Context;
import android.content.Intent;

public class ITMGContext extends com.gme.TMG.ITMGContext {

    protected ITMGContext(Context context) {
        super(context);
    }

    public static ITMGContext GetInstance(Context context) {
        synchronized (com.gme.TMG.ITMGContext.class) {
            if (!(sInstance instanceof ITMGContext)) {
                sInstance = new ITMGContext(context);
            }
            return (ITMGContext) com.gme.TMG.ITMGContext.GetInstance(context);
        }
    }

    /** Levels as numbers; a console level above 0 turns the log on. */
    public void SetLogLevel(int fileLevel, int consoleLevel) {
        mLog = consoleLevel > 0;
    }

    @Override
    public ITMGPTT GetPTT() {
        return (ITMGPTT) super.GetPTT();
    }

    @Override
    protected ITMGPTT newPTT() {
        return new ITMGPTT(this);
    }

    /** Voice-message events go out under their legacy names where one exists. */
    @Override
    protected void post(ITMG_MAIN_EVENT_TYPE type, Intent data) {
        String legacy = type.name().replace("_EVENT_TYPE_PTT_", "_EVNET_TYPE_PTT_");
        for (ITMG_MAIN_EVENT_TYPE t : ITMG_MAIN_EVENT_TYPE.values()) {
            if (t.name().equals(legacy)) {
                type = t;
            }
        }
        super.post(type, data);
    }
}
