/*
 * Contract the controller fulfils for delivering a chosen stop and closing.
 */
package app.agreement.list

import app.ui4.StopIdName

interface ValteNorView {
    fun onStopSelected(stopIdName: StopIdName)

    fun close()
}
