/*
 * Sums traffic messages per host for one pairing of fore type and net type, which subclasses
 * choose by overriding the two type getters. refresh empties all previous results and then
 * rebuilds them from the given list. Messages are split by collect type "auto" or "custom",
 * ignoring case, and messages with any other collect type or pairing are skipped. The getters hand
 * out the live maps and totals, so they show the latest refresh.
 */
package com.tencent.bugly.proguard;

import com.tencent.bugly.traffic.TrafficMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * TrafficCollector is a class accumulated the traffic data.
 */
public abstract class TrafficCollector {


    protected long   autoTotal     = 0;
    protected HashMap<String, TrafficMsg> autoTraffic   = new HashMap<String, TrafficMsg>();
    protected HashMap<String, TrafficMsg> customTraffic = new HashMap<String, TrafficMsg>();
    protected long   customTotal   = 0;

    private void accumulate(ArrayList<TrafficMsg> msgs) {
        for (TrafficMsg trafficMsg : msgs) {
            // A matching message adds both received and sent bytes to the total. The first message
            // for a host goes into a new TrafficMsg, and later messages for that host add their
            // bytes to it. For example, host h with rx 10, tx 5 and then rx 3, tx 2 ends at rx 13,
            // tx 7, with a total of 20.
            if (trafficMsg.mCollectType.equalsIgnoreCase("auto") && trafficMsg.mFore == getForeType() && trafficMsg.mNet == getNetType()) {
                autoTotal += trafficMsg.mRx;
                autoTotal += trafficMsg.mTx;
                if (!autoTraffic.containsKey(trafficMsg.mHost)) {
                    TrafficMsg mergedMsg = new TrafficMsg(trafficMsg);
                    autoTraffic.put(trafficMsg.mHost, mergedMsg);
                } else {
                    TrafficMsg mergedMsg = autoTraffic.get(trafficMsg.mHost);
                    if (mergedMsg != null) {
                        mergedMsg.mRx += trafficMsg.mRx;
                        mergedMsg.mTx += trafficMsg.mTx;
                        autoTraffic.put(trafficMsg.mHost, mergedMsg);
                    }
                }

            } else if (trafficMsg.mCollectType.equalsIgnoreCase("custom") && trafficMsg.mFore == getForeType() && trafficMsg.mNet == getNetType()) {
                customTotal += trafficMsg.mRx;
                customTotal += trafficMsg.mTx;
                if (!customTraffic.containsKey(trafficMsg.mHost)) {
                    TrafficMsg mergedMsg = new TrafficMsg(trafficMsg);
                    customTraffic.put(trafficMsg.mHost, mergedMsg);
                } else {
                    TrafficMsg mergedMsg = customTraffic.get(trafficMsg.mHost);
                    if (mergedMsg != null) {
                        mergedMsg.mRx += trafficMsg.mRx;
                        mergedMsg.mTx += trafficMsg.mTx;
                        customTraffic.put(trafficMsg.mHost, mergedMsg);
                    }
                }
            }
        }

    }

    public final void refresh(ArrayList<TrafficMsg> msgs) {
        // Clearing first makes the results cover only this list, never earlier calls.
        clear();
        accumulate(msgs);
    }

    /**
     * The base returns -1, so without an override only messages whose type fields equal -1 are
     * counted.
     */
    public int getNetType() {
        return -1;
    }

    public int getForeType() {
        return -1;
    }

    public final long getAutoTotal() {
        return this.autoTotal;
    }

    public final Map<String, TrafficMsg> getAutoTraffic() {
        return this.autoTraffic;
    }

    public final long getCustomTotal() {
        return this.customTotal;
    }

    public final Map<String, TrafficMsg> getCustomTraffic() {
        return this.customTraffic;
    }

    private void clear() {
        this.autoTraffic.clear();
        this.customTraffic.clear();
        this.autoTotal = 0;
        this.customTotal = 0;
    }
}
