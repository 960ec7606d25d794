/*
 * Converts an SDK organization record into Organization, wrapping its id in OrgId and keeping its
 * name.
 */
package organization

import app.dorrono.OrgId
import organization2.Organization
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData

fun ECOrganizationData.toOrganizationModel(): Organization =
    Organization(OrgId(id), this.name)
