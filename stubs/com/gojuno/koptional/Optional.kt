// Stand-in for the koptional library (com.gojuno.koptional), which no registry serves: an
// optional value that Rx streams can carry, with only the members the app calls.
package com.gojuno.koptional

sealed class Optional<out T : Any> {
    abstract fun toNullable(): T?

    /** Short name of toNullable() used by the app's callers. */
    fun b(): T? = toNullable()

    companion object {
        fun <T : Any> toOptional(value: T?): Optional<T> = if (value == null) None else Some(value)
    }
}

data class Some<out T : Any>(val value: T) : Optional<T>() {
    override fun toNullable(): T = value
}

object None : Optional<Nothing>() {
    override fun toNullable(): Nothing? = null
    override fun toString() = "None"
}

fun <T : Any> T?.toOptional(): Optional<T> = Optional.toOptional(this)
