/*
 * Listener receiving role create, login and level-up report results as strings.
 */
package com.pritatix.sdk.callback;

public interface IRoleReportListener {
    void onRoleCreateReport(String result);
    void onRoleLoginReport(String result);
    void onRoleLevelUpReport(String result);
}
