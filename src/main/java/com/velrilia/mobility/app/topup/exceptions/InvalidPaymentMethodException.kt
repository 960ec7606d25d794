/*
 * Unchecked exception without a message or cause, identified solely by its class.
 */
package com.velrilia.mobility.app.topup.exceptions

public class InvalidPaymentMethodException : RuntimeException()
