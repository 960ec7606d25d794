/*
 * Shared package-level logger used for warnings in PreferencesRepositoryImpl.
 */
package app.factory

import mu.KLogger
import logging.LoggerFactory

val logger: KLogger = LoggerFactory.create({  })
