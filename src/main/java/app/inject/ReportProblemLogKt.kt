/*
 * Internal logger shared by this package's files, including CombineFunction.
 */
package app.inject

import logging.LoggerFactory

internal val logger =
  LoggerFactory.logger {  }
