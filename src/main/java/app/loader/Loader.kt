/*
 * Marks a loader type that adds nothing beyond BaseLoader's suspending purge.
 */
package app.loader

interface Loader : BaseLoader
