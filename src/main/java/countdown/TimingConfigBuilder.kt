/*
 * Holds three counts that start from resource defaults and turns them into an ItemCounts.
 */
package countdown

import app.payment3.ItemCounts
import app.resources.ResourceIds

class TimingConfigBuilder {
    var first: Int = ResourceIds.defaultCount
    var second: Int = ResourceIds.defaultCompletedCount
    val third: Int = ResourceIds.defaultPendingCount
    /**
     * The fields are copied when build runs, so later builder changes don't reach the returned
     * object. second backs completedCount, and third, which can't be set, backs pendingCount.
     */
    fun build(): ItemCounts = object : ItemCounts {
        private val first = this@TimingConfigBuilder.first
        private val second = this@TimingConfigBuilder.second
        private val third = this@TimingConfigBuilder.third
        override fun count(): Int = first
        override fun pendingCount(): Int = third
        override fun completedCount(): Int = second
    }
}
