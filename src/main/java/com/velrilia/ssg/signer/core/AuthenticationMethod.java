/*
 * Lists the authentication methods a credential provider can report; there is one.
 */
package com.velrilia.ssg.signer.core;

public enum AuthenticationMethod {
    APP_INSTANCE
}
