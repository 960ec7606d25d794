// Short names of Kotlin coroutines' channels package (kotlinx.coroutines.channels), as
// bearing/SensorBearingProvider.kt (left out) calls them. Ut.r_2 is ProduceKt (awaitClose), a facade: no alias.
package Ut

typealias t_2<E> = kotlinx.coroutines.channels.ProducerScope<E>
