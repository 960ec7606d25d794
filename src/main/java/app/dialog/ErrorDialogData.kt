package app.dialog

import app.payment3.ItemCounts
import countdown.TimingConfigBuilder

/** Builds the title and message of an error dialog (as app.error.createErrorDialog's dialogs: first = title, second = message). */
fun errorDialogData(init: ErrorDialogDataBuilder.() -> Unit): ItemCounts = ErrorDialogDataBuilder().apply(init).builder.build()

class ErrorDialogDataBuilder {
    internal val builder = TimingConfigBuilder()
    fun title(resId: Int) { builder.first = resId }
    fun message(resId: Int) { builder.second = resId }
}
