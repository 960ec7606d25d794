/*
 * Interface that accepts a list of MiraLioEntry values and a close call.
 */
package ondemand.booking.presentation

import app.ondemand3.MiraLioEntry

interface MiraLioSink {

    fun submitInputEntries(miraLioEntries: List<MiraLioEntry>)

    fun close()
}
