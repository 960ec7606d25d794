// Short names of Timber (timber.log).
package jv

typealias a_2 = timber.log.Timber
