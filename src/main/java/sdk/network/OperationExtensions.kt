/*
 * Reads values from an operation context by Module keys. logMode falls back to DEFAULT when
 * absent, while the name readers return whatever the context holds.
 */
package sdk.network

import sdk.context.OperationContext

fun OperationContext.logMode() = SearchView2.Module.logModeKey().let {
    this[it] ?: LogMode.DEFAULT
}

fun OperationContext.operationName() = SearchView2.Module.operationNameKey().let {
    this[it]
}

fun OperationContext.serviceName() = SearchView2.Module.serviceNameKey().let {
    this[it]
}
