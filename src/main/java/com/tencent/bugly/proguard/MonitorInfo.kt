/*
 * Holds one thread's lag-monitoring record as a pooled Storage.Record: thread identity, scene,
 * timing, the captured stack as JSON and stack-collection counters. Instances are taken from and
 * returned to a Storage kept per calling thread. reset clears every field so a recycled record
 * starts blank. snapshot copies the live values into a fresh instance built with the constructor,
 * which stays valid after the pooled one is recycled.
 */
package com.tencent.bugly.proguard

import org.json.JSONObject

class MonitorInfo(
) : Storage.Record() {

    @Volatile
    var threadId: String = ""

    @Volatile
    var threadName: String = ""

    @Volatile
    var scene: String? = null

    @Volatile
    var lastStackRequestTime: Long = 0

    @Volatile
    private var cacheRealStackTime: Long = 0

    @Volatile
    var duration: Long = 0

    @Volatile
    var stackJson: JSONObject? = null

    @Volatile
    var isAppInForeground: Boolean = false

    val lagParam: SampleConfig = SampleConfig()

    var collectStackMsgDelayInMs: Long = 0

    var collectStackMsgCostInUs: Long = 0

    var collectStackMsgCount: Int = 0

    var quickTraceFlag: Boolean = false

    var isDetectedLongLag: Boolean = false

    companion object {
        /**
         * Returns the record to the calling thread's pool, so a record recycled on a different
         * thread from the one it came from ends up in that other thread's Storage.
         */
        fun recycle(monitorInfo: MonitorInfo) {
            storage().recycle(monitorInfo)
        }

        /**
         * Lazily creates one Storage with room for 10 MonitorInfo records on first use per thread
         * and caches it in messageHolder; later calls on the same thread get that same instance.
         */
        fun storage(): Storage {
            var pair = messageHolder.get()
            if (pair == null) {
                pair = Storage(MonitorInfo::class.java, 10)
                messageHolder.set(pair)
            }
            return pair
        }

        private val messageHolder: ThreadLocal<Storage> = ThreadLocal<Storage>()

    }

    /**
     * Every field must be cleared here, including lagParam, because pooled records are reused and
     * any field left out would carry into the next user's data.
     */
    override fun reset() {
        threadId = ""
        threadName = ""
        scene = null
        lastStackRequestTime = 0
        cacheRealStackTime = 0
        duration = 0
        stackJson = null
        isAppInForeground = false
        lagParam.reset()
        collectStackMsgDelayInMs = 0
        collectStackMsgCostInUs = 0
        collectStackMsgCount = 0
        quickTraceFlag = false
        isDetectedLongLag = false
    }

    /**
     * Scalars are copied and lagParam is filled through copyFrom into the new record's own
     * SampleConfig, but stackJson is the same JSONObject reference, so later changes to that
     * object show in both records.
     */
    fun snapshot(): MonitorInfo {
        val out = MonitorInfo()
        out.threadId = threadId
        out.threadName = threadName
        out.scene = scene
        out.lastStackRequestTime = lastStackRequestTime
        out.cacheRealStackTime = cacheRealStackTime
        out.duration = duration
        out.stackJson = stackJson
        out.isAppInForeground = isAppInForeground
        out.lagParam.copyFrom(lagParam)
        out.collectStackMsgDelayInMs = collectStackMsgDelayInMs
        out.collectStackMsgCostInUs = collectStackMsgCostInUs
        out.collectStackMsgCount = collectStackMsgCount
        out.quickTraceFlag = quickTraceFlag
        out.isDetectedLongLag = isDetectedLongLag
        return out
    }

    // True when the serialized stack JSON exceeds 512 KB.
    fun isOversized(): Boolean {
        // Length counts string characters; any exception while serializing is treated as not
        // oversized.
        return try {
            val json = stackJson?.toString()
            json != null && json.length > 524288
        } catch (t: Throwable) {
            false
        }
    }

    override fun toString(): String {
        // Leaves out stackJson.
        return "MonitorInfo(threadId=$threadId, threadName=$threadName, scene=$scene, lastStackRequestTime=$lastStackRequestTime, cacheRealStackTime=$cacheRealStackTime, duration=$duration, isAppInForeground=$isAppInForeground, lagParam=$lagParam, collectStackMsgDelayInMs=$collectStackMsgDelayInMs, collectStackMsgCostInUs=$collectStackMsgCostInUs, collectStackMsgCount=$collectStackMsgCount, quickTraceFlag=$quickTraceFlag, isDetectedLongLag=$isDetectedLongLag"
    }
}
