/*
 * Runs the builder block on a new TimingConfigBuilder and returns what it builds.
 */
package countdown

import app.payment3.ItemCounts

fun timingConfig(init: TimingConfigBuilder.() -> Unit): ItemCounts {
    val builder = TimingConfigBuilder()
    builder.init()
    return builder.build()
}
