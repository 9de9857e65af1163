/*
 * Contract for handlers that receive GME main events carrying an Intent and dispatch named methods
 * with parameter maps.
 */
package com.pritatix.sdk.core;

import android.content.Intent;

import com.gme.TMG.ITMGType;

import java.util.Map;

public interface TMGDispatcherBase {

    public void OnEvent(ITMGType.ITMG_MAIN_EVENT_TYPE eventType, Intent data);

    public void dispatcherMethod(String method, Map<String, Object> params) throws Exception;
}
