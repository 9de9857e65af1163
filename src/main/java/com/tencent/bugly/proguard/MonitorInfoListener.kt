/*
 * Callback contract through which a MonitorInfo record is handed to a consumer.
 */
package com.tencent.bugly.proguard

interface MonitorInfoListener {
    fun onMonitorInfo(info: MonitorInfo)
}
