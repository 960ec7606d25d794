// Renamed package `optional`: koptional's Optional (stand-in in stubs/com/gojuno/koptional) under the
// names the app uses: Present = Some, Absent = None.
package optional

typealias Optional<T> = com.gojuno.koptional.Optional<T>
typealias Present<T> = com.gojuno.koptional.Some<T>
typealias Some<T> = com.gojuno.koptional.Some<T>
typealias Absent = com.gojuno.koptional.None

fun <T : Any> T?.toOptional(): com.gojuno.koptional.Optional<T> = com.gojuno.koptional.Optional.toOptional(this)

// Names read by app/lifecycle/NorreTorRepository.kt (trip): a found location is Some, none is None.
typealias LocationFound<T> = com.gojuno.koptional.Some<T>
typealias LocationUnavailable = com.gojuno.koptional.None
// app/tapcard2/TapCardStore.kt (left out) names the Optional OptionalValue (`toNullable()`).
typealias OptionalValue<T> = com.gojuno.koptional.Optional<T>
