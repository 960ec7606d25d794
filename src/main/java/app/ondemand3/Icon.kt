/*
 * Icon model: a URL with optional placeholder; Placeholder itself extends Icon.
 */
package app.ondemand3

sealed class Icon {
  data class IconUrl(
    val url: String,
    val placeHolder: Placeholder? = null
  ) : Icon()

  sealed class Placeholder : Icon() {
    data class IconText(val text: String) : Placeholder()
  }
}
