package com.velrilia.mobility.app.topup.exceptions

/*
 * The backend's top-up refusals as exception types. No file held them: written from their callers
 * (app/topup/TopUpRepository throws them for the error codes; the order decorators in topup tell them apart by type).
 */

/** ACCOUNT_INVALID_PASSWORD: the PIN given for the payment was wrong. */
class InvalidPasswordException : RuntimeException()

/** ORDER_FAILED_ALREADY_CHECKED_OUT */
class OrderAlreadyCheckedOutException : RuntimeException()

/** ORDER_FAILED_FAILED_PAYMENTS_LIMIT_REACHED */
class MaxFailedPaymentsLimitReachedException : RuntimeException()

/** ORDER_FAILED_UNSTORED_CARD_FAILED_PAYMENTS_LIMIT_REACHED */
class MaxRegisterCardFailedLimitReachedException : RuntimeException()
