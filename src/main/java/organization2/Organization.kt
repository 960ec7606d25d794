/*
 * Holds an organization's identifier together with its display name.
 */
package organization2

import app.dorrono.OrgId

data class Organization(
    val id: OrgId,
    val name: String
)
