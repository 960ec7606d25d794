/*
 * Gives organization ids their own type, stored as a plain Int where possible.
 */
package app.dorrono

@JvmInline
value class OrgId
constructor(val id: Int)
