/*
 * Marks a type that receives inset updates through onInsets callbacks.
 */
package insets

interface InsetsObserver : InsetsProvider.InsetsListener
