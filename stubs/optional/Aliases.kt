// Renamed package `optional`: koptional's toOptional (stand-in in stubs/com/gojuno/koptional) under the
// name the app imports (optional.toOptional).
package optional

fun <T : Any> T?.toOptional(): com.gojuno.koptional.Optional<T> = com.gojuno.koptional.Optional.toOptional(this)
