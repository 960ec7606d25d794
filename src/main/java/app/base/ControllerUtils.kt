/*
 * Helpers for Conductor controllers: turning router transactions into text for logs, checking
 * whether a controller's args hold any non-null value, and fetching the target controller cast to
 * a wanted type.
 */
package app.base

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import logging.LoggerFactory

internal val logger = LoggerFactory.logger { }

fun List<RouterTransaction>.describeTransactions(): String = joinToString(", ") { describeTransaction(it) }

@JvmName("describeTransactionList")
fun describeTransactions(transactions: List<RouterTransaction>): String = transactions.describeTransactions()

fun describeTransaction(it: RouterTransaction): CharSequence {
  val controller = it.controller
  // Each transaction is formatted as class simple name, hashCode and tag, for example
  // "HomeController:12345:home"; the list form joins these with ", ".
  return "${controller.javaClass.simpleName}:${controller.hashCode()}:${it.tag()}"
}

inline fun Controller.hasArgs(): Boolean {
  return args.keySet().any { key -> args[key] != null }
}

fun <T> Controller.findTargetController(clazz: Class<T>): T? {

  targetController?.let {
    // The target is returned only when it is an instance of clazz; a mismatch logs a warning, then
    // falls through to the debug log and null.
    val target: T? = if (clazz.isAssignableFrom(it.javaClass)) clazz.cast(it) else {
      logger.warn { "$it does not implement interface of type=$clazz" }
      null
    }

    if (target != null) {
      return target
    }
  }

  logger.debug { "${this} targetController was null" }
  return null
}
