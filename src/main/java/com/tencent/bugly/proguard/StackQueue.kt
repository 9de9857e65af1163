/*
 * Compresses a sequence of sampled stack traces into run-length frames. Consecutive identical
 * traces raise the open frame's count, and a differing trace closes that frame into frames and
 * opens a new one. current is the open frame and is not in frames until archived. reset returns
 * both the open frame and every archived frame to the StackFrame pool.
 */
package com.tencent.bugly.proguard

class StackQueue(
) : Storage.Record() {
    var current: StackFrame? = null

    /**
     * Counts every trace added, repeats included, so a frame's index is the number of samples that
     * came before it.
     */
    private var frameIndex: Int = 0

    val frames: MutableList<StackFrame> = mutableListOf<StackFrame>()

    companion object {

        private val holder: ThreadLocalStorageHolder = ThreadLocalStorageHolder(StackQueue::class.java, 35)

        fun recycle(stackQueue: StackQueue) {
            holder.pool.recycle(stackQueue)
        }

        private fun newFrame(i: Int, stackTrace: Array<StackTraceElement>): StackFrame? {
            val new = StackFrame.obtain()
            new?.start(i, stackTrace)
            return new
        }

    }

    override fun reset() {
        current?.let {
            StackFrame.recycle(it)
        }
        current = null
        frames.forEach { item ->
            StackFrame.recycle(item)
        }
        frames.clear()
        frameIndex = 0
    }

    /**
     * Example: adding A, A, B leaves frame A with index 0 and count 2 archived in frames, and
     * frame B with index 2 as current; frameIndex ends at 3.
     */
    fun addStackTrace(stackTrace: Array<StackTraceElement>) {
        val currentFrame = current
        if (currentFrame == null) {
            // If the pool yields no frame, current stays null and the next call tries again.
            current = newFrame(frameIndex, stackTrace)
        } else {
            // Traces match only if they have equal length and every element is equal by equals; a
            // frame whose stackTrace is null never matches.
            val isSame = if (currentFrame.stackTrace != null && currentFrame.stackTrace?.size == stackTrace.size) {
                var same = true
                for (i in currentFrame.stackTrace!!.indices) {
                    val lhs = currentFrame.stackTrace?.get(i) ?: break
                    val rhs = stackTrace[i]
                    if (lhs != rhs) {
                        same = false
                        break
                    }
                }
                same
            } else {
                false
            }
            if (isSame) {
                currentFrame.count++
            } else {
                archive(currentFrame)
                current = newFrame(frameIndex, stackTrace)
            }
        }
        frameIndex++
    }

    /**
     * Stamps the end time at archival, so it covers the whole run of repeats; a null frame is
     * ignored.
     */
    fun archive(frame: StackFrame?) {
        frame?.let {
            frame.endTime = System.currentTimeMillis()
            frames += frame
        }
    }
}
