package app.map2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FilteredLocationFlow(
    private val source: Flow<Boolean?>,
) : Flow<Boolean?> {
    // Passes on only the values that are true.
    override suspend fun collect(collector: FlowCollector<Boolean?>) = source.collect { value ->
        if (value == true) collector.emit(value)
    }
}
