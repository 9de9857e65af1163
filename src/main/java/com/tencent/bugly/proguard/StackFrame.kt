/*
 * Records one run of identical stack samples: the sample that started it, when it began and ended,
 * how many samples repeated it, and the trace itself. Instances are pooled records, obtained and
 * recycled through a holder built with capacity 50.
 */
package com.tencent.bugly.proguard

class StackFrame(
) : Storage.Record() {

    var index: Int = 0

    var startTime: Long = 0

    var endTime: Long = 0

    var count: Int = 0

    var stackTrace: Array<StackTraceElement>? = null

    companion object {

        private val frameHolder: ThreadLocalStorageHolder = ThreadLocalStorageHolder(StackFrame::class.java, 50)

        /**
         * Result is nullable, so callers must handle getting no frame back.
         */
        fun obtain(): StackFrame? {
            return frameHolder.pool.obtain(StackFrame::class.java) as StackFrame?
        }

        fun recycle(stackFrame: StackFrame) {
            frameHolder.pool.recycle(stackFrame)
        }

    }

    override fun reset() {
        startTime = 0
        endTime = 0
        count = 0
        index = 0
        stackTrace = null
    }

    /**
     * Begins a run with count 1 and endTime equal to startTime; the end is moved later by
     * StackQueue.archive, not by repeats.
     */
    fun start(index: Int, stackTrace: Array<StackTraceElement>) {
        this.index = index
        this.startTime = System.currentTimeMillis()
        this.endTime = startTime
        this.count = 1
        this.stackTrace = stackTrace
    }

}
