/*
 * Groups organizations into three lists: all of them, the joined ones, and those not activated.
 */
package organization2

data class Organizations(
    val all: List<Organization>,
    val joined: List<Organization>,
    val notActivated: List<Organization>
)
