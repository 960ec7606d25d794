/*
 * Holds the shared logger that the login presenter uses for its debug output.
 */
package login

import logging.LoggerFactory

val dispatcher = LoggerFactory.create { }
