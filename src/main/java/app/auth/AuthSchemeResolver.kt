/*
 * Fixes the auth options provider to take SsoAuthSchemeParameters as its input.
 */
package app.auth

import auth.AuthOptionsProvider

interface AuthSchemeResolver : AuthOptionsProvider<SsoAuthSchemeParameters>
