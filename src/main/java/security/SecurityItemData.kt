/*
 * Holds one immutable security list item, whose type marks it as an organisation id, a phone
 * number or a web link. Instances can be built only through Factory.create, because the
 * constructor is private.
 */
package security

data class SecurityItemData private constructor(
  val id: Long,
  val name: String,
  val iconRes: Int?,
  val title: String,
  val description: String,
  val type: SecurityItemType
) {
  /**
   * Because the class is sealed, a when over these three types can be exhaustive without an else
   * branch.
   */
  sealed class SecurityItemType {

    data class DorronoType(val orgId: Int) : SecurityItemType()
    data class PhoneType(val msisdn: String) : SecurityItemType()
    data class WebLinkType(val url: String) : SecurityItemType()
  }

  companion object Factory {

    /**
     * The parameter order differs from the constructor's, with iconRes after description. Named
     * arguments map each value to the right field.
     */
    fun create(
      id: Long,
      name: String,
      title: String,
      description: String,
      iconRes: Int?,
      type: SecurityItemType
    ) = SecurityItemData(
        id = id,
        name = name,
        iconRes = iconRes,
        title = title,
        description = description,
        type = type
    )
  }
}
