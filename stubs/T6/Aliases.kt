// Short names of koptional (com.gojuno.koptional, stand-in in stubs/com/gojuno/koptional).
package T6

typealias b_2<T> = com.gojuno.koptional.Optional<T>
typealias a_2 = com.gojuno.koptional.None
typealias d_2<T> = com.gojuno.koptional.Some<T>
