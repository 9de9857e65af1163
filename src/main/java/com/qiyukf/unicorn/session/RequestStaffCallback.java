/*
 * Receives the outcome of a request-staff event for one session and reports it back through
 * SessionManager.notifyStaffResult, after first filling the shared StaffRequestInfo.
 */
package com.qiyukf.unicorn.session;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;
import com.qiyukf.unicorn.config.StaffRequestInfo;

final class RequestStaffCallback implements EventCallback {

    final SessionManager owner;
    final StaffRequestInfo info;
    final boolean humanOnly;
    final String sessionId;

    RequestStaffCallback(SessionManager owner, StaffRequestInfo info, boolean humanOnly, String sessionId) {
        this.owner = owner;
        this.info = info;
        this.humanOnly = humanOnly;
        this.sessionId = sessionId;
    }

    @Override
    public void onProcessEventSuccess(Object data) {
        RequestStaffEntry staffEntry = (RequestStaffEntry) data;
        // On success the entry's own humanOnly flag replaces the value passed at construction.
        info.setHumanOnly(staffEntry.isHumanOnly());
        info.setStaffEntry(staffEntry);
        SessionManager.notifyStaffResult(owner, info);
    }

    @Override
    public void onPorcessEventError() {
        // The error and not-processed paths clear the entry and fall back to the constructor's
        // humanOnly.
        info.setStaffEntry((RequestStaffEntry) null);
        info.setHumanOnly(humanOnly);
        SessionManager.notifyStaffResult(owner, info);
    }

    @Override
    public void onNotPorcessEvent() {
        info.setStaffEntry((RequestStaffEntry) null);
        info.setHumanOnly(humanOnly);
        SessionManager.notifyStaffResult(owner, info);
    }

    @Override
    public void onInterceptEvent() {
        // The net effect is status != 1: status 0 or 2 triggers a revert, while status 1 leaves it
        // alone. No staff result is reported on this path.
        if (owner.getStatus(sessionId) == 0 || owner.getStatus(sessionId) != 1) {
            owner.statusListener.onRevertStatus(sessionId);
        }
    }
}
