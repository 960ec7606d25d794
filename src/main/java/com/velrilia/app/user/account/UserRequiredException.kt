package com.velrilia.app.user.account

/**
 * The call needs a signed-in user and there is none: the request was not made.
 */
class UserRequiredException : Exception("A signed-in user is required")
