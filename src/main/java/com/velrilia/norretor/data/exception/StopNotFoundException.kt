/*
 * Defines an Exception subclass that carries no message, cause or extra fields.
 */
package com.velrilia.norretor.data.exception

class StopNotFoundException: Exception()
