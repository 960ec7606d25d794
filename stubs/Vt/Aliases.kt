// Short names of Kotlin coroutines' flow package (kotlinx.coroutines.flow).
package Vt

typealias C_2<T> = kotlinx.coroutines.flow.SharedFlow<T>
typealias e_2<T> = kotlinx.coroutines.flow.Flow<T>
typealias f_2<T> = kotlinx.coroutines.flow.FlowCollector<T>
typealias y_2<T> = kotlinx.coroutines.flow.MutableStateFlow<T>
typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
