/*
 * Contract for any source that returns role credentials as a Settings2.
 */
package sso.model

interface RoleCredentialsProvider {
    fun getRoleCredentials(): Settings2
}
