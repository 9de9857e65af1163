package com.pritatix.sdk.core;

import android.content.Intent;

import com.gme.TMG.ITMGType;

public interface TMGDispatcherBase {

    public void OnEvent(ITMGType.ITMG_MAIN_EVENT_TYPE eventType, Intent data);
}
